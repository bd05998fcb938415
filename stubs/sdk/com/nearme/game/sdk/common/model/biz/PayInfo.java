// Stand-in for the Oppo game SDK's PayInfo: the order to pay (the stand-in SDK pays none).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {

    public PayInfo(String order, String attach, int amount) {
    }

    public void setProductName(String productName) {
    }

    public void setCallbackUrl(String callbackUrl) {
    }
}
