/*
 * Reports whether the build is debuggable by reading the application flags. It also holds an
 * in-memory switch for the test server.
 */
package com.icy.libutil;

import android.content.pm.ApplicationInfo;

import com.valrira.student.application.APP;

/**
 * 调试环境判断与测试服开关
 */
public class DebugUtil {
    /**
     * Static and not persisted, so it starts false in each process and is shared by every caller.
     */
    private static boolean testServer;

    /**
     * True for a debuggable build.
     */
    public static boolean isDebug() {
        return (APP.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestServer() {
        return testServer;
    }

    public static void setTestServer(boolean test) {
        testServer = test;
    }
}
