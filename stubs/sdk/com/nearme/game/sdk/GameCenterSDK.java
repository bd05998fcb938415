// Stand-in for the Oppo game SDK: no payment is made, so doSinglePay answers onFailure (cancelled).
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
    private static final GameCenterSDK instance = new GameCenterSDK();

    /**
     * When a test sets this, the next payments succeed with it as the result message.
     */
    public static String testSuccessResult;

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        if (testSuccessResult != null) {
            callback.onSuccess(testSuccessResult);
        } else {
            callback.onFailure("支付已取消", 1004);
        }
    }
}
