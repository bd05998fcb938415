/*
 * Loads the same paged homework history as the grouped screen, but the screen shows one flat list
 * of homework items through HomeworkListAdapter. Each response is parsed into per-date groups,
 * each with a per-day adapter, and every parsed item is also appended to items, the list the
 * screen adapter holds. Footer pulls ask for the next page. A non-zero code or a connection error
 * moves the page counter back, so the same page is asked for on the next pull.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.valrira.student.adapter.HomeworkListAdapter;
import com.valrira.student.adapter.HomeworkOneDayAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import model.HomeworkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkHistoryNewActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener,
    PullToRefreshView.OnPullListener {

    private TextView backIcon, titleView;
    private PullToRefreshView refreshView;
    private FrameLayout loadingLayout, blankLayout;
    private ListView listView;
    /**
     * Filled with one group per date from each response, each with its own per-day adapter; the
     * on-screen list is bound to items instead.
     */
    private List<HomeworkHistoryNewActivity.HomeworkHistoryNewGroup> groups;
    private HomeworkListAdapter adapter;
    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    /**
     * Server page number, starting at 1.
     */
    private int page = 1;
    private String cookies, token;
    /**
     * The same instance is handed to HomeworkListAdapter in initViews, so appending here and
     * notifying redraws the list. It must be created in initData before initViews runs.
     */
    private List<HomeworkItem> items;
    private boolean vip;
    private String vipDatetime, vipDays;
    private int vipDayCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkhistory);
        initData();
        initViews();
        showLoadingDialog("努力加载中…");
        loadHomework(page, false);

    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("作业记录");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setEnablePullTorefresh(false);
        listView = (ListView) findViewById(R.id.Listview_homeworkbytime);
        // The screen adapter takes the flat items list, not the groups.
        adapter = new HomeworkListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        groups = new ArrayList<>();
        items = new ArrayList<>();
    }

    private void loadHomework(final int page, final boolean footer) {
        // Same query as the grouped screen: page number, token, and "from=app". The log line
        // leaves the token out.
        final String url = AppConfig.serverUrl + "member/homework?page=" + page + "&token=" + token + "&from=app";
        Log.i("page", AppConfig.serverUrl + "member/homework?page=" + page);
        JsonObjectRequest request =
            new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("response", response.toString());
                    try {
                        int code = response.getInt("code");
                        // Only code 0 is processed. Any other code hides the loading layout and
                        // dialog and shows a message.
                        if (code == 0) {
                            JSONObject data = response.getJSONObject("data");
                            JSONObject vipObject = data.optJSONObject("vip");
                            // The "vip" object is optional; without it, values from an earlier
                            // response stay.
                            if (vipObject != null) {
                                vip = vipObject.optBoolean("is_vip");
                                vipDatetime = vipObject.optString("datetime");
                                vipDays = vipObject.optString("days");
                                vipDayCount = vipObject.optInt("days");
                            }

                            JSONArray datas = data.optJSONArray("homeworks");
                            if (datas != null && datas.length() != 0) {
                                if (!footer) {
                                    // Only groups is cleared on a first load. items is never
                                    // cleared, so it only grows, with each footer page appended in
                                    // response order.
                                    groups.removeAll(groups);
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    // 单天作业记录
                                    JSONObject item = datas.getJSONObject(i);
                                    String date = item.getString("date");
                                    Log.i("data", date);
                                    JSONArray arr = item.getJSONArray("homeworks");
                                    HomeworkHistoryNewActivity.HomeworkHistoryNewGroup group = new HomeworkHistoryNewActivity.HomeworkHistoryNewGroup();
                                    group.date = date;
                                    group.items = new ArrayList<>();
                                    for (int j = 0; j < arr.length(); j++) {
                                        JSONObject temp = arr.getJSONObject(j);
                                        HomeworkItem homeworkItem = new HomeworkItem();
                                        // The opt* getters yield "" for a missing string and 0 for
                                        // a missing int, so a missing field leaves a default
                                        // instead of aborting the page. subject and subject_id are
                                        // read here as well.
                                        homeworkItem.teacherName = temp.optString("teacher_name");
                                        homeworkItem.name = temp.optString("name");
                                        homeworkItem.startTime = temp.optString("starttime");
                                        homeworkItem.endTime = temp.optString("endtime");
                                        homeworkItem.subject = temp.optString("subject");
                                        homeworkItem.hid = temp.optString("homework_id");
                                        homeworkItem.subjectType = temp.optInt("subject_id");
                                        homeworkItem.id = temp.optString("id");
                                        homeworkItem.avatar = temp.optString("avatar");
                                        homeworkItem.type = temp.optInt("type");
                                        homeworkItem.expire = temp.optInt("expire");
                                        homeworkItem.completed = temp.optInt("completed");
                                        homeworkItem.submitted = temp.optInt("submitted");
                                        group.items.add(homeworkItem);
                                        // Each item goes both into its day's list and into the
                                        // flat list the screen shows.
                                        items.add(homeworkItem);
                                    }

                                    // Built with the vip values current when this response is
                                    // parsed.
                                    group.adapter = new HomeworkOneDayAdapter(group.items,
                                        HomeworkHistoryNewActivity.this, vip, vipDayCount);
                                    groups.add(group);
                                }
                                Log.i("size", groups.size() + "");
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing array means no more data. On a footer pull a
                                // toast shows and the animation ends after 1000 ms; on a first
                                // load the blank layout is shown.
                                if (footer) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            Toast.makeText(HomeworkHistoryNewActivity.this, "没有更多作业了", Toast.LENGTH_SHORT).show();
                                            refreshView.onFooterRefreshComplete();
                                        }
                                    }, 1000);

                                } else {
                                    blankLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // On success the footer animation ends after 1000 ms.
                            if (footer) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        refreshView.onFooterRefreshComplete();
                                    }
                                }, 1000);
                            }
                            loadingLayout.setVisibility(View.GONE);
                            hideLoadingDialog();

                        } else {
                            if (footer) {
                                // Uses the request's page parameter. Example: a request for page 3
                                // returns a non-zero code, so the field becomes 2 and the next
                                // pull asks for page 3 again.
                                HomeworkHistoryNewActivity.this.page = page - 1;
                                refreshView.onFooterRefreshComplete();
                            }
                            loadingLayout.setVisibility(View.GONE);
                            hideLoadingDialog();
                            Toast.makeText(HomeworkHistoryNewActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (footer) {
                        // The same step back as for a non-zero code; here the trigger is a
                        // connection error.
                        HomeworkHistoryNewActivity.this.page = page - 1;
                        refreshView.onFooterRefreshComplete();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    hideLoadingDialog();
                    Toast.makeText(HomeworkHistoryNewActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }) {
                // Every request carries the stored cookie string as its Cookie header.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", cookies);
                    return headers;
                }
            };
        requestQueue.add(request);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; a failed request moves it back so that page is asked
        // for again.
        page++;
        loadHomework(page, true);
    }


    /**
     * One day of history, with its date, items and per-day adapter.
     */
    private class HomeworkHistoryNewGroup {
        String date;
        List<HomeworkItem> items;
        HomeworkOneDayAdapter adapter;
    }

    @Override
    public void onResume() {
        // Umeng page tracking, with the same page name as the grouped history screen. The start
        // here pairs with the end in onPause.
        MobclickAgent.onPageStart("HomeworkHistoryScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("HomeworkHistoryScreen");
        super.onPause();
    }

    /**
     * Required by the PullToRefreshView listener interfaces; nothing happens on these pulls.
     */
    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the login values on return, so the next request uses the current cookie and
        // token.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
    }
}
