/*
 * Read-only payment details: an order id, an int amount, a product name and a callback URL string.
 * No unit for amount is set here.
 */
package com.icy.libhttp.model;

public class OppoPayInfoBean {
    private String order;
    private int amount;
    private String productName;
    private String callbackUrl;

    public String getOrder() {
        return order;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
