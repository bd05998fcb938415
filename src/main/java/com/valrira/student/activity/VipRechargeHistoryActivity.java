/*
 * Fetches the user's VIP recharge records from the server and lists them, newest data replacing
 * the old on every load. `onCreate` fills the credentials and the shared `records` list in
 * `initData` before `initViews` builds the adapter around that same list. It then shows a loading
 * indicator and calls `loadHistory`, whose response listener clears and refills `records` in place
 * and notifies the adapter. A header pull repeats the load; footer loading is switched off. Each
 * of the four outcomes (success, non-zero code, JSON error, network error) hides both loading
 * views and, for a pull, ends the header refresh.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip充值记录
 */
public class VipRechargeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    private TextView iconBack;
    private TextView tvTitle;
    private ListView listViewHistory;
    private PullToRefreshView refreshView;
    private HistoryAdapter adapter;
    /**
     * Created in `initData` and handed to the adapter by reference, so `loadHistory` must clear
     * and refill this list rather than replace it, or the adapter would keep showing the old one.
     */
    private List<RechargeRecord> records;
    private int page = 1;
    private String token;
    private String cookies;
    private FrameLayout layoutBlank;
    private FrameLayout layoutLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge_history);
        // Must run before `initViews`, because the adapter built there needs the non-null
        // `records` list created here.
        initData();
        initViews();
        // The indicator shown here is hidden by whichever listener in `loadHistory` finally
        // answers.
        showLoading("努力加载中…");
        loadHistory(false);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Both values default to null when the "Login" preferences lack them; the request is still
        // sent with them.
        cookies = sPreferences.getString("Cookies", null);
        token = sPreferences.getString("token", null);
        records = new ArrayList<>();
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // All records come back in one response, so only the header pull is used and
        // `onFooterRefresh` stays empty.
        refreshView.setEnablePullLoadMoreDataStatus(false); //关闭上拉加载更多
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("vip记录");

        layoutBlank = (FrameLayout)findViewById(R.id.layout_blank);
        layoutLoading = (FrameLayout)findViewById(R.id.layout_loading);

        listViewHistory = (ListView) findViewById(R.id.listview_history);
        adapter = new HistoryAdapter(this,records);
        listViewHistory.setAdapter(adapter);

    }

    /**
     * `isPullRefresh` tells the listeners whether a header refresh animation is running and must
     * be ended; the first load from `onCreate` passes false.
     */
    private void loadHistory(final boolean isPullRefresh){
        // The token goes in the query string, while the cookie goes in a header through
        // `getHeaders` below.
        String url = AppConfig.serverUrl+"member/vip"+"?token="+token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }

                    public void parseResponse(JSONObject response) {
                        try {
                            if(response.getInt("code") == 0) {
                                JSONArray array = response.getJSONArray("data");
                                // Removing every element of the list from itself empties it in
                                // place, keeping the adapter's reference valid, so a reload
                                // replaces rather than appends.
                                records.removeAll(records);
                                // An empty "data" array shows the blank layout; any record hides
                                // it again.
                                if(array.length() < 1)
                                    layoutBlank.setVisibility(View.VISIBLE);
                                else
                                    layoutBlank.setVisibility(View.GONE);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    RechargeRecord rechargeRecord = new RechargeRecord();
                                    // `getString` throws `JSONException` when a key is missing,
                                    // which jumps to the catch below with the records added so far
                                    // kept; for example, if the third item lacks "fee", the first
                                    // two are shown.
                                    rechargeRecord.payTime = obj.getString("pay_time");
                                    rechargeRecord.payport = obj.getString("payport");
                                    rechargeRecord.fee = obj.getString("fee");
                                    rechargeRecord.months = obj.getString("months");
                                    records.add(rechargeRecord);
                                }
                                adapter.notifyDataSetChanged();

                                if(isPullRefresh) { //下拉刷新
                                    // On success the header indicator closes after a 1000 ms
                                    // delay, while the failure paths close it at once.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onHeaderRefreshComplete();
                                        }
                                    }, 1000);
                                }
                                layoutLoading.setVisibility(View.GONE);
                                hideLoading();
                            }else {
                                if(isPullRefresh) {
                                    refreshView.onHeaderRefreshComplete();
                                }
                                layoutLoading.setVisibility(View.GONE);
                                hideLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Redraws the list with whatever records were added before the parse
                            // failed.
                            adapter.notifyDataSetChanged();
                            if(isPullRefresh) {
                                refreshView.onHeaderRefreshComplete();
                            }
                            layoutLoading.setVisibility(View.GONE);
                            hideLoading();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isPullRefresh) {
                    refreshView.onHeaderRefreshComplete();
                }
                layoutLoading.setVisibility(View.GONE);
                hideLoading();
                // Only the network-error path tells the user; the other failure paths are silent.
                Toast.makeText(VipRechargeHistoryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reads the activity's `records` list directly, so it reflects each in-place refill once
     * `notifyDataSetChanged` is called.
     */
    private class HistoryAdapter extends BaseAdapter {
        private Context context;
        private List<RechargeRecord> records;

        public HistoryAdapter(Context context, List<RechargeRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply list positions.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its text views cached in a `ViewHolder`
            // tag only when no old row is offered.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_viprecharge_history, null);
                viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
                viewHolder.tvTimeChange = (TextView) convertView.findViewById(R.id.tv_time_change);
                viewHolder.tvPayport = (TextView) convertView.findViewById(R.id.tv_payport);
                viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Keeps the first ten characters of the pay time, e.g. "YYYY-MM-DD hh:mm:ss" becomes
            // "YYYY-MM-DD"; a value shorter than ten characters throws
            // `StringIndexOutOfBoundsException`.
            String payDate = records.get(position).payTime.substring(0,10);
            viewHolder.tvCreateTime.setText(payDate);
            // Months and fee are shown as sent, with units added: months "3" and fee "30" display
            // as "+3月" and "30元".
            viewHolder.tvTimeChange.setText("+"+records.get(position).months +"月");
            viewHolder.tvValue.setText(records.get(position).fee + "元");

            // Maps each known payport code to a display label; any code matching none of the four
            // falls to the final branch and shows "体验".
            if (records.get(position).payport.equals("alipay")) {
                viewHolder.tvPayport.setText("支付宝");
            }else if (records.get(position).payport.equals("wxpay")){
                viewHolder.tvPayport.setText("微信");
            }else if(records.get(position).payport.equals("admin")){
                viewHolder.tvPayport.setText("后台添加");
            }else if(records.get(position).payport.equals("kbpay")) {
                viewHolder.tvPayport.setText("oppo支付");
            }else{
                viewHolder.tvPayport.setText("体验");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvCreateTime;
            TextView tvTimeChange;
            TextView tvPayport;
            TextView tvValue;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads the whole list with the pull flag set, so the header refresh is ended when the
        // response arrives.
        loadHistory(true);
    }

    @Override
    public void onResume() {
        // Analytics page tracking; the start here pairs with the end in `onPause`.
        MobclickAgent.onPageStart("VIP充值历史页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("VIP充值历史页面");
        super.onPause();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    /**
     * Holds the four JSON fields as raw strings; formatting happens only in `getView`.
     */
    private class RechargeRecord {
        public String payTime;
        public String payport;
        public String fee;
        public String months;
    }
}
