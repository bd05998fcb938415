/*
 * Carries one read-only orderid string.
 */
package com.icy.libhttp.model;

public class VipCreateOrderBean {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
