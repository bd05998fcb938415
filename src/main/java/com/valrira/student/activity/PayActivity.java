/*
 * Recharge screen. It takes an amount from the launching intent and lets the user pick a payment
 * channel. It asks the server to create a recharge order, then fetches the parameters for that
 * order's channel and hands them to the matching payment SDK. payMethod is the state shared across
 * handlers: the row click listeners set it, and requestRechargeOrder reads it. The layout comes
 * from getLayoutId, and the views are bound through @BindView, while iconTypeface, context and
 * apiService are inherited from BaseActivity. Alipay results come back from a worker thread
 * through resultHandler. WeChat is launched with sendReq, and the Oppo result arrives through
 * SinglePayCallback.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.PayResult;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.AliPayBean;
import com.icy.libhttp.model.OppoPayInfoBean;
import com.icy.libhttp.model.RechargeOrderData;
import com.icy.libhttp.model.WXPayBean;
import com.icy.libutil.ToastUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;

public class PayActivity extends BaseActivity {
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.activity_pay)
    LinearLayout activityPay;
    @BindView(R.id.icon_alipay)
    TextView iconAlipay;
    @BindView(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @BindView(R.id.icon_alipay_check)
    TextView iconAlipayCheck;
    @BindView(R.id.icon_wechatpay)
    TextView iconWechatpay;
    @BindView(R.id.layout_wechatpay)
    RelativeLayout layoutWechatpay;
    @BindView(R.id.icon_wechatpay_check)
    TextView iconWechatpayCheck;
    @BindView(R.id.icon_oppopay)
    IconTextView iconOppopay;
    @BindView(R.id.layout_oppopay)
    RelativeLayout layoutOppopay;
    @BindView(R.id.icon_oppopay_check)
    IconTextView iconOppopayCheck;
    @BindView(R.id.tv_paymoney)
    TextView tvPaymoney;
    @BindView(R.id.tv_surepay)
    TextView tvSurepay;
    /**
     * This is a whole-number amount from the intent. It is shown with a "¥" prefix, and the same
     * value is sent twice in the order request.
     */
    private int payMoney = 0;
    private IWXAPI wxApi;
    /**
     * Assigned on the Alipay worker thread, not on the main thread.
     */
    private PayTask alipayTask;
    /**
     * Each PayActivity starts with 2. The value is captured when the order request is sent, so
     * changing the choice while that request is pending does not change which SDK is launched.
     */
    private int payMethod = 2;  //3：oppo支付  2:支付宝 1:微信

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @BindView(R.id.line)
    View line;

    @Override
    public void initData() {
        iconBack.setTypeface(iconTypeface);
        iconAlipay.setTypeface(iconTypeface);
        iconAlipayCheck.setTypeface(iconTypeface);
        iconWechatpay.setTypeface(iconTypeface);
        iconWechatpayCheck.setTypeface(iconTypeface);
        tvTitle.setText("在线充值");
        Bundle bundle = getIntent().getExtras();
        // The intent must carry an Integer extra "payMoney". If it is missing, unboxing the null
        // result of get throws; a non-Integer value fails the cast.
        payMoney = (Integer) bundle.get("payMoney");
        // With an amount of 0 the label keeps the text the layout gives it.
        if (payMoney != 0) {
            tvPaymoney.setText("¥" + payMoney);
        }
        //oppo兼容性
        if (AnalyticsConfig.getChannel(this).equals("OppoStore")) {
            layoutAlipay.setVisibility(View.GONE);
            layoutWechatpay.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            layoutOppopay.setVisibility(View.VISIBLE);
            payMethod = 3;
        }
    }

    @Override
    public void initWxApi() {
        // The API object is created with a null app id; registerApp then supplies the id before
        // any request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen row's check icon turns blue and the other turns light grey
                // (232,232,232). The Oppo listener only colors its own icon, since on that channel
                // it is the only visible row.
                iconAlipayCheck.setTextColor(Color.parseColor("#1997eb"));
                iconWechatpayCheck.setTextColor(Color.rgb(232, 232, 232));
                payMethod = 2;
            }
        });

        layoutWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconAlipayCheck.setTextColor(Color.rgb(232, 232, 232));
                iconWechatpayCheck.setTextColor(Color.parseColor("#1997eb"));
                payMethod = 1;
            }
        });

        layoutOppopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconOppopayCheck.setTextColor(Color.parseColor("#1997eb"));
                payMethod = 3;
            }
        });

        tvSurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRechargeOrder();
            }
        });
    }

    private void requestRechargeOrder() {
        String payType = "alipay";
        final int method = payMethod;
        switch (payMethod) {
            case 1:
                payType = "wxpay";
                // For WeChat, the installed app and its API level are checked before any order is
                // created; either failure returns early with a toast and sends nothing.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(context, "请先安装微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                // getWXAppSupportAPI reports the installed app's API level. Below
                // PAY_SUPPORTED_SDK_INT, that WeChat app cannot take a payment request.
                if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                    ToastUtil.showToast(context, "请先更新微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case 2:
                payType = "alipay";
                break;
            case 3:
                // A payMethod outside 1 to 3 would keep the initial "alipay" type, but the
                // callback's switch would then launch nothing.
                payType = "kbpay";
                break;
        }
        // The amount is passed in two argument positions with an empty string between them. The
        // created order's id comes back in the response data.
        apiService.postRechargeOrder(payMoney, payType, "", payMoney).enqueue(new HttpCallback<BaseResponse<RechargeOrderData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeOrderData>> call, BaseResponse<RechargeOrderData> response) {
                String orderid = response.getData().getOrderid();
                // If the order id is null or empty, nothing is launched and the user gets no
                // message.
                if (orderid == null || orderid.equals("")) {
                    return;
                }
                // The switch uses the captured method, not the current field, so the SDK launched
                // matches the payType that was sent.
                switch (method) {
                    case 1:
                        startWechatPay(orderid);
                        break;
                    case 2:
                        startAlipayPay(orderid);
                        break;
                    case 3:
                        startOppoPay(orderid);
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(PayActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 启动oppo支付
     */
    private void startOppoPay(String orderId) {
        // This is the second server step: the order id plus the fixed purpose "charge", channel
        // "kbpay" and client type "APP" return the parameters the Oppo SDK needs.
        apiService.getOppoPayInfo(orderId, "charge", "kbpay", "APP").enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call, BaseResponse<OppoPayInfoBean> response) {
                OppoPayInfoBean data = response.getData();
                launchOppoPay(data);
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(PayActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void launchOppoPay(OppoPayInfoBean bean) {
        // The order number and amount come from the server response, not from payMoney, so the SDK
        // charges whatever the server set for this order.
        PayInfo payInfo = new PayInfo(bean.getOrder(), "", bean.getAmount());
        payInfo.setProductName(bean.getProductName());
        payInfo.setCallbackUrl(bean.getCallbackUrl());
        GameCenterSDK.getInstance().doSinglePay(this.context, payInfo, new SinglePayCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(PayActivity.this.context, "支付成功", Toast.LENGTH_SHORT).show();
                // Only the Oppo success path closes the screen; a failure leaves it open for
                // another try.
                finish();
            }

            @Override
            public void onFailure(String s, int i) {
                Toast.makeText(PayActivity.this.context, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean b) {

            }
        });
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipayPay(String orderId) {
        Log.d("orderid", orderId);
        apiService.getPayInfo(orderId, "charge", "alipay", "app").enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AliPayBean>> call, BaseResponse<AliPayBean> response) {
                AliPayBean data = response.getData();

                // Builds the order string as quoted key="value" pairs joined by "&", from server
                // fields plus three fixed ones. For example, partner P and seller S start it as
                // partner="P"&seller_id="S"&out_trade_no=... and it ends with
                // &_input_charset="utf-8".
                String info = "partner=" + "\"" + data.getPartner() + "\"";
                info += "&seller_id=" + "\"" + data.getSeller_id() + "\"";
                info += "&out_trade_no=" + "\"" + data.getOut_trade_no() + "\"";
                info += "&subject=" + "\"" + data.getSubject() + "\"";
                info += "&body=" + "\"" + data.getBody() + "\"";
                info += "&total_fee=" + "\"" + data.getTotal_fee() + "\"";
                info += "&notify_url=" + "\"" + data.getNotify_url() + "\"";
                info += "&service=\"mobile.securitypay.pay\"";
                info += "&payment_type=\"1\"";
                info += "&_input_charset=\"utf-8\"";

                // The signature is passed separately, because payWithAlipaySdk URL-encodes it
                // before appending.
                payWithAlipaySdk(info, data.getSign());
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(PayActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 启动微信支付
     */
    private void startWechatPay(String orderId) {

        apiService.getWeChatPayInfo(orderId, "charge", "wxpay", "APP").enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<WXPayBean>> call, BaseResponse<WXPayBean> response) {
                WXPayBean data = response.getData();
                // If the response has no data, no request is sent to WeChat and the user sees
                // nothing.
                if (null != data) {
                    PayReq payReq = new PayReq();
                    payReq.appId = data.getAppid();
                    payReq.partnerId = data.getPartnerid();
                    payReq.prepayId = data.getPrepayid();
                    payReq.packageValue = data.getPackageX();
                    payReq.nonceStr = data.getNoncestr();
                    payReq.timeStamp = data.getTimestamp();
                    payReq.sign = data.getSign();

                    // sendReq returns whether the request was handed to the WeChat app. Only that
                    // flag is logged; the payment outcome is not received in this class.
                    Log.d("wx", String.valueOf(wxApi.sendReq(payReq)));
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(PayActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The Handler is created with the activity, on the main thread, so handleMessage runs there.
     * That is what lets the worker thread's Alipay result be shown as Toasts.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult splits the raw SDK result string; memo holds the text appended to
                    // the failure toast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Unlike the Oppo path, a successful Alipay payment does not close the
                        // screen.
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PayActivity.this, "支付失败" + resultInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 调起支付宝SDK支付
     */
    public void payWithAlipaySdk(String info, String sign) {
        try {
            // UTF-8 is always supported in Java, so the catch does not run in practice. If it did,
            // the unencoded sign would be used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final string is info&sign="<encoded sign>"&sign_type="RSA", i.e. the server fields,
        // then the signature, then the signature type.
        final String signedOrderInfo = info + "&sign=" + "\"" + sign + "\"" + "&" + getSignTypeParam();

        Log.d("payInfo", signedOrderInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                alipayTask = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipayTask.pay(signedOrderInfo, true);

                Log.i("result", result);
                // what = 1 is the only case resultHandler handles; obj carries the raw result
                // string that PayResult parses.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取sign_type参数
     */
    private String getSignTypeParam() {
        // The signature type is always RSA and is appended last in the order string.
        return "sign_type=\"RSA\"";

    }

    @Override
    public void onResume() {
        // onPageStart here pairs with onPageEnd in onPause, so the time on this page is recorded
        // for each visit.
        MobclickAgent.onPageStart("在线充值页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("在线充值页面");
        super.onPause();
    }

}
