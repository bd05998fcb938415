/*
 * Routes the launch to one of three screens and then finishes, so back does not return here. The
 * guide opens on first run, login opens when the user is not logged in, and otherwise the main
 * screen opens with "from" set to SplashActivity.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrira.student.application.APP;

import prefs.SpUtils;

/**
 * 启动页：首次运行进引导页，未登录进登录页，否则进主页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // GuideActivity sets IS_NOT_FIRST_RUN when it is left for login or register.
        if (!SpUtils.getBoolean(this, "IS_NOT_FIRST_RUN")) {
            intent = new Intent(this, GuideActivity.class);
        } else if (!APP.isLoggedIn()) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, MainRevisionActivity.class);
            intent.putExtra("from", "SplashActivity");
        }
        startActivity(intent);
        finish();
    }
}
