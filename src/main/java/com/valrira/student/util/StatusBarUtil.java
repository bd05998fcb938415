package com.valrira.student.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import display.DisplayUtils;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    /**
     * Makes the status bar translucent; the content then starts under it.
     */
    public static void setTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Dark status bar icons (for a light bar) when dark is true, light ones otherwise.
     */
    public static void setStatusBarMode(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }
}
