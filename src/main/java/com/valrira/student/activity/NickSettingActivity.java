/*
 * Lets the user change their nickname. The complete button validates the input, locks itself while
 * a profile update is posted through Retrofit, and unlocks when either callback returns; the
 * screen finishes on success. onCreate builds the views first, then loadLoginInfo reads saved
 * login values into fields and creates a Volley queue that onDestroy stops. onResume and onPause
 * report the page to analytics as a start/end pair.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class NickSettingActivity extends OldBaseActivity {
    private String cookies;// 存储cookies
    /**
     * Filled from the "Login" preferences by loadLoginInfo; each one is null when its key is
     * absent.
     */
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;
    private TextView backIconView;
    private EditText nickInput;
    private Button completeButton;
    /**
     * Created in loadLoginInfo during onCreate; onDestroy calls stop() on it, so it has to exist
     * by then.
     */
    private RequestQueue requestQueue = null;
    private Typeface iconTypeface;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicksetting);
        initViews();
        loadLoginInfo();
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        backIconView = (TextView) findViewById(R.id.icon_back);
        backIconView.setTypeface(iconTypeface);
        nickInput = (EditText) findViewById(R.id.edit_nick);
        completeButton = (Button) findViewById(R.id.btn_complete);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("修改昵称");
        backIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NickSettingActivity.this.finish();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkNickname accepts the current text.
                if (InputValidator.getInstance().checkNickname(NickSettingActivity.this.nickInput.getText().toString(),NickSettingActivity.this)){
                    completeButton.setText("提交中…");
                    // Blocking further taps keeps a second request from going out while one is
                    // pending; both callbacks restore the button.
                    NickSettingActivity.this.completeButton.setClickable(false);
                    submitNickname();
                }
            }
        });

    }

    private void loadLoginInfo() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login",
                MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        csrfCodeKey = sharedPreferences.getString("csrf_code_key", null);
        csrfCodeValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);

    }

    private void submitNickname() {
        // The nickname is read again at send time and passed with the literal "nick" as the second
        // argument.
        RetrofitClient.getAPIService().postUpdateProfile(nickInput.getText().toString(),"nick").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                completeButton.setClickable(true);
                completeButton.setText("完成");
                Toast.makeText(NickSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                NickSettingActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the screen stays open with the button restored, so the user can edit
                // the text and retry; the toast shows the message passed to the callback.
                completeButton.setClickable(true);
                completeButton.setText("完成");
                Toast.makeText(NickSettingActivity.this,msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("昵称设置页面");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("昵称设置页面");
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // The queue is stopped before the base class tears the activity down.
        requestQueue.stop();
        super.onDestroy();
    }
}
