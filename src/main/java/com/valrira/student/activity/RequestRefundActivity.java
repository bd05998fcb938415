/*
 * Collects a refund reason and submits it for the order in the "oid" extra. The submit button
 * trims the text and refuses an empty reason. Otherwise requestRefund shows a loading dialog and
 * posts oid and reason through apiService. On success it toasts, sets the result code and closes;
 * on error it hides the dialog and shows the server message.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import retrofit2.Call;

/**
 * 申请退款：填写原因后提交。成功时以结果码 5010 返回，我的订单据此刷新已付款、退款和全部三页
 */
public class RequestRefundActivity extends BaseActivity {

    private EditText etReason;

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_refund;
    }

    @Override
    public void initView() {
        TextView iconBack = (TextView) findViewById(R.id.icon_back);
        // tf, inherited from BaseActivity, draws the back icon glyph.
        iconBack.setTypeface(tf);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("申请退款");
        etReason = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = etReason.getText().toString().trim();
                // Trimming comes first, so a reason of only spaces counts as empty and gets the
                // toast rather than a request.
                if (reason.equals("")) {
                    Toast.makeText(context, "请填写退款原因", Toast.LENGTH_SHORT).show();
                } else {
                    requestRefund(reason);
                }
            }
        });
    }

    private void requestRefund(String reason) {
        // Both callbacks hide this dialog, so it stays up until the request ends either way.
        showLoadingDialog("请稍后...");
        apiService.postRefund(getIntent().getExtras().getString("oid"), reason).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                hideLoadingDialog();
                Toast.makeText(context, "退款申请已提交", Toast.LENGTH_SHORT).show();
                // setResult must run before finish for the opener to receive 5010; leaving by the
                // back icon keeps the default canceled result.
                setResult(5010);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
