/*
 * Shows the user agreement layout with a back icon that closes the screen. initView gives the icon
 * the inherited typeface, and initListener attaches its click through the iconBack field that
 * initView set.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;

/**
 * 用户协议页面
 */
public class UseAgreement extends BaseActivity {
    private TextView iconBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_agreement;
    }

    @Override
    public void initView() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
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
