package com.valrira.student.util;

import android.app.Activity;

public class ActivityUtil {

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
