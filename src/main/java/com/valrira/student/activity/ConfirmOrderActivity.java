/*
 * Shows an order confirmation screen for a course purchase. It loads the order's items, coin
 * balance, price and coupons from the server, lets the user pick a coupon, switch paying with
 * in-app coins on or off and choose a third-party channel, then submits the order. onCreate runs
 * initViews, initData and loadOrderInfo in that order, because the views and footer must exist
 * before the order response fills them; the coupon and payment listeners are bound only once that
 * response arrives. The fields coinBalance, totalPrice, couponDiscount, leftoverPrice, useCoins
 * and payType are shared state read by the price display, the submit button and submitOrder.
 * submitOrder posts the order through Retrofit: success finishes the purchase directly, while
 * error code 50001 hands off to WeChat, Alipay or OPPO payment according to payType.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.CourseOrderAdapter;
import com.valrira.student.adapter.CouponChooseAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.util.PayResult;
import com.valrira.student.view.MyListView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.OppoPayInfoBean;
import com.icy.libutil.ToastUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import event.Event;
import event.EventBus;
import coupon.CouponBean;
import event.PaySelection;
import prefs.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Activity holding the state for the one order id passed in the launching intent's extras; it
 * relies on the inherited findView, showLoading and hideLoading.
 */
public class ConfirmOrderActivity  extends OldBaseActivity {
    private int pageIndex=0;
    private boolean hasBoughtBefore;    //用来记录是否购买过课程
    private List<Map<String, String>> orderItems = new ArrayList<Map<String,String>>();  //存储订单条目项目信息
    private TextView backIcon,submitView,expireDayView,titleView,descView; //标题栏返回键，提交订单键，页面标题
    private TextView priceView,coinsView,payNumView,couponLabel,couponValueView;  //总价，用户超级币余额，使用的超级币和总价差
    private TextView alipayIcon,alipayCheck,wechatIcon,wechatCheck,arrowIcon,oppoCheck;
    private ListView orderListView;
    /**
     * Rows parsed from the order_info response by loadOrderInfo; row 0 supplies coins, amount and
     * order_id. It stays null until that response succeeds, which is why the submit button returns
     * early on null.
     */
    protected  List<Map<String, String>> orderInfo,orderDetails=null;
    private RelativeLayout couponLayout,alipayLayout,wechatLayout,oppoLayout;
    private ImageView coinPayImage;
    private CourseOrderAdapter orderAdapter;
    private RequestQueue requestQueue=null;
    private LinearLayout otherPayLayout;
    private AlertDialog payDialog,couponDialog;
    /**
     * Coin balance and order total as whole numbers, set from row 0 of orderInfo when the order
     * loads and set again on every submit click.
     */
    protected int coinBalance,totalPrice;
    private int payType=2;		//0为超级币支付，1为微信支付，2为支付宝支付，3为OPPO支付
    /**
     * Whether coins are applied; starts on and is flipped by the coin toggle in the footer.
     * submitOrder sends it as 1 or 0, and showLeftoverPrice uses it to choose between a yuan
     * amount and a coin amount.
     */
    private boolean useCoins = true;
    /**
     * Set when the analytics channel is the OPPO store; the OPPO row then replaces the other
     * third-party options, and every fallback from coin payment goes to payType 3 instead of 2.
     */
    private boolean oppoMode;
    /**
     * orderId and orderType come from the intent extras, cookie and token from the Login shared
     * preferences. couponId holds the ut_id of the chosen coupon and is sent unchanged with the
     * order; it stays empty until a coupon is picked.
     */
    private String orderId,couponId="",orderType=" ",cookie,csrfKey,csrfValue,token;
    /**
     * couponDiscount is the selected coupon's value in yuan, zero when none. leftoverPrice is
     * total minus coin balance minus discount, and it goes negative when coins cover the rest,
     * e.g. 100 - 120 - 10 = -30.
     */
    private int couponDiscount = 0,leftoverPrice;
    private CouponChooseAdapter couponAdapter;
    private List<CouponBean> coupons;
    private View footerView;
    private Typeface iconTypeface;

    /**
     * Filled by loadOrderInfo in reverse item order and read only at the last index, which
     * onPaySuccess and the Alipay handler pass on as subject and module extras. A -1 entry is
     * appended for each package item, and a leading -1 is added once for non-package items.
     */
    private List<Integer> subjectIds = new ArrayList<>();  //用户购买课程的学科id集合
    private List<Integer> moduleIds = new ArrayList<>();   //用户购买课程的板块id集合
    private boolean hasPackage = false;  //用于标记用户是否购买了套装

    /**
     * Order matters: initViews sets iconTypeface, orderListView and priceView, which initData
     * uses. initData creates the request queue, reads orderId and token and attaches the adapter
     * that loadOrderInfo fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        // Umeng event confirm_order is counted on each creation of this screen.
        MobclickAgent.onEvent(this, "confirm_order");
        initViews();
        initData();
        loadOrderInfo();
    }

    //初始化数据
    private void initData() {
        // The WeChat API object is created and registered here, before any payment, because
        // submitOrder queries it for an installed and recent WeChat client.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // One Volley queue per activity, used by every request below and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);  //网络请求队列
        Bundle bundle =getIntent().getExtras();
        // Without extras, orderId stays null and orderType keeps its default of a single space,
        // which matches none of the type names checked later.
        if(bundle!=null){
            orderId = bundle.getString("id","");
            orderType = bundle.getString("type","");
        }

        // Login credentials: cookie goes in a Cookie header on each Volley request and token in
        // the query string. A missing key leaves the field null.
        SharedPreferences pereferences = getSharedPreferences("Login", Context.MODE_PRIVATE);  //获取登录缓存
        cookie = pereferences.getString("Cookies", null);
        csrfKey = pereferences.getString("csrf_code_key", null);
        csrfValue = pereferences.getString("csrf_code_value", null);
        token = pereferences.getString("token",null);

        coupons = new ArrayList<CouponBean>();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Footer inflated without a parent and attached to the list at the end of this method;
        // every footer view below is looked up in it, so it must be inflated first.
        footerView = inflater.inflate(R.layout.item_footer_confirmorder, null);

        LinearLayout footContentView = (LinearLayout) footerView.findViewById(R.id.linearLayout_footer_content);

        expireDayView = (TextView) footerView.findViewById(R.id.tv_expire_day);
        descView = (TextView) footerView.findViewById(R.id.tv_desc);

        coinsView = (TextView) footerView.findViewById(R.id.tv_havecoin);
        payNumView = (TextView) footerView.findViewById(R.id.tv_paynum);

        couponLabel = (TextView) footerView.findViewById(R.id.tv_coupon);
        couponValueView = (TextView) footerView.findViewById(R.id.tv_coupon_value);
        arrowIcon = (TextView) footerView.findViewById(R.id.icon_toright);
        // The arrow and payment icons are icon-font glyphs drawn with the typeface loaded in
        // initViews; a check mark shows selected or unselected only through its text color.
        arrowIcon.setTypeface(iconTypeface);
        alipayIcon = (TextView) footerView.findViewById(R.id.icon_alipay);
        alipayIcon.setTypeface(iconTypeface);
        alipayCheck = (TextView) footerView.findViewById(R.id.icon_alipay_check);
        alipayCheck.setTypeface(iconTypeface);
        wechatIcon = (TextView) footerView.findViewById(R.id.icon_wechatpay);
        wechatIcon.setTypeface(iconTypeface);
        wechatCheck = (TextView) footerView.findViewById(R.id.icon_wechatpay_check);
        wechatCheck.setTypeface(iconTypeface);
        couponLayout = (RelativeLayout)footerView.findViewById(R.id.layout_coupon);
        alipayLayout = (RelativeLayout)footerView.findViewById(R.id.layout_alipay);
        wechatLayout = (RelativeLayout)footerView.findViewById(R.id.layout_wechatpay);
        coinPayImage = (ImageView)footerView.findViewById(R.id.image_coinPay);

        oppoCheck= (TextView) footerView.findViewById(R.id.icon_oppopay_check);
        oppoLayout = (RelativeLayout)footerView.findViewById(R.id.layout_oppopay);
        otherPayLayout = (LinearLayout) footerView.findViewById(R.id.layout_otherpay);

        // Switches coin payment. Turning coins off shows total minus discount in yuan and, if
        // coins alone were paying (payType 0), moves the selection to Alipay, or to OPPO in OPPO
        // mode. Turning coins on shows the leftover in yuan when coins fall short; otherwise it
        // shows the coin cost, greys all checks and sets payType 0. Example: total 100, discount
        // 10, balance 30 gives leftover 60, so turning coins on shows 60元 and keeps the chosen
        // channel.
        coinPayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(useCoins){
                    coinPayImage.setImageResource(R.mipmap.icon_blue_off);
                    priceView.setText(totalPrice-couponDiscount+ "元");
                    // Only a coin-only selection needs a replacement channel; a channel already
                    // chosen stays.
                    if (payType==0){
                        if (!oppoMode){
                            alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                            payType=2;
                        } else {
                            oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                            payType=3;
                        }
                    }
                }else{
                    coinPayImage.setImageResource(R.mipmap.icon_blue_on);
                    // leftoverPrice is the value from the last showLeftoverPrice call, so it
                    // already reflects the current coupon.
                    if(leftoverPrice>0)
                        priceView.setText(leftoverPrice + "元");
                    else{
                        priceView.setText(totalPrice-couponDiscount + "超级币");
                        if (!oppoMode) {
                            alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                        } else {
                            oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                        }
                        payType = 0;
                    }
                }
                // Flipped last, so both branches test the state from before the click.
                useCoins = !useCoins;
            }
        });

        // The channel name from the Umeng analytics config decides OPPO mode; payType 3 is the
        // default until the order loads.
        if(AnalyticsConfig.getChannel(this).equals("OppoStore")){
            otherPayLayout.setVisibility(View.GONE);
            oppoLayout.setVisibility(View.VISIBLE);
            oppoMode=true;
            payType =3;
        }

        // On-demand orders get the adapter built with false, hide the footer content area and show
        // the one-day validity text. Other orders keep the footer content and later show a package
        // item's validity once the order loads.
        if (orderType.equals("onDemand") || orderType.equals("goOndemandList")) {      //点播订单隐藏底部内容区，有效期为一天
            footContentView.setVisibility(View.GONE);
            expireDayView.setText("一天有效期");
            descView.setText("在有效期内，可重复观看该视频，错过有效期则需要重新点播。");
            orderAdapter =new CourseOrderAdapter(this, orderItems,false);
        }else {
            orderAdapter =new CourseOrderAdapter(this, orderItems,true);
        }
        // Footer added before setAdapter, which older ListView versions require for footers to
        // appear.
        orderListView.addFooterView(footerView);
        orderListView.setAdapter(orderAdapter);
    }

    //实例化标题栏和orderlistview
    private void initViews() {
        // Typeface loaded first because initData applies it to the footer icons.
        iconTypeface=IconFont.getIconFontTypeface();        //字体库
        backIcon = findView(R.id.icon_back);
        titleView=findView(R.id.tv_title);
        titleView.setText("确认订单");
        submitView = findView(R.id.textView_confirmorder_submitOrder);
        priceView = findView(R.id.textView_confirmorder_price);
        orderListView = findView(R.id.listView_confirmorder);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //提交订单点击事件
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until loadOrderInfo has filled orderInfo.
                if (orderInfo == null) return;
                // Balance and total are re-read from row 0 on each click, overwriting the values
                // set during load.
                coinBalance = Integer.parseInt(orderInfo.get(0).get("coins"));
                totalPrice = Integer.parseInt(orderInfo.get(0).get("amount"));

                // 当超级币足够支付且使用超级币支付时弹出dialog询问
                if (totalPrice < coinBalance && useCoins) {
                    showCoinDialog();
                } else {
                    submitOrder();
                }
            }
        });
    }

    // 超级币支付提醒dialog
    private void showCoinDialog() {
        // A new dialog is built on every call; payDialog keeps only the latest one so onDestroy
        // can dismiss it. The custom layout replaces the window content after show().
        payDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = payDialog.getWindow();
        payDialog.show();
        window.setContentView(R.layout.alertdialog_pay);

        TextView haveNumView = (TextView) window.findViewById(R.id.tv_havenum);
        TextView payNumView = (TextView) window.findViewById(R.id.tv_paynum);

        haveNumView.setText(coinBalance + "");
        payNumView.setText(totalPrice - couponDiscount + "");
        Button submitButoon = (Button) window.findViewById(R.id.btn_sure);
        Button cancleButton = (Button) window.findViewById(R.id.btn_cancel);
        submitButoon.setText("支付");
        cancleButton.setText("取消");
        // Pay calls submitOrder and leaves this dialog open; onDestroy dismisses it once the
        // activity finishes.
        submitButoon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        cancleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

    }

    //提交订单
    protected void submitOrder() {
        // The loading indicator stays until a callback or an early return hides it.
        showLoading("正在加载中...");

        // This final local shadows the orderId field; it is the server's order_id from row 0 and
        // is captured by the callbacks below.
        final String orderId = orderInfo.get(0).get("order_id");
        int coinNode = useCoins ? 1 : 0;    //是否使用超级币
        // Case 1 has no break: once WeChat is installed and new enough, it falls through to
        // default, so every pay type goes through the same postPayOrder request first.
        switch (payType) {
            case 1:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(this, "请先安装微信应用", Toast.LENGTH_SHORT);
                    hideLoading();
                    return;
                }
                // The client's supported API level is compared with the SDK's minimum pay-capable
                // level from its Build constants.
                if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                    ToastUtil.showToast(this, "请先更新微信应用", Toast.LENGTH_SHORT);
                    hideLoading();
                    return;
                }

            default:
                // onSuccess is treated as a completed purchase and goes straight to onPaySuccess;
                // onError with code 50001 starts the third-party channel held in payType, and any
                // other code shows the server message.
                RetrofitClient.getAPIService().postPayOrder(orderId,coinNode,couponId).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Log.i("====>", "提交成功");
                        MobclickAgent.onEvent(ConfirmOrderActivity.this, "buy_success");
                        // The firstBuy preference is saved only while hasBoughtBefore is false.
                        if (!hasBoughtBefore) {
                            SpUtils.put(ConfirmOrderActivity.this, "firstBuy", true);
                        }
                        onPaySuccess();
                        hideLoading();
                        return;
                    }
                    @Override
                    public void onError(int code, String msg) {

                        // Loading stays visible on this branch; the chosen channel's own request
                        // hides it when it answers.
                        if (code == 50001) {
                            switch (payType) {
                                case 1:
                                    startWechatPay(orderId);
                                    break;
                                case 2:
                                    startAlipay(orderId);
                                    break;
                                case 3:
                                   loadOppoPayInfo(orderId);
                                    break;
                            }
                        } else {
                            hideLoading();
                            Toast.makeText(ConfirmOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Fetches the OPPO order data for this order id with fixed parameters and passes the data
     * object to startOppoPay; errors hide the loading indicator and show the server message.
     */
    private void loadOppoPayInfo(String orderId) {
        RetrofitClient.getAPIService().getOppoPayInfo(orderId, "order", "kbpay", "app").enqueue(new HttpCallback<BaseResponse<OppoPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OppoPayInfoBean>> call, BaseResponse<OppoPayInfoBean> response) {
                hideLoading();
                OppoPayInfoBean oppoPayInfoBean = response.getData();
                startOppoPay(oppoPayInfoBean);
            }
            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(ConfirmOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startOppoPay(OppoPayInfoBean oppoPayInfoBean) {
        // PayInfo is built from the server's order and amount with an empty second argument, then
        // given the product name and callback URL before the SDK call.
        PayInfo payInfo = new PayInfo(oppoPayInfoBean.getOrder(), "", oppoPayInfoBean.getAmount());
        payInfo.setProductName(oppoPayInfoBean.getProductName());
        payInfo.setCallbackUrl(oppoPayInfoBean.getCallbackUrl());
        // The SDK reports back through this callback. Success reuses onPaySuccess, and failure
        // only shows the SDK's message, leaving the user on this screen.
        GameCenterSDK.getInstance().doSinglePay(this, payInfo, new SinglePayCallback() {
            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean isCallCarrier) {

            }
            @Override
            public void onSuccess(String resultInfo) {
                onPaySuccess();
            }
            @Override
            public void onFailure(String resultInfo, int resultCode) {
                Toast.makeText(ConfirmOrderActivity.this, resultInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the order with a GET that carries orderId and token in the query and the cookie as a
     * header, then fills the list, coupon row, prices and payment listeners from the response.
     */
    private void loadOrderInfo() {
        showLoading("正在加载中...");
        final String url =AppConfig.serverUrl + "buy/order_info?order_id=" +orderId + "&token="+token;
        // The logged URL leaves out the token.
        Log.i("url", AppConfig.serverUrl + "buy/order_info?order_id=" + orderId);
        final StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }
                    public void parseResponse(String response)
                    {
                        Log.i("--------->",response);
                        JSONObject jsonObject;
                        try
                        {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            // Code "0" is the only success. "40011" goes to the login-expired
                            // handler, and any other code leaves the screen unfilled after the
                            // loading indicator is hidden.
                            if( "0".equals(code))
                            {
                                orderInfo=MessageJsonParser.parseOrderList(response);
                                Log.i("list_size_1", "" + orderInfo.size());
                                orderAdapter.addItems(orderInfo,true);
                                Log.i("=====>","listsize:"+orderInfo.size());
                                // Walks items from last to first. Example: item 1 non-package with
                                // sid 5 and mid 7, item 0 a package: subjectIds becomes [-1, 5,
                                // -1] and moduleIds [-1, 7, -1], so the last entries passed on
                                // after payment are -1 and -1, and needSelect is false.
                                for (int i=orderInfo.size()-1; i>=0; i--){
                                    if ("0".equals(orderInfo.get(i).get("is_package"))){
                                        int sid = Integer.parseInt(orderInfo.get(i).get("sid"));
                                        // subjectIds gets its leading -1 only if it holds no -1
                                        // yet; moduleIds gets one only while still empty.
                                        if (!subjectIds.contains(-1)) subjectIds.add(-1);
                                        subjectIds.add(sid);
                                        String mid = orderInfo.get(i).get("mid");
                                        if (moduleIds.size() == 0) moduleIds.add(-1);
                                        // A missing mid is stored as -1, so both lists grow by one
                                        // per non-package item.
                                        if (mid!=null) moduleIds.add(Integer.parseInt(mid));
                                        else moduleIds.add(-1);

                                    } else if ("1".equals(orderInfo.get(i).get("is_package"))){
                                        hasPackage = true;
                                        subjectIds.add(-1);
                                        moduleIds.add(-1);
                                        // Package validity text is shown only for orders that are
                                        // not on-demand; on-demand orders keep the text set in
                                        // initData.
                                        if(!orderType.equals("onDemand") && !orderType.equals("goOndemandList"))
                                        expireDayView.setText(orderInfo.get(i).get("validity")+ "有效期");
                                    }
                                }

                                // Balance and total come from row 0 of the parsed items.
                                coinBalance = Integer.parseInt(orderInfo.get(0).get("coins"));
                                totalPrice = Integer.parseInt(orderInfo.get(0).get("amount"));

                                //这里读取优惠券信息
                                JSONObject object = jsonObject.getJSONObject("data");
                                // Each ticket becomes a CouponBean, with val kept as a string and
                                // parsed to int where a coupon is applied. getString throws on a
                                // missing field, which ends parsing through the JSONException
                                // catch below.
                                JSONArray ticketsArray = object.getJSONArray("tickets");
                                for (int i = 0; i < ticketsArray.length(); i++) {
                                    JSONObject couponObject = ticketsArray.getJSONObject(i);
                                    CouponBean entity = new CouponBean();
                                    entity.setFilter(couponObject.getString("filter"));
                                    entity.setExpireTime(couponObject.getString("expire_time"));
                                    entity.setDiscount(couponObject.getString("val"));
                                    entity.setId(couponObject.getString("id"));
                                    entity.setCouponId(couponObject.getString("ut_id"));
                                    coupons.add(entity);
                                }

                                // The first coupon is preselected whenever any exist. Fewer than
                                // four open the bottom chooser dialog on tap; four or more open
                                // MyCouponActivity for a result. With none, the coupon row gets no
                                // listener.
                                if(ticketsArray.length() == 0){
                                    couponValueView.setText("无可用优惠券");
                                } else if(ticketsArray.length() >0 && ticketsArray.length() < 4){
                                    couponValueView.setText("立减"+coupons.get(0).getDiscount() +"元");
                                    couponId = coupons.get(0).getCouponId();		        //提交订单时用该值作为参数
                                    // Discount taken from the first coupon so the
                                    // showLeftoverPrice call below already includes it.
                                    couponDiscount = Integer.parseInt(coupons.get(0).getDiscount());
                                    couponValueView.setTextColor(0xFF333333);
                                    couponLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showCouponDialog();		//有优惠券，未超过三张，点击后在底部显示优惠券列表，可修改优惠券
                                        }
                                    });
                                }else {
                                    couponValueView.setText("立减"+coupons.get(0).getDiscount() +"元");
                                    couponValueView.setTextColor(0xFF333333);
                                    couponId = coupons.get(0).getCouponId();		        //提交订单时用该值作为参数
                                    couponDiscount = Integer.parseInt(coupons.get(0).getDiscount());
                                    couponLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Request code 16; onActivityResult reads the chosen
                                            // coupon back when that screen answers with result
                                            // code 26.
                                            Intent intent = new Intent(ConfirmOrderActivity.this,MyCouponActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("type","order");		//订单页跳过去的我的优惠券页面，所以是order
                                            bundle.putString("checkedId",couponId);
                                            bundle.putInt("amount",totalPrice);			//当前要提交的订单总额
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 16);			//onActivityResult接受参数

                                        }
                                    });
                                }

                                // Prices are computed after the coupon preselection, so the first
                                // coupon's discount is already applied.
                                showLeftoverPrice();
                                // Channel listeners are bound once, from leftoverPrice at load
                                // time; later coupon changes recompute leftoverPrice but keep
                                // these listeners. When coins fall short, channels switch freely
                                // and the default is OPPO or Alipay. Otherwise coin payment is
                                // selected, and channel taps are refused while coins stay on.
                                if(leftoverPrice > 0){
                                    payType = oppoMode ? 3 : 2;
                                    alipayLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                                            wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                                            payType=2;
                                        }
                                    });
                                    wechatLayout.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                                            wechatCheck.setTextColor(Color.rgb(0, 183, 238));
                                            payType = 1;
                                        }
                                    });

                                    // The OPPO row is visible only in OPPO mode, so its listener
                                    // matters only there.
                                    oppoLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            oppoCheck.setTextColor(Color.rgb(0,183,238));
                                            payType=3;
                                        }
                                    });

                                }else{
                                    // Coins cover the amount here: payType becomes 0 and the
                                    // Alipay and OPPO checks are greyed.
                                    payType = 0;
                                    alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                                    oppoCheck.setTextColor(Color.rgb(232, 232, 232));
                                    alipayLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(useCoins){
                                                Toast.makeText(ConfirmOrderActivity.this, "您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", Toast.LENGTH_SHORT).show();
                                            }else{
                                                alipayCheck.setTextColor(Color.rgb(0, 183, 238));
                                                wechatCheck.setTextColor(Color.rgb(232, 232, 232));
                                                payType = 2;
                                            }
                                        }
                                    });
                                    wechatLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(useCoins){
                                                Toast.makeText(ConfirmOrderActivity.this,"您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", Toast.LENGTH_SHORT).show();
                                            }else{
                                                alipayCheck.setTextColor(Color.rgb(232, 232, 232));
                                                wechatCheck.setTextColor(Color.rgb(0, 183, 238));
                                                payType = 1;
                                            }
                                        }
                                    });
                                    oppoLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(useCoins){
                                                Toast.makeText(ConfirmOrderActivity.this, "您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", Toast.LENGTH_SHORT).show();
                                            }else{
                                                oppoCheck.setTextColor(Color.rgb(0, 183, 238));
                                                payType = 3;
                                            }
                                        }
                                    });
                                }
                                // coinsView shows the raw balance from row 0.
                                coinsView.setText(""+coinBalance);

                            }else if("40011".equals(code)){
                                LoginHelper.handleLoginExpired(ConfirmOrderActivity.this);
                            }
                        } catch (JSONException e1)
                        {
                            e1.printStackTrace();
                        }

                        // Runs after success, other codes and JSON errors alike.
                        hideLoading();
                        return;
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError arg0)
            {
                // Network failures only hide the loading indicator; no message is shown.
                hideLoading();
            }
        })
        {
            // Sends the saved login cookie with the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        // 60-second timeout and one retry; the backoff multiplier of 1.0 keeps the same timeout
        // for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(request);
    }

    //实例化支付宝支付
    private void startAlipay(String orderId) {
        String url =AppConfig.serverUrl + "pay?orderid="+orderId+ "&type=order"+"&payport=alipay&device=app"+"&token="+token;
        Log.i("url", AppConfig.serverUrl + "pay?orderid=" + orderId + "&type=order" + "&payport=alipay&device=app");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }

            public void parseResponse(JSONObject response){
                hideLoading();
                Log.i("response",response.toString());
                int code;
                try {
                    code = response.getInt("code");
                    if( code == 0){
                        JSONObject datasObject = response.getJSONObject("data");
                        String body = datasObject.getString("body");
                        String notify_url = datasObject.getString("notify_url");
                        String out_trade_no = datasObject.getString("out_trade_no");
                        String partner = datasObject.getString("partner");
                        String payment_type = datasObject.getString("payment_type");
                        String seller_id = datasObject.getString("seller_id");
                        String service = datasObject.getString("service");
                        String subject = datasObject.getString("subject");
                        String total_fee = datasObject.getString("total_fee");
                        String sign = datasObject.getString("sign");
                        String sign_str = datasObject.getString("sign_str");

                        // This local String shadows the orderInfo list field. Each value is
                        // wrapped in double quotes and joined with &; service, payment type and
                        // charset are fixed strings rather than the values read above.
                        String orderInfo = "partner=" + "\"" + partner + "\"";
                        orderInfo += "&seller_id=" +  "\"" + seller_id  + "\"";
                        orderInfo += "&out_trade_no=" +  "\"" + out_trade_no + "\"";
                        orderInfo += "&subject=" +  "\"" + subject + "\"";
                        orderInfo += "&body=" +  "\"" + body + "\"";
                        orderInfo += "&total_fee=" +  "\"" + total_fee + "\"";
                        orderInfo += "&notify_url=" +  "\"" + notify_url + "\"";
                        orderInfo += "&service=\"mobile.securitypay.pay\"";
                        orderInfo += "&payment_type=\"1\"";
                        orderInfo += "&_input_charset=\"utf-8\"";
                        Log.i("sign_str", sign_str);
                        Log.i("TAG","sign" + sign);

                        aliPay(orderInfo, sign);

                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                Toast.makeText(ConfirmOrderActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void aliPay(String orderInfo, String sign) {
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo,true);
                Log.i("result", result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

		/*
		 * 必须异步调用
		 */
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    private String getSignType() {
        // Appended last in payInfo as sign_type="RSA", using the same quoting as the other fields.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * Message code shared between the pay thread and payHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    //使用Handler处理接受返回给Alipay的Message
    private Handler payHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string into a status and result text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();	//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success follows the same orderType branches as onPaySuccess, but the
                        // branches that toast also show 支付成功 before 购买成功.
                        MobclickAgent.onEvent(ConfirmOrderActivity.this, "buy_success");
                        if(orderType != null){
                            if(orderType.equals("web")){
                                Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                setResult(30, new Intent());
                                finish();
                            } else if(orderType.equals("onDemand")){
                                setResult(5008);
                                finish();
                            } else if(orderType.equals("goOndemandList")){
                                Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(ConfirmOrderActivity.this,MyOndemandListActivity.class);
                                startActivity(intent);
                                setResult(5008);
                                finish();
                            }else {
                                Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                Event event = new Event<>(
                                        new PaySelection(subjectIds, moduleIds, hasPackage));
                                EventBus.getInstance().post(event);
                                Intent mainIntent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                                mainIntent.putExtra("TabFragment", 1);
                                // The last list entries come from item 0, because the load loop
                                // runs in reverse.
                                mainIntent.putExtra("subject", subjectIds.get(subjectIds.size() -1));
                                mainIntent.putExtra("module", moduleIds.get(moduleIds.size() -1));
                                mainIntent.putExtra("needSelect", !hasPackage);
                                startActivity(mainIntent);
                                finish();
                            }
                        }else {
                            Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                            Event event = new Event<>(
                                    new PaySelection(subjectIds, moduleIds, hasPackage));
                            EventBus.getInstance().post(event);
                            Intent mainIntent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                            mainIntent.putExtra("TabFragment", 1);
                            mainIntent.putExtra("subject", subjectIds.get(subjectIds.size() -1));
                            mainIntent.putExtra("module", moduleIds.get(moduleIds.size() -1));
                            mainIntent.putExtra("needSelect", !hasPackage);
                            startActivity(mainIntent);
                            finish();
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ConfirmOrderActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {	//支付失败
                            Toast.makeText(ConfirmOrderActivity.this, "支付失败" + resultInfo,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }

                default:
                    break;
            }
        };
    };


    //微信支付
    private IWXAPI wxApi;
    /**
     * Fetches WeChat prepay fields for this order, copies them into a PayReq and sends it through
     * wxApi. The activity finishes right after sending, so the payment result is not seen here. A
     * code other than 0 only hides the loading indicator.
     */
    private void startWechatPay(String orderid) {
        String url = AppConfig.serverUrl + "pay?orderid=" + orderid + "&type=order&payport=wxpay" + "&trade_type=APP"+"&token="+token;
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }
            public void parseResponse(JSONObject response){
                hideLoading();
                Log.i("repon", response.toString());
                int code;
                try {
                    code = response.getInt("code");
                    if (code == 0) {
                        JSONObject payData = response.getJSONObject("data");
                        String appId = payData.getString("appid");
                        String timeStamp = payData.getString("timestamp");
                        String nonceStr = payData.getString("noncestr");
                        String partnerId = payData.getString("partnerid");
                        String packageValue = payData.getString("package");
                        String prepayId = payData.getString("prepayid");
                        String sign = payData.getString("sign");
                        String trade_no = payData.getString("trade_no");

                        PayReq req = new PayReq();
                        req.appId = appId;
                        req.partnerId = partnerId;
                        req.prepayId = prepayId;
                        req.packageValue = packageValue;
                        req.nonceStr = nonceStr;
                        // timeStamp is already a string; concatenating "" leaves it unchanged.
                        req.timeStamp = timeStamp + "";
                        req.sign = sign;
                        req.transaction = "buyCourse";
                        wxApi.sendReq(req);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideLoading();
                Toast.makeText(ConfirmOrderActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(request);
    }


    //实例化优惠券列表dialog
    private void showCouponDialog() {
        if (couponDialog == null) {
            couponDialog = new AlertDialog.Builder(this).create();
        }
        Window window = couponDialog.getWindow();
        couponDialog.show();
        window.setContentView(R.layout.alertdialog_coupon_chose);
        LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);  //使得dialog显示在底部

        MyListView listView = (MyListView) window.findViewById(R.id.myListView_coupon);
        if(couponAdapter == null){
            couponAdapter = new CouponChooseAdapter(this, coupons);   //实例化优惠券list的adpter
        }
        listView.setAdapter(couponAdapter);
        //实例化事件
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter marks the tapped row; the selection lives only in this adapter
                // instance.
                couponAdapter.setSelectedPosition(position);
                couponId = coupons.get(position).getCouponId();		        //提交订单时用该值作为参数
                couponDiscount = Integer.parseInt(coupons.get(position).getDiscount());
                Log.i("BackcouponId",couponId);
                couponValueView.setText("立减"+couponDiscount+"元");
                // Recomputes prices with the new discount without rebinding the channel listeners.
                showLeftoverPrice();
            }
        });

        Button confirm = (Button) window.findViewById(R.id.btn_confirm);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });
    }

    //按所选优惠券和超级币开关算出应付金额和总价
    private void showLeftoverPrice() {
        // leftoverPrice is computed whether or not coins are on. Example: total 100, balance 30,
        // discount 10 gives leftover 60, shown as 60 to pay and as 60元 with coins on or 90元 with
        // coins off. With balance 120, leftover is -30, pay shows 0 and the price 90超级币.
        leftoverPrice = totalPrice - coinBalance - couponDiscount;
        payNumView.setText("" + Math.max(leftoverPrice, 0));
        if (!useCoins) priceView.setText(totalPrice - couponDiscount + "元");
        else priceView.setText(leftoverPrice > 0 ? leftoverPrice + "元" : totalPrice - couponDiscount + "超级币");
    }

    //支付成功后按订单类型返回结果或跳转页面
    private void onPaySuccess() {
        if(orderType != null){
            if(orderType.equals("web")){
                Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                setResult(30, new Intent());
                finish();
            } else if(orderType.equals("onDemand")){
                setResult(5008);
                finish();
            } else if(orderType.equals("goOndemandList")){
                Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(this,MyOndemandListActivity.class);
                startActivity(intent);
                setResult(5008);
                finish();
            }else {
                Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                Event event = new Event<>(
                        new PaySelection(subjectIds, moduleIds, hasPackage));
                EventBus.getInstance().post(event);
                Intent mainIntent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                mainIntent.putExtra("TabFragment", 1);
                mainIntent.putExtra("subject", subjectIds.get(subjectIds.size() -1));
                mainIntent.putExtra("module", moduleIds.get(moduleIds.size() -1));
                mainIntent.putExtra("needSelect", !hasPackage);
                startActivity(mainIntent);
                finish();
            }
        }else {
            Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
            Event event = new Event<>(
                    new PaySelection(subjectIds, moduleIds, hasPackage));
            EventBus.getInstance().post(event);
            Intent mainIntent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
            mainIntent.putExtra("subject", subjectIds.get(subjectIds.size() -1));
            mainIntent.putExtra("module", moduleIds.get(moduleIds.size() -1));
            mainIntent.putExtra("needSelect", !hasPackage);
            mainIntent.putExtra("TabFragment", 1);
            startActivity(mainIntent);
            finish();
        }
    }

    //接收回调判断
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 26){
            Bundle bundle = data.getExtras();
            if(bundle != null){
                couponId = bundle.getString("checkedId");
                couponDiscount = bundle.getInt("value");
                if(couponDiscount == 0){
                    couponValueView.setText("暂不使用优惠券");
                } else {
                    couponValueView.setText("立减"+couponDiscount +"元");
                }
                showLeftoverPrice();
            }
        }
    }

    @Override
    public void onResume() {
        // Umeng page timing starts before super.onResume and ends in onPause before super.onPause.
        MobclickAgent.onPageStart("ConfirmOrderScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ConfirmOrderScreen");
        super.onPause();
    }

    /*
     * 重写系统的返回键，返回时回传结果码
     */
    @Override
    public void onBackPressed() {
        // Result 1210 carries the launching intent back unchanged; the title bar's back icon uses
        // this path too.
        setResult(1210, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing payDialog keeps its window from staying attached to the finished activity.
        // Stopping the queue halts Volley's dispatchers, so queued requests are not sent.
        super.onDestroy();
        if(payDialog!=null)
            payDialog.dismiss();
        if(requestQueue!=null)
            requestQueue.stop();
    }

}
