/*
 * Holds a token and a csrf_code_value. Unlike most models here, it has setters, so callers can
 * replace either value in place.
 */
package com.icy.libhttp.model;

public class RefreshTokenData {
    private String token;
    private String csrf_code_value;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCsrf_code_value() {
        return csrf_code_value;
    }

    public void setCsrf_code_value(String csrf_code_value) {
        this.csrf_code_value = csrf_code_value;
    }
}
