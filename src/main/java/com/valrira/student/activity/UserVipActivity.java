/*
 * Shows the signed-in user's VIP status screen: a days-remaining message and a recharge button
 * label chosen from intent extras, plus an avatar and nickname fetched from the server. onCreate
 * runs initViews, then loadVipStatus, then requestUserInfo. That order matters because
 * loadVipStatus creates the Volley queue and reads the cookie and token from the "Login"
 * preferences, and requestUserInfo then uses them for the URL and Cookie header. The back icon
 * closes the screen, the right-hand text opens the recharge history, and the button opens the
 * recharge screen, while onResume and onPause report page start and end.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.LoginHelper;
import com.icy.libhttp.base.BaseResponse;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVipActivity extends OldBaseActivity {

    private TextView backIcon;
    private TextView rightText;
    private TextView nickText;
    private TextView titleText;
    private TextView vipDaysText;
    private Button rechargeButton;

    private ImageView avatarImage;
    /**
     * Created in loadVipStatus and null until then, so requestUserInfo must not run before it.
     */
    private RequestQueue requestQueue = null;
    /**
     * Session values read from the "Login" preferences; either stays null if it was never stored,
     * and both are used by the network request.
     */
    private String cookies;
    private String token;
    /**
     * Icon font loaded from assets so that the back icon's text draws as a glyph.
     */
    private Typeface iconTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uservip);
        initViews();
        loadVipStatus();
        requestUserInfo();
    }

    private void initViews() {
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("会员记录");
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("vip会员");
        nickText = (TextView) findViewById(R.id.tv_nick);
        vipDaysText = (TextView) findViewById(R.id.tv_vip_days);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        avatarImage = (ImageView) findViewById(R.id.image_avatar);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值记录
                Intent intent = new Intent(UserVipActivity.this, VipRechargeHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    //加载vip剩余
    private void loadVipStatus() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        // The launching intent must carry extras, because the getExtras() result is used directly,
        // and "days" must be a numeric string, because parseInt throws NumberFormatException on
        // null or non-numeric text.
        Bundle bundle = getIntent().getExtras();
        boolean is_vip = bundle.getBoolean("is_vip");
        bundle.getString("datetime");
        String days = bundle.getString("days");
        int day = Integer.parseInt(days);
        // Two flags pick one of four messages. VIP members get membership wording and a renew
        // label, and everyone else gets trial wording and an open-membership label; in both cases
        // a day count below 1 means expired. For example, is_vip true with days "5" shows the
        // five-days-left text, while days "0" shows the expired text.
        if(is_vip){
            if(day<1){
                vipDaysText.setText("你的会员已经过期了");
            }else {
                vipDaysText.setText("你的会员还有"+days+"天过期");
            }
            rechargeButton.setText("立即续费");
        }else {
            if(day<1){
                vipDaysText.setText("你的会员体验已经过期了");
            }else {
                vipDaysText.setText("你的会员体验还有"+days+"天过期");
            }
            rechargeButton.setText("开通会员");
        }
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转Vip充值界面
                Intent intent = new Intent(UserVipActivity.this, VipRechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 异步请求用户信息
     */
    private void requestUserInfo() {
        // The token goes in as a query parameter and the cookie as a header, both read earlier in
        // loadVipStatus.
        String url = AppConfig.serverUrl + "mobile/setting/user?token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            /**
             * 处理返回数据
             */
            public void handleResponse(JSONObject response) {
                try {
                    //解析数据
                    int code = response.getInt("code");
                    // Only code 0 updates the views, the login-expired code hands off to
                    // LoginHelper, and any other code is ignored without a message.
                    if (code == 0) {
                        //获取请求成功
                        JSONObject object = response.getJSONObject("data");
                        String avatar = object.getString("avatar");
                        String nick = object.getString("nick");
                        // Picasso loads the avatar URL asynchronously and crops it to a circle
                        // before setting it on avatarImage.
                        Picasso.with(UserVipActivity.this)
                                .load(avatar)
                                .transform(new CircleTransform())
                                .into(avatarImage);
                        nickText.setText(nick);
                    } else if (code == BaseResponse.LOGIN_EXPIRED) {
                        //登录已过期,重新登录
                        LoginHelper.handleLoginExpired(UserVipActivity.this);
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field stops parsing here, and any view already updated
                    // before the failure keeps its new value.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show a retry toast, and the avatar and nickname
                // keep their layout defaults.
                Toast.makeText(UserVipActivity.this, "连接服务器失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh header map on each call, carrying only the session cookie.
                HashMap<String,String> header= new HashMap<>();
                header.put("Cookie",cookies);
                return header;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    @Override
    public void onResume() {
        // Page start is reported before super.onResume, and onPause ends the same page name, so
        // the two strings must stay identical for start and end to pair up.
        MobclickAgent.onPageStart("用户VIP页面"); //统计页面
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("用户VIP页面"); //统计页面
        super.onPause();
    }
}
