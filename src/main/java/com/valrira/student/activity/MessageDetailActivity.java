/*
 * Shows one message's text and date, both taken from the launching intent, and for order messages
 * lets a tap on the content open the order screen. initData chooses the title from the type extra.
 * It then asks MessageUtils whether the message carries cids: if it does, the text becomes
 * clickable link spans, and if not, the text is shown plain. onClick relies on the type and
 * orderType fields that initData stored.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.MessageUtils;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.activity_order_detail)
    RelativeLayout activityOrderDetail;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String type;
    private String message, date;
    /**
     * Defaults to 1, both here and when the intent has no orderType extra.
     */
    private int orderType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(typeface);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        message = intent.getStringExtra("message");
        date = intent.getStringExtra("date");
        orderType = intent.getIntExtra("orderType", 1);
        // Any other type leaves the title as the layout set it.
        if (type.equals("order")) {
            tvTitle.setText("订单详情");
        } else if (type.equals("remind")) {
            tvTitle.setText("消息详情");
        }
        // A null result means there are no cids to link, so the message falls through to the
        // plain-text branch.
        String cids = MessageUtils.getCids(message);
        if (cids != null) {
            String cid_str = MessageUtils.getCidStr(message);
            String vid = MessageUtils.getVid(message);
            Log.e("TAG", "--cid_str" + cid_str + "--vid" + vid);
            // Both branches build the link text the same way; vid is passed when it is found and
            // null otherwise.
            if (vid != null) {
                SpannableStringBuilder spannableStringBuilder = MessageUtils.buildLinkText(this, cids, cid_str, vid);
                tvDetail.setText(spannableStringBuilder);
                // Without LinkMovementMethod the spans would be drawn but would not respond to
                // taps.
                tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                SpannableStringBuilder spannableStringBuilder = MessageUtils.buildLinkText(this, cids, cid_str, null);
                tvDetail.setText(spannableStringBuilder);
                tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            tvDetail.setText(message);
        }
        tvDate.setText(date);
    }

    @Override
    public void initListener() {

    }


    @OnClick({R.id.icon_back, R.id.rl_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.rl_content:
                // Only order messages react to a tap on the content. orderType is sent as a
                // string, so 2 becomes "2".
                if (type.equals("order")) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("type", "" + orderType);
                    startActivity(intent);
                }
                break;
        }
    }
}
