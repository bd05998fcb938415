/*
 * Shows the signed-in user's credit exchange orders in a pull-to-refresh list, with a right-side
 * dialog to filter them by date range and by success or failure. onCreate reads the saved cookie
 * and token, builds the views and starts an unfiltered load. loadOrders sends a Volley GET,
 * refills the shared records list from the JSON reply, tells the adapter and hides the loading
 * overlay. The dialog's confirm button stores startTime, endTime and orderState in fields, so a
 * later pull-to-refresh repeats the same filter. Tapping a row opens the detail screen with that
 * order's id.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valrira.student.adapter.RecordAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.datepick.NumericWheelAdapter;
import com.valrira.student.view.datepick.OnWheelChangedListener;
import com.valrira.student.view.datepick.WheelView;
import com.icy.libhttp.base.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as all three pull listeners of the refresh view, but only the header refresh
 * triggers a load.
 */
public class ExchangeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullListener, PullToRefreshView.OnPullHalfListener {

    private Typeface iconTypeface;
    /**
     * Backing list shared with recordAdapter; loadOrders clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<ExchangeRecord> records;
    private TextView backView, titleView, rightView;
    /**
     * Built on first open and reused afterwards; its content view is set again on every show.
     */
    private AlertDialog sortDialog;
    private RecordAdapter recordAdapter;
    private ListView listView;
    private FrameLayout blankLayout;
    private FrameLayout loadingLayout;
    private PullToRefreshView refreshView;
    private String cookies;
    private String token;
    private RequestQueue requestQueue = null;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * Which text the date wheels write to: 1 for the start time, 2 for the end time; set when the
     * user taps one of the two texts.
     */
    private int pickTarget = 0;
    /**
     * Set back to true each time the dialog opens; true maps to state "1" and false to "2" on
     * confirm.
     */
    private boolean successSelected = true;

    /**
     * Empty means no bound. They keep the last confirmed filter and are reused by onHeaderRefresh.
     */
    private String startTime = "", endTime = "";
    private String orderState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_history);
        // initData must run first, because initViews ends with loadOrders, which needs
        // requestQueue, token and cookies.
        initData();
        initViews();
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        backView = (TextView) findViewById(R.id.icon_back);
        backView.setTypeface(iconTypeface);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("兑换记录");
        rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setText(R.string.icon_sort);
        rightView.setTypeface(iconTypeface);
        rightView.setTextSize(18);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingview = (LoadingView) findViewById(R.id.loadingview);
        loadingview.setDuration(2000);
        loadingview.setmTwoBallColor(0xff1997eb);//蓝色
        loadingview.setOneBallColor(0xffffffff);//白色
        loadingview.setDistance(dpToPx(this, 15));
        loadingview.setMaxRadius(dpToPx(this, 7));
        loadingview.setMinRadius(dpToPx(this, 3));

        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // Only header refresh is enabled; there is no pull-up to load more.
        refreshView.setEnablePullLoadMoreDataStatus(false);


        listView = (ListView) findViewById(R.id.lsitview_order);
        records = new ArrayList<>();
        recordAdapter = new RecordAdapter(ExchangeHistoryActivity.this, records);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes records directly, so rows and list entries must
                // stay one-to-one.
                String oId = records.get(position).id;
                Intent intent = new Intent(ExchangeHistoryActivity.this, ExchangeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", oId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // First load with empty filters and isRefresh false, so no refresh header is waiting to be
        // closed.
        loadOrders(false, "", "", "");
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Both values come from the "Login" preferences; each is null if it was never stored.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
    }

    private void loadOrders(final boolean isRefresh, String startTime, String endTime, String state) {
        // Filter values are appended as given, so the first load sends empty parameters:
        // start_time=&end_time=&state=.
        String url = AppConfig.serverUrl + "mobile/credits/order?token=" + token + "&start_time=" + startTime + "&end_time=" + endTime + "&state=" + state;
        // Only the base path is logged, not the full URL with the token.
        Log.i("URL", AppConfig.serverUrl + "mobile/credits/order");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONArray array = response.optJSONArray("data");
                                // Empties the list in place before refilling it. A nonzero code
                                // skips this branch, so the old rows stay.
                                records.removeAll(records);
                                // optJSONArray gives null when "data" is missing or not an array;
                                // only then is the blank view shown. An empty array hides it and
                                // leaves an empty list.
                                if (array != null) {
                                    blankLayout.setVisibility(View.GONE);//加载订单数据若服务器不为空
                                    for (int i = 0; i < array.length(); i++) {
                                        // Any missing key makes getString or getInt throw
                                        // JSONException, which ends the loop and jumps to the
                                        // catch below.
                                        JSONObject object = (JSONObject) array.get(i);
                                        ExchangeRecord record = new ExchangeRecord();
                                        record.id = object.getString("id");
                                        record.state = object.getInt("state");
                                        record.total = object.getString("total");
                                        record.quantity = object.getString("quantity");
                                        record.createTime = object.getString("create_time");
                                        record.expressId = object.getString("express_id");
                                        record.expressNo = object.getString("express_no");
                                        record.title = object.getString("title");
                                        record.imageSmall = object.getString("image_small");
                                        record.productId = object.getString("pid");
                                        records.add(record);
                                    }
                                } else {
                                    blankLayout.setVisibility(View.VISIBLE);//加载的订单数据为空
                                }
                                recordAdapter.notifyDataSetChanged();
                                // On success the refresh header closes after one second. For other
                                // codes or parse errors it closes at once below.
                                if (isRefresh) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onHeaderRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            } else if (code == BaseResponse.LOGIN_EXPIRED) {
                                LoginHelper.handleLoginExpired(ExchangeHistoryActivity.this);
                            }
                            // Covers the login-expired code and any other nonzero code, so a
                            // pending refresh always ends.
                            if (code != 0 && isRefresh) {
                                refreshView.onHeaderRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (isRefresh) {
                                refreshView.onHeaderRefreshComplete();
                            }
                        }
                        // Runs after every parsed or failed reply, so the overlay from the first
                        // load is hidden either way.
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: shows a toast, hides the overlay and ends any
                        // refresh in progress.
                        Toast.makeText(ExchangeHistoryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                        loadingLayout.setVisibility(View.GONE);
                        if (isRefresh) {
                            refreshView.onHeaderRefreshComplete();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the cookie string saved at login with every request.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", cookies);
                return map;
            }
        };
        requestQueue.add(request);
    }

    private void showSortDialog() {
        if (sortDialog == null) {
            sortDialog = new AlertDialog.Builder(this).create();
        }
        // show() comes before getWindow().setContentView, so the window exists when its layout is
        // set. Setting the layout again on each open brings the texts and selections back to their
        // layout defaults.
        sortDialog.show();
        Window window = sortDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_style);
        window.setContentView(R.layout.alertdailog_criditsstore_recordsort);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixes the panel at 250dp wide and full height, pinned to the right edge.
        lp.width = dpToPx(this, 250);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.RIGHT);
        /*时间选择*/
        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        final LinearLayout datePickLayout = (LinearLayout) window.findViewById(R.id.layout_datepick);
        final TextView startTimeText = (TextView) window.findViewById(R.id.tv_starttime);
        final TextView endTimeText = (TextView) window.findViewById(R.id.tv_endtime);
        yearWheel = (WheelView) window.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) window.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) window.findViewById(R.id.wheel_day);
        // The wheel covers 2008 through the later of 2021 and the current year, and the index is
        // the year minus 2008.
        yearWheel.setViewAdapter(new NumericWheelAdapter(this, 2008, Math.max(2021, startYear)));
        yearWheel.setCurrentItem(startYear - 2008);
        // Cyclic wheels wrap around: scrolling past the last year returns to 2008.
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(wheelListener);
        monthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
        // Month index is month minus 1; for example, March is index 2.
        monthWheel.setCurrentItem(startMonth - 1);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(wheelListener);
        // The day count is taken from today's month; wheelListener recomputes it after any wheel
        // scroll.
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1, getDaysInMonth(startYear, startMonth), "%02d"));
        dayWheel.setCurrentItem(startDay - 1);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(wheelListener);
        // Tapping either time text shows the same picker and records which text it fills.
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickLayout.setVisibility(View.VISIBLE);
                pickTarget = 1;
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickLayout.setVisibility(View.VISIBLE);
                pickTarget = 2;
            }
        });

        final RelativeLayout successButton = (RelativeLayout) window.findViewById(R.id.btn_success);
        final RelativeLayout failButton = (RelativeLayout) window.findViewById(R.id.btn_unsuccess);
        final View successTag = window.findViewById(R.id.tag_success);
        final View failTag = window.findViewById(R.id.tag_unsuccess);
        // Matches the dialog's fresh layout, which starts with success chosen.
        successSelected = true;
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successButton.setBackgroundResource(R.drawable.bg_exchange_result_yes);//选中成功按钮
                successTag.setVisibility(View.VISIBLE);
                failButton.setBackgroundResource(R.drawable.bg_exchange_result_no);//未选中失败按钮
                failTag.setVisibility(View.GONE);
                successSelected = true;
            }
        });
        failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successButton.setBackgroundResource(R.drawable.bg_exchange_result_no);//未选中成功按钮
                successTag.setVisibility(View.GONE);
                failButton.setBackgroundResource(R.drawable.bg_exchange_result_yes);//选中失败按钮
                failTag.setVisibility(View.VISIBLE);
                successSelected = false;
            }
        });

        Button btn_datesure = (Button) window.findViewById(R.id.btn_datesure);
        btn_datesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds yyyy-MM-dd from the wheel indexes. For example, year index 16, month
                // index 2 and day index 4 give 2024-03-05.
                int month_index = monthWheel.getCurrentItem() + 1;
                String month;
                if (month_index < 10) {
                    month = "0" + month_index;//小于10的月份补0
                } else {
                    month = "" + month_index;
                }
                int day_index = dayWheel.getCurrentItem() + 1;
                String day;
                if (day_index < 10) {
                    day = "0" + day_index;//小于10的日期补0
                } else {
                    day = "" + day_index;
                }
                // The integer sum is evaluated before the string concatenation, so index 16 yields
                // "2024", not "162008".
                String time = yearWheel.getCurrentItem() + 2008 + "-" + month + "-" + day;
                switch (pickTarget) {
                    case 1:
                        startTimeText.setText(time);
                        // Dark text marks a time that has been picked.
                        startTimeText.setTextColor(0xff333333);
                        datePickLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        endTimeText.setText(time);
                        endTimeText.setTextColor(0xff333333);
                        datePickLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        Button btn_datecancel = (Button) window.findViewById(R.id.btn_datecancel);
        btn_datecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickLayout.setVisibility(View.GONE);
            }
        });

        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text keeps its placeholder label until a date is picked. Only a picked date
                // overwrites its field, so an unpicked side keeps the value from an earlier
                // confirm, or empty.
                if (!startTimeText.getText().toString().equals("起始时间")) {
                    startTime = startTimeText.getText().toString();
                }
                if (!endTimeText.getText().toString().equals("结束时间")) {
                    endTime = endTimeText.getText().toString();
                }

                // Order is checked only when both dates were picked in this dialog. If the start
                // is after the end, a toast is shown and the method returns without loading or
                // closing.
                if (!startTimeText.getText().toString().equals("起始时间") && !endTimeText.getText().toString().equals("结束时间")) {
                    long startDate = DateUtils.parseDate(startTime);
                    long endDate = DateUtils.parseDate(endTime);
                    if (startDate > endDate) {
                        Toast.makeText(ExchangeHistoryActivity.this, "结束时间不能比开始时间早", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // "1" filters successful exchanges and "2" failed ones.
                orderState = successSelected ? "1" : "2";
                // Loaded as a non-refresh request; the loading overlay is not shown again.
                loadOrders(false, startTime, endTime, orderState);
                sortDialog.dismiss();
            }
        });
    }

    /**
     * @category 时间选择滚动监听
     */
    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        // Runs when any of the three wheels stops scrolling. It rebuilds the day wheel for the
        // chosen year and month, so switching to February shows 28 or 29 days.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = yearWheel.getCurrentItem() + 2008;
            int n_month = monthWheel.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };

    private void initDay(int year, int month) {
        // Only the adapter is replaced; the day wheel's current index is not changed here.
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1, getDaysInMonth(year, month), "%02d"));
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for any other month except February.
     * February gets 29 when the year divides by 4 and 28 otherwise; for example, (2024, 2) gives
     * 29 and (2023, 2) gives 28.
     */
    private int getDaysInMonth(int year, int month) {
        int day = 30;
        boolean isLeapYear = false;

        switch (year % 4) {
            case 0:
                isLeapYear = true;
                break;
            default:
                isLeapYear = false;
                break;
        }

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = isLeapYear ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * @param pullToRefreshView 刷新历史订单界面
     * @category 自定义刷新view刷新监听
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        // Repeats the last confirmed filter, or the unfiltered query if none was confirmed.
        loadOrders(true, startTime, endTime, orderState);
    }

    /**
     * @category 自定义刷新view加载监听
     */
    @Override
    public void onPullHalf() {
    }

    /**
     * @category 页面自定义的订单列表项目订单信息内部类
     */
    public class ExchangeRecord {
        /**
         * Filled from the JSON keys of the same name in loadOrders; productId comes from "pid" and
         * createTime from "create_time".
         */
        public String id;
        public String total;
        public String quantity;
        public String createTime;
        public String expressId;
        public String expressNo;
        public String title;
        public String imageSmall;
        public String productId;
        /**
         * The only numeric field, read with getInt from "state".
         */
        public int state;
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onResume() {
        // Page timing starts here and ends in onPause, so each visit is paired.
        MobclickAgent.onPageStart("ExchangeHistoryScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ExchangeHistoryScreen");
        super.onPause();
    }
}
