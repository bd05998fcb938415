/*
 * Composes a new message to one teacher and sends it. initData reads the teacher id from the
 * launching extras. initListeners wires the top bar's right-side text to sending and a text
 * watcher to the length counter. sendMessage posts through the base class's apiService, with a
 * loading indicator shown while the call runs.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class LeaveMessageNewActivity extends BaseActivity {

    @BindView(R.id.topbar)
    TopBar topBar;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_message_length)
    TextView tvMessageLength;
    /**
     * Taken from the "teachId" extra: an empty string when extras exist without that key, and null
     * when there are no extras at all.
     */
    private String teachId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_leavemessage_new;
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                teachId = bundle.getString("teachId", "");
            }
        }
    }

    @Override
    public void initListeners() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text of only spaces count as empty, so nothing is sent;
                // sendMessage still posts the untrimmed text.
                if (etMessage.getText().toString().trim().equals("")){
                    Toast.makeText(context, "请输入留言内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage();
                }
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 100, for example "12/100" for twelve
                // characters; only the label changes here.
                tvMessageLength.setText(s.length()+"/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void sendMessage() {
        // Both callbacks hide the indicator, so the call closes it on either outcome.
        showLoading("正在加载中...");
        apiService.postSendMessageToTeacher("1", teachId, etMessage.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse result) {
                hideLoading();
                Toast.makeText(context, "留言成功", Toast.LENGTH_SHORT).show();
                etMessage.setText("");
                LeaveMessageNewActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(LeaveMessageNewActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("LeaveMessageScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LeaveMessageScreen");
        super.onPause();
    }
}
