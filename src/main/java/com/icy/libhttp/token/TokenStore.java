package com.icy.libhttp.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.icy.libhttp.model.RefreshTokenData;
import com.valrira.student.application.APP;

/**
 * Keeps the login state in the "Login" preferences, under the keys the Volley screens read:
 * "token", "csrf_code_key"/"csrf_code_value" and the session cookie "Cookies". Also keeps the
 * server time of the last answer.
 */
public class TokenStore {
    /**
     * The name of the server's CSRF field, sent with Volley posts under "csrf_code_key".
     */
    private static final String CSRF_KEY = "csrf_token";
    private static final TokenStore tokenStore = new TokenStore();
    private long requestTime;

    public static TokenStore getTokenStore() {
        return tokenStore;
    }

    private SharedPreferences preferences() {
        return APP.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /**
     * Never null: after a logout the returned data holds no token.
     */
    public RefreshTokenData getRefreshTokenData() {
        RefreshTokenData data = new RefreshTokenData();
        data.setToken(getToken());
        data.setCsrf_code_value(preferences().getString("csrf_code_value", null));
        return data;
    }

    /**
     * Stores the token and the CSRF value. Null logs out: the token, the CSRF value and the session
     * cookie are removed.
     */
    public void setRefreshTokenData(RefreshTokenData data) {
        if (data == null) {
            preferences().edit().remove("token").remove("csrf_code_key").remove("csrf_code_value")
                    .remove("Cookies").apply();
        } else {
            preferences().edit().putString("token", data.getToken()).putString("csrf_code_key", CSRF_KEY)
                    .putString("csrf_code_value", data.getCsrf_code_value()).apply();
        }
    }

    public String getToken() {
        return preferences().getString("token", null);
    }

    public String getCookies() {
        return preferences().getString("Cookies", null);
    }

    public void setCookies(String cookies) {
        preferences().edit().putString("Cookies", cookies).apply();
    }

    /**
     * The server's time of the last answer in seconds, or the device's before any answer.
     */
    public long getRequestTime() {
        return requestTime != 0 ? requestTime : System.currentTimeMillis() / 1000;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
