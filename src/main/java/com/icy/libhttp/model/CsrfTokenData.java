/*
 * Holds a CSRF token returned by the server as a single string.
 */
package com.icy.libhttp.model;

public class CsrfTokenData {
    private String csrf_token;

    public String getCsrf_token() {
        return csrf_token;
    }
}
