/*
 * Downloads an update APK into the public Downloads folder, shows progress in a notification, then
 * starts installation. A static status flag (0 not started, 1 downloading, 2 finished) controls
 * onStart. While a download runs, repeat requests only show a toast. After completion, a request
 * installs the saved file. Otherwise the request is queued for onHandleIntent on the IntentService
 * worker thread. onCreate sets status back to 0, so this check only holds while one service
 * instance is alive. A failed or short download resets status, deletes the partial file and stops
 * the service.
 */
package com.valrira.student.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.util.ApkInstaller;

import update.UpdateHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpDataService extends IntentService {
    /**
     * Static, so it is shared by every instance, but it is reset to 0 each time the service is
     * created.
     */
    private static int status;
    /**
     * Set in onHandleIntent and read by the status 2 branch of onStart.
     */
    private String apkFilePath;

    public UpDataService() {
        super("UpDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        status = 0; //未进行
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // IntentService's onStartCommand forwards to onStart, so only the final branch calls
        // super.onStart, which queues the intent for onHandleIntent.
        if (status == 1) {//已经在下载途中，不在多次下载
            Toast.makeText(UpDataService.this, "更新已在进行，请稍后", Toast.LENGTH_SHORT).show();
        } else if (status == 2) { //已经下载完成，直接安装
            ApkInstaller.installApk(UpDataService.this, new File(apkFilePath));
        } else {
            //开始下载

            super.onStart(intent, startId);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("TAG", "onHandleIntent");
        status = 1; //正在进行
        String versionName = intent.getStringExtra("versionName");
        String apkUrl = intent.getStringExtra("apkUrl");
        Log.e("TAG", "arkurl" + apkUrl);
        String str_versionName = null;
        try {
            // For example, "1.2.3" gives StudyApp1_2_3.apk. A null versionName is caught here, and
            // the name then becomes "StudyAppnull.apk".
            str_versionName = versionName.replace(".", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filename = "StudyApp" + str_versionName + ".apk";
        apkFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + filename;
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.icon).setContentTitle("StudyApp正在下载...").setContentText("已下载0%").setOngoing(true);
        // All progress, completion and cancel calls use this one id, so each update replaces the
        // notification instead of adding another.
        notificationManager.notify(31415926, builder.build());
        BufferedOutputStream fos = null;
        BufferedInputStream bis = null;
        boolean complete = false;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(new File(apkFilePath)));
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl)
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();
            // Only a 200 response is written to the file. Any other code leaves complete false and
            // goes to the cleanup branch.
            if (conn.getResponseCode() == 200) {
                // Returns -1 when the server gives no length.
                int max = conn.getContentLength();
                bis = new BufferedInputStream(conn.getInputStream());
                byte[] buffer = new byte[8 * 1024];
                int recordProgress = 0;
                int index = 0;
                int count = 0;
                while ((index = bis.read(buffer)) != -1) {
                    count += index;
                    fos.write(buffer, 0, index);
                    fos.flush();
                    // For example, 2,500,000 of 10,000,000 bytes gives 25.
                    int progress = (int) ((float) count / max * 100);
                    // Posts only when the whole percentage changes, so one download makes at most
                    // about a hundred updates.
                    if (progress != recordProgress) { //进度改变
                        builder.setProgress(100, progress, false);
                        builder.setContentText("已下载 " + progress + " %");
                        notificationManager.notify(31415926, builder.build());
                        recordProgress = progress;
                    }
                }
                // Finished when the byte count matches the declared length, or when no length was
                // declared.
                complete = max < 0 || count == max;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭输入输出流
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception, non-200 response or short read ends up here.
        if (!complete) {
            status = 0;
            new File(apkFilePath).delete();
            UpDataService.this.stopSelf();
            return;
        }
        //下载完成
        status = 2;
        Toast.makeText(UpDataService.this, "下载完成", Toast.LENGTH_SHORT).show();
        builder.setContentTitle("下载完成");
        builder.setContentText("已经下载100%");
        builder.setAutoCancel(true);
        notificationManager.notify(31415926, builder.build());
        // Called after the completion notification and before the installer is launched.
        UpdateHelper.onDownloadFinished(this);
        ApkInstaller.installApk(this, new File(apkFilePath));
        // Stops explicitly right after launching the installer, which also triggers onDestroy.
        UpDataService.this.stopSelf();
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(31415926);
        // Cancels the shared id, which also removes the completion notification posted just before
        // stopSelf.
        Log.e("TAG", "更新服务关闭");
        super.onDestroy();
    }
}
