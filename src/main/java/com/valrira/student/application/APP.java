package com.valrira.student.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.icy.libhttp.token.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 应用入口：保存全局 Context、Volley 请求队列和服务器地址
 */
public class APP extends Application {
    /**
     * The server address used when the "Setting" preferences hold no "server_url".
     */
    private static final String DEFAULT_SERVER = "http://api.server.example/";

    private static APP instance;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Screens report themselves through onPageStart/onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        requestQueue = Volley.newRequestQueue(this);
        // Videos download under the storage chosen in SetDownloadPath, the phone's own by default.
        String storage = getSharedPreferences("Storage", MODE_PRIVATE)
                .getString("path", Environment.getExternalStorageDirectory().getAbsolutePath());
        PolyvSDKClient.getInstance().setDownloadDir(new File(storage + "/cjkt/VideoDownload"));
    }

    public static APP getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * 服务器地址（以 "/" 结尾），取自 "Setting" 中的 "server_url"
     */
    public static String getServerUrl() {
        return instance.getSharedPreferences("Setting", MODE_PRIVATE).getString("server_url", DEFAULT_SERVER);
    }

    /**
     * Logged in while a token is stored.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(TokenStore.getTokenStore().getToken());
    }

    /**
     * 关闭本应用的所有页面
     */
    public void exit() {
        for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
