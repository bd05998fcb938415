// Stand-in for Umeng push's PushAgent: there is no push service, so registration and alias calls report failure.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();
    private static final String NO_SERVICE = "push service not available";

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NO_SERVICE);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NO_SERVICE);
    }
}
