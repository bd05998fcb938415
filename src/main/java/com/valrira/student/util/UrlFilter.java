package com.valrira.student.util;

import android.content.Context;
import android.net.Uri;

import java.security.SecureRandom;

/**
 * 网页视图的请求过滤和 User-Agent 后缀
 */
public class UrlFilter {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * An http(s) request to any host other than the app's server is blocked; local pages and
     * assets pass.
     */
    public static boolean isBlocked(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        return !Uri.parse(AppConfig.serverUrl).getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * A random token of the given length, appended to the web views' User-Agent.
     */
    public static String getUserAgentSuffix(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
