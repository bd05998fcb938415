/*
 * Hosts the registration form. BaseActivity takes the layout id, and initView styles the back icon
 * and adds RegisterFragment into the fl_register container. initListener then makes the icon close
 * the screen.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.RegisterFragment;

/**
 * 注册页面，表单在 RegisterFragment 中
 */
public class RegisterActivity extends BaseActivity {
    private TextView iconBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        // The back icon is a TextView whose glyph is drawn with the inherited typeface field.
        iconBack.setTypeface(typeface);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_register, new RegisterFragment()).commit();
    }

    @Override
    public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
