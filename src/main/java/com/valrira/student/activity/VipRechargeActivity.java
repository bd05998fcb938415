/*
 * Runs the VIP purchase screen: the user picks a half-year or one-year period and a payment
 * channel, and the screen creates an order on the server and hands it to the Alipay, WeChat or
 * OPPO game-center SDK. onCreate loads the stored login values and the WeChat API, wires the
 * views, and fetches the user's nickname and phone with Volley. Tapping pay calls createOrder,
 * which posts the period and channel through Retrofit; the returned order id goes to a per-channel
 * request that fetches signed payment fields and launches the matching SDK. The click handlers
 * write the shared fields payType and selectedPeriod, which createOrder reads at tap time. Alipay
 * results come back from a worker thread through payHandler.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.PayResult;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.OppoPayInfoBean;
import com.icy.libhttp.model.VipCreateOrderBean;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * VIP充值界面
 */

public class VipRechargeActivity extends OldBaseActivity {
    // 请求消息队列
    private RequestQueue requestQueue = null;
    // 标题栏
    private RelativeLayout backLayout;
    /**
     * Loaded once in initViews and applied to the back, Alipay and WeChat icon views, so their
     * text characters render as icon glyphs from the bundled font.
     */
    private Typeface iconTypeface;
    private TextView iconBackView;
    // 原价删除线
    private TextView halfYearPriceLineView;
    private TextView oneYearPriceLineView;
    // 开通时长
    private RelativeLayout halfYearLayout, oneYearLayout;
    private TextView halfYearPriceView, oneYearPriceView;
    private RelativeLayout halfYearTimeLayout, oneYearTimeLayout;
    private RelativeLayout halfYearPriceLayout, oneYearPriceLayout;
    // 用户信息
    private TextView nickView, phoneView;
    // 支付方式选择
    private TextView alipayIconView, alipayCheckView;
    private TextView wechatIconView, wechatCheckView;
    private RelativeLayout alipayLayout, wechatPayLayout;
    private IconTextView oppoIconView, oppoCheckView;
    private RelativeLayout oppoPayLayout;
    // 支付方式容器（用来控制当不同版本时 oppo支付是否可见）
    private LinearLayout payContainer;

    /**
     * Created and registered in initData. createOrder uses it to check the WeChat client before
     * any order exists, and requestWxPay sends the payment request through it.
     */
    private IWXAPI wxApi;

    private Button payButton;
    /**
     * Filled from the "Login" SharedPreferences in initData, and null when a key is missing. token
     * is appended to every request URL, and cookies is sent as the Cookie header of each Volley
     * request.
     */
    private String token, cookies, csrfKey, csrfValue;
    // 支付方式 1代表微信支付 2表示支付宝 3表示Oppo支付
    private int payType = 2;
    // 支付时长 1表示半年 2表示一年
    private int selectedPeriod = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge);
        // initData must run before loadUserInfo because that request needs requestQueue, token and
        // cookies. initViews must also run first because the response writes into nickView and
        // phoneView.
        initData();
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        // Reading the font file from assets is the reason for the order that follows: each icon
        // view gets the typeface right after it is looked up.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBackView = (TextView) findViewById(R.id.icon_back);
        iconBackView.setTypeface(iconTypeface);
        alipayIconView = findViewById(R.id.icon_alipay);
        alipayIconView.setTypeface(iconTypeface);
        alipayCheckView = findViewById(R.id.icon_alipay_check);
        alipayCheckView.setTypeface(iconTypeface);
        wechatIconView = findViewById(R.id.icon_wechatpay);
        wechatIconView.setTypeface(iconTypeface);
        wechatCheckView = findViewById(R.id.icon_wechatpay_check);
        wechatCheckView.setTypeface(iconTypeface);
        oppoIconView = findViewById(R.id.icon_oppopay);
        oppoCheckView = findViewById(R.id.icon_oppopay_check);
        oppoPayLayout = findViewById(R.id.layout_oppopay);
        payContainer = findViewById(R.id.ll_pay_container);
//判断当前版本是否为oppo版并做相应处理
        String curVersion = AnalyticsConfig.getChannel(this);
        // For the OppoStore channel, the Alipay/WeChat container is hidden, the OPPO option is
        // shown, and payType is preset to 3 so the pay button goes straight to the OPPO flow.
        // Every other channel keeps the default payType of 2, which is Alipay.
        if (curVersion.equals("OppoStore")) {
            payContainer.setVisibility(View.GONE);
            oppoPayLayout.setVisibility(View.VISIBLE);
            payType = 3;
        }
        halfYearPriceView = (TextView) findViewById(R.id.tv_halfyear_yprice);
        halfYearPriceLineView = (TextView) findViewById(R.id.tv_halfyear_yprice_line);
        // Sizes the strike-through line to the measured width of the original price text plus 2
        // pixels, so it spans the whole price. For example, a price that measures 60px gets a 62px
        // line.
        halfYearPriceLineView.setWidth(TextWidthUtil.getTextWidth(halfYearPriceView) + 2);

        halfYearPriceView.getPaint().setAntiAlias(true);
        oneYearPriceView = (TextView) findViewById(R.id.tv_oneyear_yprice);
        oneYearPriceLineView = findViewById(R.id.tv_oneyear_yprice_line);
        oneYearPriceLineView.setWidth(TextWidthUtil.getTextWidth(oneYearPriceView) + 2);
        oneYearPriceView.getPaint().setAntiAlias(true);

        nickView = findViewById(R.id.tv_nick);
        phoneView = findViewById(R.id.tv_phonenum);
        payButton = (Button) findViewById(R.id.btn_pay);
        halfYearLayout = findViewById(R.id.layout_halfyear);
        oneYearLayout = findViewById(R.id.layout_oneyear);

        halfYearTimeLayout = findViewById(R.id.layout_halfyear_time);
        halfYearPriceLayout = findViewById(R.id.layout_halfyear_price);
        oneYearTimeLayout = findViewById(R.id.layout_oneyear_time);
        oneYearPriceLayout = findViewById(R.id.layout_oneyear_price);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择支付宝 点击事件
        alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks Alipay as chosen with a blue check and dims the WeChat check to light
                // gray. Only payType changes, and the pay button reads it later.
                alipayCheckView.setTextColor(Color.rgb(0, 183, 238));
                wechatCheckView.setTextColor(Color.rgb(232, 232, 232));
                payType = 2;
            }
        });
        //选择微信支付 点击事件
        wechatPayLayout = (RelativeLayout) findViewById(R.id.layout_wechatpay);
        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror of the Alipay handler: WeChat's check turns blue, Alipay's
                // turns gray, and payType becomes 1.
                alipayCheckView.setTextColor(Color.rgb(232, 232, 232));
                wechatCheckView.setTextColor(Color.rgb(0, 183, 238));
                payType = 1;
            }
        });

        //选择Oppo支付 点击事件
        oppoPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the OPPO check mark is recolored here. The Alipay and WeChat marks are left
                // as they were.
                oppoCheckView.setTextColor(Color.rgb(0, 183, 238));
                payType = 3;
            }
        });
//选择开通半年VIP 点击事件
        halfYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the half-year time and price backgrounds and grays the one-year ones.
                // selectedPeriod 1 later becomes payment "1" in createOrder.
                halfYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_blue);
                halfYearPriceLayout.setBackgroundResource(R.drawable.bg_viprecharge_price_blue);
                oneYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_gray);
                oneYearPriceLayout.setBackgroundResource(R.mipmap.bg_viprecharge_price_gray);
                selectedPeriod = 1;
            }
        });
        //选择开通一年VIP 点击事件
        oneYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the one-year option and grays the half-year one. selectedPeriod 2
                // later becomes payment "0" in createOrder.
                halfYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_gray);
                halfYearPriceLayout.setBackgroundResource(R.mipmap.bg_viprecharge_price_gray);
                oneYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_blue);
                oneYearPriceLayout.setBackgroundResource(R.drawable.bg_viprecharge_price_blue);
                selectedPeriod = 2;
            }
        });
        //确认支付 点击事件
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads payType at the moment of the tap, so the last tapped channel (or the
                // OppoStore preset) decides the flow. A value outside 1 to 3 does nothing.
                switch (payType) {
                    case 1:
                        createOrder(1);
                        break;
                    case 2:
                        createOrder(2);
                        break;
                    case 3:
                        createOrder(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        // This single queue carries all three Volley requests of the screen: user info, the Alipay
        // fields and the WeChat fields.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);

        // The true flag asks the SDK to check the app signature. registerApp ties the app id to
        // the installed WeChat client, so later sendReq calls are routed for this app.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    // 获取用户信息
    private void loadUserInfo() {
        // The session token goes in the query string. The stored cookie is added separately by the
        // getHeaders override below.
        String url = AppConfig.serverUrl + "member/classes/index?token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Code 0 fills phone and nick from data.me. BaseResponse.LOGIN_EXPIRED is
                    // handed to LoginHelper, and any other code leaves both views unchanged. A
                    // missing field throws JSONException, which is only printed.
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONObject me = data.getJSONObject("me");
                        String phone = me.getString("phone");
                        String nick = me.getString("nick");
                        phoneView.setText(phone);
                        nickView.setText(nick);
                    } else if (code == BaseResponse.LOGIN_EXPIRED) {
                        LoginHelper.handleLoginExpired(VipRechargeActivity.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for Volley-level failures such as no network or an HTTP error status, not
                // for a non-zero code in a successful response.
                Toast.makeText(VipRechargeActivity.this, "连接服务器失败,请重试",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds a fresh header map on each call, carrying the stored login cookie as the
                // Cookie header.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookies);
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    private void createOrder(final int type) {

        String channel = null;
        String payment = null;
        // Maps the chosen period to the server's payment code: half-year (1) becomes "1" and
        // one-year (2) becomes "0". The click handlers only ever set 1 or 2, so payment is always
        // assigned.
        switch (selectedPeriod) {
            case 1:
                payment = "1";
                break;
            case 2:
                payment = "0";
                break;
        }

        switch (type) {
            case 1:
                channel = "wxpay";

                //判断是否安装微信客户端
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(this, "请先安装微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                //判断是否支持微信支付
                if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                    ToastUtil.showToast(this, "请先更新微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case 2:
                channel = "alipay";
                break;
            case 3:
                // The channel strings are "wxpay", "alipay" and "kbpay" for types 1, 2 and 3, and
                // they are sent as-is to postVipCreateOrder.
                channel = "kbpay";
                break;

        }
        // Sends period and channel to the order endpoint. HttpCallback routes the result to
        // onSuccess with the parsed response, or to onError with a code and a message that is
        // shown as a toast.
        Call<BaseResponse<VipCreateOrderBean>> call = RetrofitClient.getAPIService().postVipCreateOrder(payment, channel);
        call.enqueue(new HttpCallback<BaseResponse<VipCreateOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VipCreateOrderBean>> call, BaseResponse<VipCreateOrderBean> response) {
                // A null or empty order id ends the flow silently. Otherwise the type captured
                // when pay was tapped, not the current payType, picks the follow-up request.
                String orderid = response.getData().getOrderid();
                if (orderid != null && !orderid.equals("")) {
                    switch (type) {
                        case 1:

                            requestWxPay(orderid);
                            break;
                        case 2:

                            requestAlipayOrder(orderid);
                            break;
                        case 3:

                            requestOppoPayInfo(orderid);
                            break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(VipRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 请求oppo支付信息
     *
     * @param orderid 订单id
     */
    private void requestOppoPayInfo(String orderid) {
        // 通过订货号请求服务器获取oppo支付信息
        Call<BaseResponse<OppoPayInfoBean>> call = RetrofitClient.getAPIService().getVipOppoPayInipfo(orderid, "vip", "kbpay", "APP");
        // Fetches OPPO pay info for the order, using the fixed arguments "vip", "kbpay" and "APP".
        // The resulting bean is passed straight to startOppoPay.
        call.enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call, BaseResponse<OppoPayInfoBean> response) {
                // 解析支付信息
                OppoPayInfoBean data = response.getData();

                // 启动oppo支付逻辑
                startOppoPay(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(VipRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 启动oppo支付逻辑
     *
     * @param bean oppo支付信息
     */
    private void startOppoPay(OppoPayInfoBean bean) {
        // Builds the OPPO PayInfo from the server-issued order number and amount, with the product
        // name and callback URL from the same bean.
        PayInfo payInfo = new PayInfo(bean.getOrder(), "", bean.getAmount());
        payInfo.setProductName(bean.getProductName());
        payInfo.setCallbackUrl(bean.getCallbackUrl());
        // On success the screen shows a toast and closes itself. On failure it only shows a toast,
        // so the user can pick again and retry.
        GameCenterSDK.getInstance().doSinglePay(VipRechargeActivity.this, payInfo, new SinglePayCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(VipRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String s, int i) {
                Toast.makeText(VipRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean b) {

            }
        });
    }

    /**
     * 请求服务器获取支付宝支付信息,然后发起支付
     *
     * @param orderid 订单id
     */
    private void requestAlipayOrder(String orderid) {
        // Fetches the Alipay order fields for this order id. Only code 0 starts a payment; any
        // other code shows 支付失败.
        String url = AppConfig.serverUrl + "pay?orderid=" + orderid + "&type=vip&payport=alipay&device=app&token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("PayInfo", response.toString());
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject payInfo = response.getJSONObject("data");
                        //解析数据拼接支付参数
                        String body = payInfo.getString("body");
                        String notify_url = payInfo.getString("notify_url");
                        String out_trade_on = payInfo.getString("out_trade_no");
                        String partner = payInfo.getString("partner");
                        String payment_type = payInfo.getString("payment_type");
                        String seller_id = payInfo.getString("seller_id");
                        String service = payInfo.getString("service");
                        String subject = payInfo.getString("subject");
                        String total_fee = payInfo.getString("total_fee");
                        String sign = payInfo.getString("sign");
                        String sign_str = payInfo.getString("sign_str");

                        // Each value is wrapped in double quotes and joined with &. service,
                        // payment_type and _input_charset are fixed literals, not the fetched
                        // values. For example, partner P and total_fee 0.01 yield
                        // partner="P"&...&total_fee="0.01".
                        final String orderParam = "partner=" + "\"" + partner + "\"" +
                                "&seller_id=" + "\"" + seller_id + "\"" +
                                "&out_trade_no=" + "\"" + out_trade_on + "\"" +
                                "&subject=" + "\"" + subject + "\"" +
                                "&body=" + "\"" + body + "\"" +
                                "&total_fee=" + "\"" + total_fee + "\"" +
                                "&notify_url=" + "\"" + notify_url + "\"" +
                                "&service=" + "\"" + "mobile.securitypay.pay" + "\"" +
                                "&payment_type=" + "\"" + "1" + "\"" +
                                "&_input_charset=" + "\"" + "utf-8" + "\"";
                        // sign_str is only logged. The separate sign field is what goes on to
                        // startAlipay.
                        Log.i("sign_str", sign_str);
                        startAlipay(orderParam, sign);
                    } else {
                        Toast.makeText(VipRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VipRechargeActivity.this, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookies);
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    public void startAlipay(String orderInfo, String sign) {
        try {
            // URL-encodes the server signature in UTF-8 so reserved characters in it don't break
            // the key=value string. If encoding threw, the raw sign would be used unchanged.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final string is the quoted order parameters, then &sign="<encoded sign>", then
        // &sign_type="RSA" from getSignTypeParam.
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" +
                getSignTypeParam();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay flow, which is why it runs
                // on a new thread instead of the UI thread.
                PayTask alipay = new PayTask(VipRechargeActivity.this);

                String result = alipay.pay(payInfo, true);

                Log.i("result", result);
                // what = 1 matches the only handled case in payHandler. The raw result string
                // travels as obj, and the handler shows the toasts on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity object is constructed, so it is bound to the main thread's looper
     * and handleMessage can touch the UI.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult splits the raw result string into a status and a result text.
                    // Status 9000 shows success, 8000 shows "支付结果确认中", and anything else shows
                    // failure with the result text appended. The screen stays open in every case.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipRechargeActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(VipRechargeActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(VipRechargeActivity.this, "支付失败" + resultInfo,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Appended after the signature to tell Alipay which algorithm produced it. The value is always
     * "RSA".
     */
    private String getSignTypeParam() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    private void requestWxPay(String orderid) {

        // 封装请求参数
        String url = AppConfig.serverUrl + "pay?orderid=" + orderid + "&type=vip" +
                "&payport=wxpay&trade_type=APP&token=" + token;
        // Only code 0 builds a request. The server's appid, partnerid, prepayid, package,
        // noncestr, timestamp and sign are copied into PayReq and handed to the WeChat client by
        // sendReq. This method shows no toast on success.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("repon", response.toString());
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // 启动微信支付
                        JSONObject payData = response.getJSONObject("data");
                        // trade_no is read from the response but is not copied into the PayReq.
                        String appid, partnerid, prepayid, noncestr, timestamp, packageValue, sign, trade_no;

                        appid = payData.getString("appid");
                        timestamp = payData.getString("timestamp");
                        noncestr = payData.getString("noncestr");
                        partnerid = payData.getString("partnerid");
                        packageValue = payData.getString("package");
                        prepayid = payData.getString("prepayid");
                        sign = payData.getString("sign");
                        trade_no = payData.getString("trade_no");
                        PayReq payReq = new PayReq();
                        payReq.appId = appid;
                        payReq.partnerId = partnerid;
                        payReq.prepayId = prepayid;
                        payReq.packageValue = packageValue;
                        payReq.nonceStr = noncestr;
                        payReq.timeStamp = timestamp + "";
                        payReq.sign = sign;
                        wxApi.sendReq(payReq);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown only for Volley-level failures. A non-zero code in a successful response
                // produces no message here.
                Toast.makeText(VipRechargeActivity.this, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookies);
                return params;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause use the same page name, so the analytics SDK
        // can pair them into one visit each time the screen is shown.
        MobclickAgent.onPageStart("VIP充值页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Must use exactly the same string as onPageStart in onResume, or the start and end of the
        // visit would not match up.
        MobclickAgent.onPageEnd("VIP充值页面");
        super.onPause();
    }
}
