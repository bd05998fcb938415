/*
 * Lists the user's coin recharge log, fetched page by page from the server with Volley and shown
 * in a ListView. loadRecords builds a GET URL from the page, a date filter and the stored token,
 * sends the stored cookies as a header, and on a code-0 reply replaces or extends the records list
 * that RecordAdapter reads directly. A date popup resets paging to page 1 with a new filter;
 * pulling the header reloads page 1 and pulling the footer requests the next page, both with the
 * last filter kept in dateType. The page counter is rolled back when a load-more request fails so
 * the same page is asked for again.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.valrira.student.adapter.DatePickAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import model.DateOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener{

    /**
     * Created in initData; every loadRecords call adds its request to this queue.
     */
    private RequestQueue requestQueue = null;
    /**
     * Both are read from the Login preferences in initData and stay null if the keys are absent;
     * token goes into the query string, cookies into the Cookie header.
     */
    private String token;
    private String cookies;
    /**
     * The same list instance is handed to RecordAdapter, so changing it here and then calling
     * notifyDataSetChanged is how the list view updates.
     */
    private List<RechargeRecord> records;
    private FrameLayout loadingLayout;
    private PopupWindow datePopup;
    /**
     * Page last requested; the date popup and header pull reset it to 1, the footer pull
     * increments it, and failed load-more requests decrement it.
     */
    private int page = 1;
    /**
     * The date_type of the last load, which pulling down or up keeps.
     */
    private String dateType = "all";
    private FrameLayout blankLayout;
    private List<DateOption> dateOptions;
    private TextView iconBack;
    private Typeface typeface;
    private LinearLayout sortLayout;
    private TextView  tvType;
    private RelativeLayout backLayout;
    private RecordAdapter adapter;
    private ListView listView;
    private PullToRefreshView refreshView;
    /**
     * Labels shown in the date popup; positions 0 to 4 map in the click switch to date_type all,
     * today, week, month and halfyear, so this order must stay in step with that switch.
     */
    public static final String[] DATE_OPTIONS = new String[] {"全部", "今天", "一周", "一个月", "半年"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        // initData must run before initViews because the adapter is built on records, and
        // initDatePopup creates datePopup, which the sort layout's click listener shows. The first
        // load asks for page 1 of all records with neither flag set, so no refresh-complete call
        // follows.
        initData();
        initViews();
        initDatePopup();
        loadRecords(1,"all",false,false);
    }

    /**
     * 初始化数据，超级币记录
     */
    private void initData(){
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        token = preferences.getString("token", null);
        records = new ArrayList<RechargeRecord>();
    }

    private void initViews(){
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        tvType = (TextView) findViewById(R.id.tv_type);
        sortLayout = (LinearLayout) findViewById(R.id.layout_sort);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePopup.showAsDropDown(tvType);
            }
        });
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView)findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(dpToPx(this,15));
        loadingView.setMaxRadius(dpToPx(this,7));
        loadingView.setMinRadius(dpToPx(this,3));
        listView = (ListView) findViewById(R.id.listview_history);
        adapter = new RecordAdapter(this,records);
        listView.setAdapter(adapter);
    }

    /**
     * Builds one DateOption per label with its index; an item click marks the choice, shows its
     * label, closes the popup and reloads page 1 with the matching date_type, each case setting
     * page first so later footer pulls count from 1.
     */
    private void initDatePopup(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_charge_datepick,null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_date);
        dateOptions = new ArrayList<DateOption>();
        for (int i = 0; i < DATE_OPTIONS.length; i++) {
            DateOption option = new DateOption();
            option.index = i;
            option.name = DATE_OPTIONS[i];
            dateOptions.add(option);
        }
        final DatePickAdapter adapter = new DatePickAdapter(this,dateOptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                tvType.setText(dateOptions.get(position).name);
                datePopup.dismiss();
                switch (position){
                    case 0:
                        page = 1;
                        loadRecords(page,"all",false,false);
                        break;
                    case 1:
                        page = 1;
                        loadRecords(page,"today",false,false);
                        break;
                    case 2:
                        page = 1;
                        loadRecords(page,"week",false,false);
                        break;
                    case 3:
                        page = 1;
                        loadRecords(page,"month",false,false);
                        break;
                    case 4:
                        page = 1;
                        loadRecords(page,"halfyear",false,false);
                        break;
                }
            }
        });
        // Focusable popup sized to its content; the background drawable has alpha 0, so it is
        // fully transparent.
        datePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
    }

    /**
     * Records type in dateType before sending, so later pulls reuse the filter of the most recent
     * request, even one still in flight or failed. For page 2 and week the query reads
     * page=2&page_size=20&date_type=week&token= followed by the stored token, with no URL
     * encoding.
     */
    private void loadRecords(int page, final String type, final boolean isRefresh, final boolean isLoadMore){
        dateType = type;
        String url = AppConfig.serverUrl +"charge/log?page="+page+"&page_size=20&date_type="+type+"&token="+token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // The listener is raw-typed, so the reply is cast back to the JSONObject that a
                // JsonObjectRequest delivers.
                JSONObject resp = (JSONObject) response;
                parseResponse(resp);
            }

            public void parseResponse(JSONObject response) {
                Log.i("resp", response.toString());
                try {
                    // Records change only when code is 0, but the loading layout is still hidden
                    // below.
                    if (response.getInt("code") == 0) {
                        JSONObject dataObject = response.getJSONObject("data");
                        JSONArray historyArr = dataObject.getJSONArray("logs");
                        // A first-page load, from creation, a date pick or a header pull, empties
                        // the list so the reply replaces it; a load-more keeps it and appends.
                        if (!isLoadMore){
                            records.removeAll(records);
                        }
                        // An empty page shows a no-more-data toast on load-more and leaves the
                        // shown rows; on any other load it reveals the blank layout over the now
                        // empty list.
                        if (historyArr.length()<1){
                            if (isLoadMore){
                                Toast.makeText(RechargeHistoryActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }else{
                                blankLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            blankLayout.setVisibility(View.GONE);
                        }
                        // Each entry must have pay_time, payport, price and amount; a missing key
                        // throws JSONException, which skips the rest of this branch to the catch,
                        // though the loading layout is still hidden afterwards.
                        for (int i = 0; i < historyArr.length(); i++) {
                            JSONObject object = historyArr.getJSONObject(i);
                            RechargeRecord record = new RechargeRecord();
                            record.payTime = object.getString("pay_time");
                            record.payPort = object.getString("payport");
                            record.price = object.getString("price");
                            record.amount = object.getString("amount");
                            records.add(record);
                        }
                        adapter.notifyDataSetChanged();
                        // The footer or header is closed one second after the rows update, through
                        // a Handler posting on the thread running this callback.
                        if (isLoadMore){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onFooterRefreshComplete();
                                }
                            },1000);
                        }else if (isRefresh){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onHeaderRefreshComplete();
                                }
                            },1000);
                        }
                    } else if (isLoadMore){
                        RechargeHistoryActivity.this.page--;
                        refreshView.onFooterRefreshComplete();
                    } else if (isRefresh){
                        refreshView.onHeaderRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(RechargeHistoryActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                // Network failures use the same rollback but close the footer or header at once,
                // without the one-second delay used on success.
                if (isLoadMore){
                    RechargeHistoryActivity.this.page--;
                    refreshView.onFooterRefreshComplete();
                } else if (isRefresh){
                    refreshView.onHeaderRefreshComplete();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the cookie string saved at login as the Cookie header.
                HashMap headers = new HashMap();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onFooterRefresh(com.valrira.student.view.PullToRefreshView view) {
        // page is advanced before the request. It is rolled back if the request fails, but not if
        // the page comes back empty.
        ++page;
        loadRecords(page,dateType,false,true);
    }

    @Override
    public void onHeaderRefresh(com.valrira.student.view.PullToRefreshView view) {
        // Restarts at page 1 with isRefresh true, so a successful reply replaces the list and then
        // closes the header.
        page=1;
        loadRecords(page,dateType,true,false);
    }

    /**
     * Required by the pull listener interfaces; partial and ongoing pulls trigger nothing here.
     */
    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    /**
     * Reads the activity's records list by reference and renders each entry as date, payment port
     * and a yuan amount.
     */
    private class RecordAdapter extends BaseAdapter{

        private List<RechargeRecord> records;
        private Context context;

        public RecordAdapter(Context context, List<RechargeRecord> records){
            this.context=context;
            this.records=records;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_charge_history,null);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            RechargeRecord record = records.get(position);
            // Keeps the first ten characters, so a pay_time of the form yyyy-MM-dd HH:mm:ss shows
            // only yyyy-MM-dd; a shorter string throws StringIndexOutOfBoundsException.
            String time = record.payTime.substring(0,10);
            holder.timeView.setText(time);
            String port = record.payPort;
            holder.typeView.setText(port);
            // Rows whose port equals this label show the amount field, all others the price field,
            // each followed by the yuan character.
            if (port.equals("后台充值")){
                holder.priceView.setText(record.amount+"元");
            }else{
                holder.priceView.setText(record.price +"元");
            }
            return convertView;
        }
        class ViewHolder {
            TextView timeView;
            TextView priceView;
            TextView typeView;
        }
    }

    @Override
    public void onResume() {
        // Page start goes before super.onResume and the matching end before super.onPause, under
        // the same page name.
        MobclickAgent.onPageStart("充值历史页面"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("充值历史页面");
        super.onPause();
    }

    /**
     * 超级币记录实体类
     */
    public class RechargeRecord{
        /**
         * The fields hold the raw strings of the log keys pay_time, payport, price and amount,
         * with no parsing.
         */
        public String payTime;
        public String payPort;
        public String price;
        public String amount;
    }

}
