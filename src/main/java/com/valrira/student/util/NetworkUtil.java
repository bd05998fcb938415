/*
 * Reports the active network as a ConnectivityManager type constant, or -1 when offline.
 */
package com.valrira.student.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * -1 without a connection, otherwise the ConnectivityManager type (1 Wi-Fi, 0 mobile data, ...).
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
