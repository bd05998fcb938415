/*
 * Lets the user either bind a phone number or change an existing one, chosen by the "type" extra
 * of the starting intent: "1" means change and "0" means bind. Either way, the user first requests
 * an SMS code for the new number, which starts a one-second countdown that locks the send button.
 * Then they submit the form. A change is posted through the Retrofit client. A bind is posted
 * through a Volley queue that needs the cookies, CSRF pair and token read from the "Login"
 * preferences, and it stores the CSRF value the server returns. onCreate must build the views
 * before those preferences are loaded, and onDestroy cancels pending countdown ticks and stops the
 * queue.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.InputValidator;
import com.valrira.student.util.AppConfig;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PhoneSettingActivity extends OldBaseActivity {
    private Typeface typeface;
    private EditText oldPhoneInput,phoneInput,captchaInput;
    private Button sendSmsButton,completeButton;
    private TextView iconBack,titleView;
    private LinearLayout oldPhoneLayout;

    private RequestQueue requestQueue=null;
    /**
     * Mode chosen from the type extra; it stays empty if the type is neither "0" nor "1".
     */
    private String action="";
    /**
     * Loaded from the "Login" preferences in loadPreferences and used only by bindPhone; csrfValue
     * is replaced after each parsed bind response.
     */
    private String cookies,csrfKey,csrfValue,token;

    /**
     * Seconds counter that is decremented before it is shown, so the first tick reads 60; it is
     * reset to 61 once the countdown finishes.
     */
    private int countdown=61;
    private Message countdownMessage;
    /**
     * Created on the thread that builds the activity, so ticks run on the UI thread and may touch
     * the button directly.
     */
    final Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    countdown--;
                    sendSmsButton.setText("(" + countdown + ")秒后重发");
                    // Each tick schedules the next one a second later. For example, the tick that
                    // brings countdown from 1 to 0 takes the else branch instead, replacing the
                    // "(0)" text and making the button clickable again, about 61 seconds after the
                    // code was sent.
                    if (countdown > 0) {
                        Message message = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        sendSmsButton.setText("发送验证码");
                        sendSmsButton.setClickable(true);
                        countdown = 61;
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonesetting);
        // Views must exist before preferences and the queue are set up, and both happen before any
        // click can trigger a request.
        initViews();
        loadPreferences();
    }

    private void initViews() {
        typeface=Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        iconBack= (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        oldPhoneInput= (EditText) findViewById(R.id.edit_oldphonenum);
        phoneInput= (EditText) findViewById(R.id.edit_phonenum);
        captchaInput= (EditText) findViewById(R.id.edit_captcha);
        sendSmsButton= (Button) findViewById(R.id.btn_sendsms);
        completeButton= (Button) findViewById(R.id.btn_complete);
        oldPhoneLayout= (LinearLayout) findViewById(R.id.layout_oldphone);
        titleView= (TextView) findViewById(R.id.tv_title);

        sendSmsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                InputValidator validator=InputValidator.getInstance();
                // Only the new number is checked here; the button stays disabled until the
                // countdown ends or the send fails.
                if(validator.checkPhone(phoneInput.getText().toString(),PhoneSettingActivity.this)) {
                    sendCaptcha(action);
                    sendSmsButton.setText("发送中…");
                    sendSmsButton.setClickable(false);
                }

            }
        });

        Bundle bundle=getIntent().getExtras();
        // getExtras and the "type" string are read without null checks, so the starting intent
        // must carry this extra.
        String type=bundle.getString("type");
        // With any value other than "1" or "0", neither branch runs and the complete button gets
        // no click listener.
        if(type.equals("1")){
            // 更换手机号
            action="change_new";
            titleView.setText("更改手机号");
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputValidator validator=InputValidator.getInstance();
                    // Both the old and the new number must pass the phone check; the captcha is
                    // not checked locally before submitting.
                    if(validator.checkPhone(oldPhoneInput.getText().toString(),PhoneSettingActivity.this)
                            &&validator.checkPhone(phoneInput.getText().toString(),PhoneSettingActivity.this)){
                        completeButton.setText("提交中…");
                        completeButton.setClickable(false);
                        changePhone();
                    }

                }
            });

        }else if(type.equals("0")){
            action="bind";
            // Binding has no old number, so its input row is hidden.
            oldPhoneLayout.setVisibility(View.GONE);
            titleView.setText("绑定手机号");

            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(InputValidator.getInstance().checkPhone(phoneInput.getText().toString(),PhoneSettingActivity.this)){
                        completeButton.setText("提交中…");
                        completeButton.setClickable(false);
                        bindPhone();
                    }
                }
            });
        }
    }

    private void loadPreferences(){
        // The queue is created here and stopped in onDestroy; bindPhone relies on it being
        // non-null.
        requestQueue= Volley.newRequestQueue(this);
        SharedPreferences preferences=getSharedPreferences("Login",MODE_PRIVATE);
        cookies=preferences.getString("Cookies",null);
        csrfKey=preferences.getString("csrf_code_key",null);
        csrfValue=preferences.getString("csrf_code_value",null);
        token=preferences.getString("token",null);
    }

    // 更换手机号
    private void changePhone(){

        // Sends the old number, the new number and the captcha through the shared Retrofit
        // service; every outcome re-enables the button, and only success closes the screen.
        RetrofitClient.getAPIService().postUpdatePhone(oldPhoneInput.getText().toString(),
                phoneInput.getText().toString(),captchaInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                completeButton.setClickable(true);
                completeButton.setText("确认修改");
                Toast.makeText(PhoneSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                completeButton.setClickable(true);
                completeButton.setText("确认修改");
                Toast.makeText(PhoneSettingActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    // 绑定手机号
    private void bindPhone(){
        // Unlike changePhone, this request is built by hand and authenticates with the stored
        // cookie, CSRF pair and token.
        String url=AppConfig.serverUrl+"profile/bind_phone";

        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object=new JSONObject(s);

                    int code=object.getInt("code");
                    // The fresh CSRF value is read and saved before the code is checked, so it is
                    // kept even when the bind is rejected. If the response lacks the csrfKey
                    // field, getString throws and the catch branch reports a connection failure,
                    // even when code is 0.
                    csrfValue=object.getString(csrfKey);

                    SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("csrf_code_value", csrfValue);
                    editor.commit();

                    // A code of 0 means success and closes the screen; any other code shows the
                    // server's "msg" text.
                    if(code==0){
                        completeButton.setClickable(true);
                        completeButton.setText("确认修改");
                        Toast.makeText(PhoneSettingActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        completeButton.setClickable(true);
                        completeButton.setText("确认修改");
                        String message=object.getString("msg");
                        Toast.makeText(PhoneSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    completeButton.setClickable(true);
                    completeButton.setText("完成");
                    Toast.makeText(PhoneSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                completeButton.setClickable(true);
                completeButton.setText("完成");
                Toast.makeText(PhoneSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }){
            // Sends the saved session cookie so the server can match the CSRF pair and token to
            // this login.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put(csrfKey,csrfValue);
                params.put("token",token);
                params.put("code",captchaInput.getText().toString());
                params.put("phone",phoneInput.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Only the phone number is sent; the type argument is not passed on to the service.
     */
    private void sendCaptcha(String type){
        RetrofitClient.getAPIService().postSMS(
                phoneInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The countdown starts only once the server accepts the send; until then the
                // button shows "发送中…" and stays disabled.
                countdownMessage = countdownHandler.obtainMessage(1);
                countdownHandler.sendMessageDelayed(countdownMessage, 1000);
                Toast.makeText(PhoneSettingActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                // Restores the button right away so the user can retry without waiting out a
                // countdown.
                sendSmsButton.setText("发送验证码");
                sendSmsButton.setClickable(true);
                Toast.makeText(PhoneSettingActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // The start name must match the one passed to onPageEnd in onPause so the analytics page
        // visit is paired.
        MobclickAgent.onPageStart("手机号设置修改页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("手机号设置修改页面");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending ticks stops the handler from updating sendSmsButton after the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            // Stops the queue's dispatch of requests once the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
