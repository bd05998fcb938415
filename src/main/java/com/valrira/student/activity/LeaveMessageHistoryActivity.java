/*
 * Shows the messages already left for one teacher and offers a way to write a new one. Setting up
 * the layout makes the status bar transparent, and the top bar is pushed below it. initData
 * fetches the history through the shared application request queue, and the parsed list drives
 * both the list adapter and the empty-state view. The teacher comes from the "teachId" extra, and
 * the same extras are passed on to the compose screen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.icy.libhttp.token.TokenStore;
import com.valrira.student.R;
import com.valrira.student.adapter.LeaveMessageHistoryAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.util.StatusBarUtil;

import java.util.List;
import java.util.Map;

public class LeaveMessageHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_to_send_message)
    TextView tvToSendMessage;
    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @BindView(R.id.lv_leave_message)
    ListView lvLeaveMessage;
    @BindView(R.id.ll_blank)
    LinearLayout llBlank;

    @Override
    public int getLayoutId() {
        // This works together with initTopBar, which leaves room for the status bar made
        // transparent here.
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_leave_message_history;
    }

    @Override
    public void initTopBar() {
        // On API 19 and later the top bar's top margin is set to the status bar height, so the bar
        // is not drawn under it; older versions keep the margin from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            ((ViewGroup.MarginLayoutParams) rlTopbar.getLayoutParams()).topMargin = statusBarHeight;
        }
    }

    @Override
    public void initData() {
        // The teacher id comes from the "teachId" extra and the token from the shared TokenStore;
        // both are appended straight into the query string.
        String url = AppConfig.serverUrl + "classesMessage?teacher_id=" + getIntent().getStringExtra("teachId") + "&token=" + TokenStore.getTokenStore().getToken();
        APP.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Map<String, String>> messages = MessageJsonParser.parseMessages(response);
                lvLeaveMessage.setAdapter(new LeaveMessageHistoryAdapter(context, messages));
                // The adapter is replaced on every response, and the placeholder shows only when
                // the parsed list is empty.
                llBlank.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list and placeholder are left as they were, and only a toast
                // reports it.
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        tvToSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole extras bundle is forwarded, so LeaveMessageNewActivity receives the
                // same "teachId" that it reads in its initData.
                Intent intent = new Intent(context, LeaveMessageNewActivity.class);
                Bundle bundle = getIntent().getExtras();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
