/*
 * Helpers for screens that call setContentView themselves: a typed view lookup, dp-to-pixel
 * conversion and a shared loading dialog that several method names reach.
 */
package com.valrira.student.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.icy.libutil.DensityUtil;

/**
 * 自己 setContentView 的页面的基类：查找 View、加载对话框、dp 换算
 */
public class OldBaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    public <T extends View> T findView(int id) {
        // The result is cast to whatever T the caller assigns it to; a wrong type shows up as a
        // ClassCastException at the caller.
        return findViewById(id);
    }

    public int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(String message) {
        // Built once and reused. It can't be cancelled by back or outside taps, so one of the hide
        // methods has to close it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * All the dismiss, hide, show and progress variants below end in showLoading or hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void hideProgress() {
        hideLoading();
    }
}
