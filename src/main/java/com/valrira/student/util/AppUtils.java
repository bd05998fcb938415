/*
 * Reads this app's own package info from the PackageManager and returns its version code or
 * version name.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本号与版本名
 */
public class AppUtils {

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package name should not fail, so the checked
            // exception is rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
