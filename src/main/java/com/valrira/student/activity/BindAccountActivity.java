package com.valrira.student.activity;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.RegisterFragment;

/**
 * 绑定账号：第三方账号尚未绑定时，注册一个与它绑定的账号
 */
public class BindAccountActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindaccount;
    }

    @Override
    public void initView() {
        // The login screen's "openid", "type" and "access_token" go to the registration form,
        // which sends them with the new account.
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_bind, fragment).commit();
    }
}
