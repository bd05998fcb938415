/*
 * Volley listener for both outcomes of a request sent by HttpHelper. A string reply is checked for
 * code 40011 and either sends the user to login or reaches onSuccess, while a network error
 * reaches onError. onComplete runs last on both paths. HttpHelper reads timeout and retries when
 * it builds the retry policy.
 */
package com.valrira.student.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpHelper 请求的回调：答复交给 onSuccess，网络错误交给 onError，之后都调用 onComplete。
 * 答复的 code 为 40011（登录过期）时转到登录页。
 */
public abstract class ResponseCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Timeout in milliseconds and number of retries.
     */
    public static final int DEFAULT_TIMEOUT = 60000;
    public static final int DEFAULT_RETRY = 1;

    private final Context context;
    final int timeout;
    final int retries;

    public ResponseCallback(Context context, String tag, int timeout, int retries) {
        this.context = context;
        this.timeout = timeout;
        this.retries = retries;
    }

    public abstract void onSuccess(String response);

    public void onError() {
    }

    public void onComplete() {
    }

    /**
     * Where a screen sends its request again.
     */
    public void onReload() {
    }

    @Override
    public void onResponse(String response) {
        // A reply that isn't JSON has a null code and goes to onSuccess; on 40011 onSuccess is
        // skipped, but onComplete still runs.
        if ("40011".equals(code(response))) {
            LoginHelper.handleLoginExpired(context);
        } else {
            onSuccess(response);
        }
        onComplete();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onError();
        onComplete();
    }

    private static String code(String response) {
        try {
            return new JSONObject(response).optString("code");
        } catch (JSONException e) {
            return null;
        }
    }
}
