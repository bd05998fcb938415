/*
 * Shows one refund's status, amount, return way, reason and request time. onCreate sets up the
 * back icon and the title, then loadRefund fetches the refund named by the "rid" extra through
 * HttpHelper and fills five TextViews from the reply's data object. A non-zero code shows the
 * server's msg as a toast instead, and a failed request shows a connection toast.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 查看退款：一笔退款的进度、金额、退回方式和原因
* */
public class RefundWayActivity extends OldBaseActivity {

    /**
     * Refund status 1 is in progress, 2 refunded, 3 refused, as the order list reads it.
     */
    private static final String[] STATUS_TEXTS = new String[]{"", "退款处理中", "退款成功", "退款申请未通过"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_way);
        TextView iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(IconFont.getIconFontTypeface());
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("退款详情");
        // The refund id comes only from the "rid" string extra and goes into the query unchanged.
        loadRefund(getIntent().getExtras().getString("rid"));
    }

    private void loadRefund(String rid) {
        // The token is read from the "Login" preferences and sent as a query parameter next to
        // rid.
        String token = getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        String url = AppConfig.serverUrl + "buy/refund_info?rid=" + rid + "&token=" + token;
        // "RefundWay" is the tag for both HttpHelper and the callback, which uses its default
        // timeout and retry count.
        HttpHelper.request(this, url, "RefundWay", new ResponseCallback(this, "RefundWay", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Code 0 means the data object is present; any other code carries a msg that
                    // is shown instead.
                    if (object.getInt("code") == 0) {
                        // status indexes STATUS_TEXTS directly, so status 2 shows 退款成功 and 0 shows
                        // nothing. The amount is suffixed with 超级币, and the other fields are
                        // copied as given.
                        JSONObject data = object.getJSONObject("data");
                        ((TextView) findViewById(R.id.tv_refund_status)).setText(STATUS_TEXTS[data.getInt("status")]);
                        ((TextView) findViewById(R.id.tv_refund_amount)).setText("退款金额：" + data.getString("amount") + "超级币");
                        ((TextView) findViewById(R.id.tv_refund_way)).setText("退回方式：" + data.getString("way"));
                        ((TextView) findViewById(R.id.tv_refund_reason)).setText("退款原因：" + data.getString("reason"));
                        ((TextView) findViewById(R.id.tv_refund_time)).setText("申请时间：" + data.getString("create_time"));
                    } else {
                        Toast.makeText(RefundWayActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing field stops the fill at that field. Only the
                    // stack trace is printed, and the remaining views keep their layout text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // On failure the views keep their layout text; nothing is retried beyond what the
                // callback itself does.
                Toast.makeText(RefundWayActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
