/*
 * Lists the phone, email and password rows and opens the matching settings screen on tap. The
 * phone is first taken from the launching intent's "phoneNum" extra. Every onResume then refetches
 * both phone and email from the server, so the rows reflect changes made on the child screens.
 * phoneNum and emailState keep the latest values and decide whether a child screen binds or
 * changes.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.PersonalItemView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libhttp.model.PersonalDetailBean;

import retrofit2.Call;

/**
 * 账号与安全：手机号、邮箱、密码
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private PersonalItemView pivPhone;
    private PersonalItemView pivEmail;
    private String phoneNum;
    private int emailState;//0 未绑定邮箱，1 已绑定

    @Override
    public int getLayoutId() {
        return R.layout.activity_accountsafe;
    }

    @Override
    public void initView() {
        pivPhone = (PersonalItemView) findViewById(R.id.piv_phone);
        pivEmail = (PersonalItemView) findViewById(R.id.piv_email);
        // An absent extra gives null, which shows as "未绑定" until the server answers.
        showPhone(getIntent().getStringExtra("phoneNum"));
    }

    @Override
    public void initListener() {
        pivPhone.setOnClickListener(this);
        pivEmail.setOnClickListener(this);
        findViewById(R.id.piv_password).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the phone or email screen, the rows show what the server now holds.
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                showPhone(response.getData().getPhone());
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        // The email comes from a separate detail call. The two requests run independently, so
        // either row may update first or fail with its own toast.
        apiService.getPersonalDetail().enqueue(new HttpCallback<BaseResponse<PersonalDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalDetailBean>> call, BaseResponse<PersonalDetailBean> response) {
                String email = response.getData().getUser().getEmail();
                // Only a null email counts as unbound; an empty string is treated as bound.
                emailState = email == null ? 0 : 1;
                pivEmail.setTvDescribe(email == null ? "未绑定" : email);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPhone(String phone) {
        // Kept so onClick can choose bind or change without another request.
        phoneNum = phone;
        pivPhone.setTvDescribe(TextUtils.isEmpty(phone) ? "未绑定" : phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.piv_phone:
                // "type" "0" binds a phone, "1" changes the bound one.
                startActivity(new Intent(context, PhoneSettingActivity.class).putExtra("type", TextUtils.isEmpty(phoneNum) ? "0" : "1"));
                break;
            case R.id.piv_email:
                // "type" 0 binds an email, 1 changes it.
                startActivity(new Intent(context, EmailSettingActivity.class).putExtra("type", emailState));
                break;
            case R.id.piv_password:
                startActivity(new Intent(context, PassWordSetting.class));
                break;
        }
    }
}
