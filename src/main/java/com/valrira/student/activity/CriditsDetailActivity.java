/*
 * Shows the signed-in user's credit log as a paged list fetched over HTTP, with a pop-up filter
 * for a date range and a log type. onCreate reads the cookie and token from the "Login"
 * preferences and creates the Volley queue before building the views, because initViews
 * immediately requests the first page. Each successful response fills the logs list behind the
 * adapter and rebuilds typeNames, which the filter's type wheel reads. The search button stores
 * startTime, endTime and typeIndex and reloads page 1, replacing the list. A footer pull
 * increments page and appends the next page using those stored values.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.valrira.student.adapter.CreditLogAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.datepick.ArrayWheelAdapter;
import com.valrira.student.view.datepick.NumericWheelAdapter;
import com.valrira.student.view.datepick.WheelView;
import com.valrira.student.view.datepick.OnWheelChangedListener;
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
 * 查看积分
 */
public class CriditsDetailActivity extends OldBaseActivity
        implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private Typeface iconFont;
    private TextView backIcon;
    private TextView sortIcon;
    private TextView blankText;

    private ListView listView;
    private RelativeLayout sortLayout;
    private RelativeLayout rootLayout;
    private CreditLogAdapter logAdapter;
    private PullToRefreshView refreshView;
    private WheelView wl_type;
    private WheelView wl_year;
    private WheelView wl_month;
    private WheelView wl_day;
    private PopupWindow filterPopup;
    private FrameLayout blankLayout;
    private FrameLayout loadingLayout;

    private String cookies;
    private String token;
    /**
     * Labels of the log types from the latest successful response. Index i is the type that is
     * sent as "i" when filtering. Null until a response arrives.
     */
    private String[] typeNames;
    /**
     * Last page requested. It starts at 1, grows by one per footer pull, is reset to 1 by a new
     * search and is stepped back when a load-more request fails.
     */
    private int page = 1;
    /**
     * Which label the date wheels fill: 1 for the start date and 2 for the end date. It stays 0
     * until either row is tapped.
     */
    private int dateTarget = 0;
    /**
     * Position confirmed on the type wheel. It is 0 until a type is confirmed and is sent as the
     * type with every footer load.
     */
    private int typeIndex;
    /**
     * Filter dates as yyyy-MM-dd text, where empty means no bound is sent. They keep their values
     * across popups until a later search overwrites them.
     */
    private String startTime = "";
    private String endTime = "";
    private RequestQueue requestQueue = null;

    /**
     * Backing list shared with the adapter. The response callback, which Volley runs on the main
     * thread, changes it and then calls notifyDataSetChanged.
     */
    private List<CreditLog> logs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_detail);
        // Must run before initViews, because initViews calls loadLogs, which needs the request
        // queue and the token.
        loadLoginInfo();
        initViews();
    }

    private void initViews() {
        iconFont = IconFont.getIconFontTypeface();
        backIcon = (TextView) findViewById(R.id.icon_back);
        sortIcon = (TextView) findViewById(R.id.tv_sort);
        backIcon.setTypeface(iconFont);
        sortIcon.setTypeface(iconFont);
        backIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        blankText = (TextView) findViewById(R.id.tv_blank);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadView = (LoadingView) findViewById(R.id.loadingview);
        loadView.setDuration(2000);
        loadView.setmTwoBallColor(0xFF1997EB);//圆的颜色2
        loadView.setOneBallColor(0xFFFFFFFF);//圆的颜色
        loadView.setDistance(dpToPx(this, 15));//圆心距离
        loadView.setMaxRadius(dpToPx(this, 7));//最大半径
        loadView.setMinRadius(dpToPx(this, 3));//最小半径
        sortLayout = (RelativeLayout) findViewById(R.id.layout_sort);
        sortLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built again on every tap, so its labels start from the
                        // layout's defaults while the stored filter values persist.
                        showFilterPopup();
                        // Shows the full-screen popup at the top of the root layout, shifted 69 dp
                        // down.
                        filterPopup.showAtLocation(rootLayout, Gravity.TOP,
                                0, dpToPx(CriditsDetailActivity.this, 69));
                    }
                }
        );

        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // Header pull-to-refresh is switched off, so more entries come only through the footer
        // listener.
        refreshView.setEnablePullTorefresh(false);
        listView = (ListView) findViewById(R.id.listview_detail);

        logs = new ArrayList<CreditLog>();
        logAdapter = new CreditLogAdapter(this, logs);
        listView.setAdapter(logAdapter);


        // First load with no type, no dates and page 1. It is neither a filter nor a load-more, so
        // results are appended to the empty list.
        loadLogs("", page, "", "", false, false);
    }

    private void loadLoginInfo() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        // Either value is null when no login has been stored. The token goes into every request's
        // query and the cookie into its header.
        cookies = pref.getString("Cookies", null);
        token = pref.getString("token", null);
    }

    /**
     * Builds a GET url for the credit log endpoint from the arguments and queues it. The page
     * argument shadows the field, and the error listener compares the two. filter means clear the
     * list and close the popup; loadmore means append and close the footer indicator.
     */
    private void loadLogs(String type, int page, String starttime, String endtime, final boolean filter, final boolean loadmore) {
        String url = AppConfig.serverUrl + "mobile/credits/log?" +
                "type=" + type +
                "&page=" + page +
                "&starttime=" + starttime +
                "&endtime=" + endtime +
                "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }

                    private void parseResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            // Code 0 is success. Besides it, only the login-expired code is
                            // handled, and any other code just hides the loading layout.
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("data");
                                JSONArray jlogs = data.getJSONArray("logs");
                                JSONArray jtypes = data.getJSONArray("types");
                                // A filtered load empties the list first so the results replace
                                // the old entries. Other loads append to what is shown.
                                if (filter) {
                                    logs.removeAll(logs);
                                    filterPopup.dismiss();
                                    blankText.setText("暂无此类型数据");
                                } else {
                                    blankText.setText("你还没有获得积分，赶快去完成任务吧");
                                }
                                if (jlogs.length() > 0) {
                                    for (int i = 0; i < jlogs.length(); i++) {
                                        JSONObject jlog = (JSONObject) jlogs.get(i);
                                        CreditLog log = new CreditLog();
                                        log.id = jlog.getString("id");
                                        log.credits = jlog.getString("credits");
                                        log.desc = jlog.getString("desc");
                                        log.createTime = jlog.getString("create_time");
                                        // A log's numeric type indexes the types array of the same
                                        // response, so type 2 takes the text of types[2].
                                        log.typeText = ((JSONObject) jtypes.get(jlog.getInt("type"))).getString("text");
                                        logs.add(log);
                                    }
                                    blankLayout.setVisibility(View.GONE);
                                } else {
                                    // An empty page after a footer pull only shows a toast and
                                    // leaves earlier entries visible. An empty first or filtered
                                    // load shows the blank layout with the message chosen above.
                                    if (loadmore) {
                                        Toast.makeText(CriditsDetailActivity.this,
                                                "没有更多记录了", Toast.LENGTH_SHORT).show();
                                    } else {
                                        blankLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Rebuilt on each successful response, so the next popup's type
                                // wheel lists the types of the latest response.
                                typeNames = new String[jtypes.length()];
                                for (int i = 0; i < jtypes.length(); i++) {
                                    JSONObject jtype = (JSONObject) jtypes.get(i);
                                    String typeName = jtype.getString("text");
                                    typeNames[i] = typeName;
                                }

                                logAdapter.notifyDataSetChanged();

                                if (loadmore) {
                                    // The footer indicator is closed one second after the data is
                                    // applied.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onFooterRefreshComplete();
                                        }
                                    }, 1000);
                                }

                            } else if (code == BaseResponse.LOGIN_EXPIRED) {
                                LoginHelper.handleLoginExpired(CriditsDetailActivity.this);
                                // After the login-expired handling, the footer indicator is closed
                                // so it does not keep spinning.
                                refreshView.onFooterRefreshComplete();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every handled success response, even one whose parsing threw,
                        // so the loading overlay is hidden once the server has answered.
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingLayout.setVisibility(View.GONE);
                        // Steps page back only when the failed request was a load-more for the
                        // latest page, so the next pull asks for that page again. With page at 3
                        // and page 3 failing, page becomes 2 and the next pull requests 3 again.
                        if (loadmore && CriditsDetailActivity.this.page == page) {
                            CriditsDetailActivity.this.page -= 1;
                        }
                        refreshView.onFooterRefreshComplete();
                        Toast.makeText(CriditsDetailActivity.this,
                                "连接服务器失败，请重试",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored cookie string is attached as the Cookie header of each request built
                // here.
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * 筛选弹框
     */
    private void showFilterPopup() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added. The wheels are then preset to today's
        // date.
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DATE);

        View view = LayoutInflater.from(this).inflate(
                R.layout.popwindow_datepick_bottom, null);

        final LinearLayout datePickLayout =
                (LinearLayout) view.findViewById(R.id.layout_datepick);
        final LinearLayout typePickLayout =
                (LinearLayout) view.findViewById(R.id.layout_typepick);

        RelativeLayout layout_starttime = (RelativeLayout) view.findViewById(R.id.layout_starttime);//起始时间
        RelativeLayout layout_endtime = (RelativeLayout) view.findViewById(R.id.layout_endtime);//结束时间
        RelativeLayout layout_type = (RelativeLayout) view.findViewById(R.id.layout_type);//类型

        final TextView tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
        final TextView tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
        final TextView tv_type = (TextView) view.findViewById(R.id.tv_type);

        wl_year = (WheelView) view.findViewById(R.id.wheel_year);
        wl_month = (WheelView) view.findViewById(R.id.wheel_month);
        wl_day = (WheelView) view.findViewById(R.id.wheel_day);
        wl_type = (WheelView) view.findViewById(R.id.wheel_type);
        // The year wheel covers 2008 to the later of 2021 and the current year, and the item index
        // is the year minus 2008, so 2015 is item 7.
        wl_year.setViewAdapter(new NumericWheelAdapter(this, 2008, Math.max(2021, curYear)));
        wl_year.setCurrentItem(curYear - 2008);
        wl_year.setCyclic(true);
        wl_year.addScrollingListener(wheelListener);
        wl_month.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
        // Wheel positions are zero-based, so January is item 0 and day 1 is item 0.
        wl_month.setCurrentItem(curMonth - 1);
        wl_month.setCyclic(true);
        wl_month.addScrollingListener(wheelListener);
        wl_day.setViewAdapter(new NumericWheelAdapter(this, 1,
                getMonthDays(curYear, curMonth), "%02d"));
        wl_day.setCurrentItem(curDate - 1);
        wl_day.setCyclic(true);
        wl_day.addScrollingListener(wheelListener);
        // Lists the type labels from the last successful response.
        wl_type.setViewAdapter(new ArrayWheelAdapter<String>(this, typeNames));
        wl_type.setCyclic(true);
        wl_type.addScrollingListener(wheelListener);

        layout_starttime.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickLayout.setVisibility(View.VISIBLE);
                        dateTarget = 1;
                    }
                }
        );

        layout_endtime.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickLayout.setVisibility(View.VISIBLE);
                        dateTarget = 2;
                    }
                }
        );

        layout_type.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typePickLayout.setVisibility(View.VISIBLE);
                    }
                }
        );

        Button btn_datesure = (Button) view.findViewById(R.id.btn_sure);
        Button btn_datecancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_typesure = (Button) view.findViewById(R.id.btn_typesure);
        Button btn_typecancel = (Button) view.findViewById(R.id.btn_typecancel);
        Button btn_search = (Button) view.findViewById(R.id.btn_search);
        Button btn_search_cancel = (Button) view.findViewById(R.id.btn_search_cancel);

        btn_datesure.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns wheel positions into a zero-padded yyyy-MM-dd string. Year item 7,
                        // month item 0 and day item 8 give 2015-01-09.
                        int nMonthValue = wl_month.getCurrentItem() + 1;
                        String month = "";
                        if (nMonthValue < 10) {
                            month = "0" + nMonthValue;
                        } else {
                            month = "" + nMonthValue;
                        }
                        int nDayValue = wl_day.getCurrentItem() + 1;
                        String day = "";
                        if (nDayValue < 10) {
                            day = "0" + nDayValue;
                        } else {
                            day = "" + nDayValue;
                        }
                        String date = wl_year.getCurrentItem() + 2008 + "-" + month + "-" + day;
                        // With dateTarget still 0, neither label changes and the picker stays
                        // open.
                        switch (dateTarget) {
                            case 1:
                                tv_starttime.setText(date);
                                datePickLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                tv_endtime.setText(date);
                                datePickLayout.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
        );

        btn_datecancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickLayout.setVisibility(View.GONE);
                    }
                }
        );

        btn_typesure.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // typeIndex is stored even when typeNames is null. The label is only set
                        // when names are present.
                        typeIndex = wl_type.getCurrentItem();
                        if (typeNames != null) {
                            tv_type.setText(typeNames[typeIndex]);
                        }
                        typePickLayout.setVisibility(View.GONE);
                    }
                }
        );

        btn_typecancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typePickLayout.setVisibility(View.GONE);
                    }
                }
        );

        btn_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A label still showing its placeholder leaves the matching stored date
                        // unchanged. An untouched start date therefore keeps the previous search's
                        // value, which is empty at first.
                        if (!tv_starttime.getText().toString().equals("请选择起始日期")) {
                            startTime = tv_starttime.getText().toString();
                        }
                        if (!tv_endtime.getText().toString().equals("请选择结束日期")) {
                            endTime = tv_endtime.getText().toString();
                        }

                        // Sends the stored typeIndex, which is 0 unless a type was confirmed.
                        int type = typeIndex;
                        filterPopup.dismiss();
                        // a new search starts again from the first page
                        page = 1;
                        // Filter is true and loadmore false, so the response clears the list,
                        // dismisses the popup and shows the type-specific blank message if nothing
                        // matches.
                        loadLogs("" + type, 1, startTime, endTime, true, false);
                    }
                }
        );

        btn_search_cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterPopup.dismiss();
                    }
                }
        );

        filterPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        //解决键盘遮挡
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        filterPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup's window closes it and consumes the event. Other
                // touches pass through to the popup's views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    filterPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        filterPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Shared by all four wheels, including the type wheel. When any of them stops scrolling, the
     * day wheel is rebuilt for the selected year and month.
     */
    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = wl_year.getCurrentItem() + 2008;
            int n_month = wl_month.getCurrentItem() + 1;
            updateDayWheel(n_year, n_month);
        }
    };

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the other months except February.
     * February gets 29 when the year divides by 4 and 28 otherwise, so (2016, 2) gives 29 and
     * (2015, 2) gives 28.
     */
    private int getMonthDays(int year, int month) {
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
     * Replaces the day adapter so the wheel shows 1 up to the month's length, zero-padded. The
     * wheel's current position is not changed here.
     */
    private void updateDayWheel(int n_year, int n_month) {
        int n_day = getMonthDays(n_year, n_month);
        wl_day.setViewAdapter(new NumericWheelAdapter(this, 1, n_day, "%02d"));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before requesting it and reuses the filter values from the last
        // search. If the request fails, the error listener steps page back.
        page += 1;
        loadLogs("" + typeIndex, page, startTime, endTime, false, true);
    }

    @Override
    public void onResume() {
        // Page start and end are reported under the same name so the analytics library can pair
        // them.
        MobclickAgent.onPageStart("CriditsDetailScreen"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CriditsDetailScreen");
        super.onPause();
    }

    /**
     * One credit log entry, with every field kept as the string the server sent. typeText is the
     * label looked up in the response's types array.
     */
    public class CreditLog {
        public String id;
        public String credits;
        public String desc;
        public String createTime;
        public String typeText;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue when the screen is destroyed so no further queued requests are
            // dispatched for it.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }
}
