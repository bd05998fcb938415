// Stand-in for the Alipay SDK's PayTask: no payment is made, so pay answers Alipay's cancelled result (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

    /**
     * The answer of the next pay calls; only a test sets it, and null means cancelled.
     */
    public static String testResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return testResult != null ? testResult : CANCELLED;
    }
}
