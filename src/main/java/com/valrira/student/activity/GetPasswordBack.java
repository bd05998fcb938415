/*
 * Drives the password-reset form. The send button validates the phone number, requests an SMS code
 * and, on success, starts a one-second countdown through handler that keeps the button unclickable
 * until it runs out. The complete button validates phone, code and password in that order, then
 * posts all three and closes the screen on success. Each button stays disabled while its request
 * is in flight and is re-enabled on error.
 */
package com.valrira.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.InputValidator;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import retrofit2.Call;

/**
 * 找回密码：手机号收验证码，再设新密码
 */
public class GetPasswordBack extends BaseActivity {
    private TextView iconBack;
    private EditText editPhonenum, editCaptcha, editPassword;
    private Button btnSendsms, btnComplete;
    /**
     * Starts at 61 because each tick decrements before showing the value, so the first tick
     * shows 60.
     */
    private int countdown = 61;//短信验证码倒计时

    /**
     * Each message of type 1 is one tick and reposts itself while countdown is above 0. At 0 it
     * restores the button and resets countdown for the next send. The visible countdown runs 60,
     * 59 … 1, because the "(0)" text is replaced in the same tick.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                btnSendsms.setText("(" + countdown + ")秒后重发");
                if (countdown > 0) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                } else {
                    btnSendsms.setText("发送验证码");
                    btnSendsms.setClickable(true);
                    countdown = 61;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_password_back;
    }

    @Override
    public void initView() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        editPhonenum = (EditText) findViewById(R.id.edit_phonenum);
        editCaptcha = (EditText) findViewById(R.id.edit_captcha);
        editPassword = (EditText) findViewById(R.id.edit_password);
        btnSendsms = (Button) findViewById(R.id.btn_sendsms);
        btnComplete = (Button) findViewById(R.id.btn_complete);
    }

    @Override
    public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request, so a second tap is ignored; the
                // callbacks in sendSmsCode decide when it comes back.
                if (InputValidator.getInstance().checkPhone(editPhonenum.getText().toString(), context)) {
                    btnSendsms.setText("发送中…");
                    btnSendsms.setClickable(false);
                    sendSmsCode();
                }
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputValidator validator = InputValidator.getInstance();
                // && short-circuits, so the checks stop at the first one that fails.
                if (validator.checkPhone(editPhonenum.getText().toString(), context)
                        && validator.checkVerificationCode(editCaptcha.getText().toString(), context)
                        && validator.checkPassword(editPassword.getText().toString(), context)) {
                    // Disabled until the request finishes; only the error path re-enables it,
                    // since success closes the screen.
                    btnComplete.setClickable(false);
                    resetPassword();
                }
            }
        });
    }

    private void sendSmsCode() {
        apiService.postForgetSMSCode(editPhonenum.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The countdown starts only after the server accepts the request; until then the
                // button keeps its sending label.
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the button is restored at once instead of counting down.
                btnSendsms.setText("发送验证码");
                btnSendsms.setClickable(true);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetPassword() {
        apiService.postFindPassword(editPhonenum.getText().toString(), editCaptcha.getText().toString(),
                editPassword.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "密码已重置，请登录", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                btnComplete.setClickable(true);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler no longer touches the button after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
