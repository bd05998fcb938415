package com.valrira.student.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.application.APP;

/**
 * 用应用的 Volley 队列发 GET 请求
 */
public class HttpHelper {

    /**
     * Sends a GET to url under the given tag, with the callback's timeout and retries.
     */
    public static void request(Context context, String url, String tag, ResponseCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url, callback, callback);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(callback.timeout, callback.retries, 1.0f));
        APP.getRequestQueue().add(request);
    }
}
