/*
 * Holds the result of a login: a token, a user_id string and an int cridits value.
 */
package com.icy.libhttp.model;

public class LoginResponseData {
    private String token;
    private String user_id;
    private int cridits;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCridits() {
        return cridits;
    }
}
