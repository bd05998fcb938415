/*
 * Lets the user change the account email (type 1, with password) or bind a new one (type 0,
 * password field hidden) and ask the server to send a verification mail. onCreate builds the views
 * first, wiring the send button by the intent's "type" extra, then creates a Volley queue and
 * reads the saved login values. A tap validates the email, posts it through RetrofitClient and
 * locks the button. Either callback restores the button, and only success closes the screen. The
 * queue made in initRequest is stopped in onDestroy.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.InputValidator;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * 修改或绑定邮箱界面，发送验证邮件
 */
public class EmailSettingActivity extends OldBaseActivity {
    private TextView iconBack;
    private TextView titleText;
    private EditText emailEdit;
    private EditText passwordEdit;
    private Button sendButton;
    private Typeface iconTypeface;
    /**
     * Stays null until initRequest runs in onCreate, which is why onDestroy checks it before
     * stopping.
     */
    private RequestQueue requestQueue = null;
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emailsetting);
        // Views are wired before the login values are read; the click handlers only need the
        // views, not these fields.
        initViews();
        initRequest();
    }

    /**
     * 简单的数据请求初始化
     */
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        // Each getString falls back to null when a key was never saved under "Login".
        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = settings.getString("Cookies", null);
        csrfKey = settings.getString("csrf_code_key", null);
        csrfValue = settings.getString("csrf_code_value", null);
        token = settings.getString("token", null);
    }

    /**
     * 控件的初始化和声明
     */
    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();

        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        titleText = (TextView) findViewById(R.id.tv_title);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        InputFilter inputFilter = new InputFilter() {
            // Drops an inserted chunk only when it is exactly one space, so typing a space is
            // blocked but pasting "a b" passes unchanged; returning null keeps the source as
            // typed.
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) return "";
                return null;
            }
        };
        passwordEdit.setFilters(new InputFilter[]{inputFilter});

        emailEdit = (EditText) findViewById(R.id.edit_email);
        sendButton = (Button) findViewById(R.id.btn_getemail);


        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 when "type" is absent, so a missing value selects the bind branch; any
        // value other than 0 or 1 leaves the send button with no listener.
        int type = bundle.getInt("type");

        //1更改邮箱   0绑定邮箱
        if (type == 1) {
            titleText.setText("修改邮箱");
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (InputValidator.getInstance().checkEmail(emailEdit.getText().toString(), EmailSettingActivity.this)) {
                        // The request is enqueued before the button is locked; setClickable(false)
                        // keeps further taps from sending duplicates until a callback sets it
                        // clickable again.
                        changeEmail();
                        sendButton.setText("发送中…");
                        sendButton.setClickable(false);
                    }
                }
            });
        } else if (type == 0) {
            // Binding needs only the address, so bindEmail never reads the hidden password field.
            passwordEdit.setVisibility(View.GONE);
            titleText.setText("绑定邮箱");
            emailEdit.setHint("请输入需要绑定的邮箱");
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (InputValidator.getInstance().checkEmail(emailEdit.getText().toString(), EmailSettingActivity.this)) {
                        bindEmail();
                        sendButton.setText("发送中…");
                        sendButton.setClickable(false);
                    }
                }
            });
        }
    }

    /**
     * 绑定邮箱的请求
     */
    private void bindEmail() {
        RetrofitClient.getAPIService().postBindEmail(emailEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Reset comes before finish so the button is consistent even if the screen
                // lingers.
                sendButton.setClickable(true);
                sendButton.setText("获取验证邮件");
                Toast.makeText(EmailSettingActivity.this, "验证邮件发送成功，请登录邮箱验证", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the screen stays open with the server's message, so the user can
                // correct the input and send again.
                sendButton.setClickable(true);
                sendButton.setText("获取验证邮件");
                Toast.makeText(EmailSettingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void changeEmail() {
        // postEmail takes the password first and the email second; spaces were already filtered
        // out of the password as it was typed.
        RetrofitClient.getAPIService().postEmail(passwordEdit.getText().toString(),
                emailEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                sendButton.setClickable(true);
                sendButton.setText("获取验证邮件");
                Toast.makeText(EmailSettingActivity.this, "验证邮件发送成功，请登录邮箱验证", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                sendButton.setClickable(true);
                sendButton.setText("获取验证邮件");
                Toast.makeText(EmailSettingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause, pairing each visible period of the
        // screen.
        MobclickAgent.onPageStart("EmailSettingScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("EmailSettingScreen");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatcher threads so nothing is left running after the
            // activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
