/*
 * Shows the app's version name, prefixed with "V", on the about screen, using the layout given by
 * getLayoutId.
 */
package com.valrira.student.activity;

import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppUtils;

/**
 * 关于：应用版本
 */
public class AboutCJKTActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppUtils.getVersionName(this));
    }
}
