package com.valrira.student.util;

import android.content.Context;
import android.content.Intent;

import com.icy.libhttp.token.TokenStore;
import com.valrira.student.activity.LoginActivity;

/**
 * 登录过期（code 40011）时的处理
 */
public class LoginHelper {

    /**
     * Drops the stored login (the "Login" token, CSRF value and cookie) and opens the login screen.
     */
    public static void handleLoginExpired(Context context) {
        TokenStore.getTokenStore().setRefreshTokenData(null);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
