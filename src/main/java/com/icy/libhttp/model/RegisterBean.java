/*
 * A read-only holder of a single token string.
 */
package com.icy.libhttp.model;

public class RegisterBean {
    private String token;

    public String getToken() {
        return token;
    }
}
