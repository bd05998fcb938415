/*
 * Opens the platform package installer for an apk file by sending a view intent that carries the
 * file's URI and the apk MIME type.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.Intent;

import com.icy.libutil.BitRateItem;

import java.io.File;

public class ApkInstaller {

    /**
     * Opens the system installer for the downloaded apk.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(BitRateItem.getFileUri(context, apk), "application/vnd.android.package-archive");
        // The read grant lets the installer open the URI from getFileUri, and NEW_TASK is needed
        // because context need not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
