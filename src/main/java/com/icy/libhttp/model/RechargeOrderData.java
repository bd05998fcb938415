/*
 * A read-only holder of a single order id string.
 */
package com.icy.libhttp.model;

public class RechargeOrderData {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
