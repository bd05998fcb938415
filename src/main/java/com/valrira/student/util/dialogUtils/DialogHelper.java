/*
 * Holds the Context it was created with and uses it for every dialog and service start.
 * showUpdateDialog shows an AlertDialog whose positive button starts UpDataService with the
 * version name and APK URL as extras. showLoading shows a ProgressDialog and hands it back to the
 * caller.
 */
package com.valrira.student.util.dialogUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valrira.student.service.UpDataService;

/**
 * 版本更新提示和加载中对话框
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Offers the new version; "立即更新" downloads and installs it through UpDataService.
     */
    public void showUpdateDialog(String changeLog, final String versionName, final String url) {
        // "以后再说" has a null listener, so the platform's default handling only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(changeLog)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, UpDataService.class);
                        // The service gets the version under "versionName" and the download
                        // address under "apkUrl".
                        intent.putExtra("versionName", versionName);
                        intent.putExtra("apkUrl", url);
                        context.startService(intent);
                    }
                })
                .show();
    }

    /**
     * Shows a loading dialog with the message; the caller dismisses it.
     */
    public AlertDialog showLoading(String message) {
        // ProgressDialog extends AlertDialog, so it can be returned as the declared type.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }
}
