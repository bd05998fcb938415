/*
 * Shows a student's homework history one page at a time, grouped by day. onCreate reads the login
 * cookie and token, builds the list, and asks for page 1; each footer pull asks for the next page
 * through the same loadHomework. Each successful response turns its "homeworks" array into one
 * group per date, each with its own per-day adapter. The outer adapter draws one timeline row per
 * group, with that day's items in a nested list. Every failure path goes through loadFailed, which
 * hides the loading views and ends the footer animation.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.valrira.student.adapter.HomeworkOneDayAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.view.MyListView;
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

public class HomeworkHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener,
    PullToRefreshView.OnPullListener {

    private TextView backIcon, titleView;
    private PullToRefreshView refreshView;
    private FrameLayout loadingLayout, blankLayout;
    private ListView listView;
    /**
     * The same list instance is handed to the adapter in initViews, so changing it in place and
     * calling notifyDataSetChanged is what redraws the screen.
     */
    private List<HomeworkHistoryActivity.HomeworkHistoryGroup> groups;
    private HomeworkDateAdapter adapter;
    private Typeface iconTypeface;
    private RequestQueue requestQueue = null;
    /**
     * Server page number, starting at 1. Each footer refresh asks for the next page; a footer
     * request that fails to connect steps it back so that page is asked for again.
     */
    private int page = 1;
    /**
     * Read from the "Login" preferences; the cookie goes out as a header and the token as a query
     * parameter. Both are read again in onRestart.
     */
    private String cookies, token;
    /**
     * Overwritten by each response that carries a "vip" object, and passed by value into the
     * per-day adapters built from that response.
     */
    private boolean vip;
    private String vipDatetime, vipDays;
    /**
     * Filled from the same "days" key as vipDays, but as an int.
     */
    private int vipDayCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkhistory);
        // initData has to run before initViews. The adapter is given the groups list there, and
        // with a null list getCount would throw.
        initData();
        initViews();
        // Every path through loadHomework hides this dialog again: the success branch, loadFailed
        // on a non-zero code, a parse error, or a connection error.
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
        // Only the footer (load more) gesture is active. The list is reloaded from page 1 only in
        // onCreate.
        refreshView.setEnablePullTorefresh(false);
        listView = (ListView) findViewById(R.id.Listview_homeworkbytime);
        adapter = new HomeworkDateAdapter(groups);
        listView.setAdapter(adapter);
    }

    private void initData() {
        // Stopped in onDestroy so queued requests are no longer dispatched after the screen is
        // gone.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        groups = new ArrayList<>();
    }

    /**
     * The page parameter shadows the field. footer selects between appending a later page (true)
     * and replacing the list with a first load (false). Example: page 2 gives
     * "member/homework?page=2&token=<token>&from=app" after the server URL. The log line leaves
     * the token out.
     */
    private void loadHomework(final int page, final boolean footer) {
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
                        // dialog and shows a failure toast.
                        if (code == 0) {
                            JSONObject data = response.getJSONObject("data");

                            // The "vip" object is optional; when it is absent, the values from an
                            // earlier response are kept.
                            JSONObject vipObject = data.optJSONObject("vip");
                            if (vipObject != null) {
                                vip = vipObject.optBoolean("is_vip");
                                vipDatetime = vipObject.optString("datetime");
                                vipDays = vipObject.optString("days");
                                // optInt yields 0 when "days" is missing or not a number.
                                vipDayCount = vipObject.optInt("days");


                            }
                            // Expected shape: data.homeworks is an array of day objects, each with
                            // a "date" string and its own "homeworks" array.
                            JSONArray datas = data.optJSONArray("homeworks");
                            if (datas != null && datas.length() != 0) {
                                if (!footer) {
                                    // Clears the list in place so the adapter keeps the same
                                    // instance. Only a first load clears; footer pages are
                                    // appended after the groups already shown.
                                    groups.removeAll(groups);
                                }

                                for (int i = 0; i < datas.length(); i++) {
                                    // 单天作业记录
                                    JSONObject item = datas.getJSONObject(i);
                                    // getString and getInt throw JSONException on a missing field,
                                    // which ends this response. Groups already added stay and are
                                    // shown, and the loading views are hidden.
                                    String date = item.getString("date");
                                    Log.i("data", date);
                                    JSONArray arr = item.getJSONArray("homeworks");
                                    HomeworkHistoryActivity.HomeworkHistoryGroup group = new HomeworkHistoryActivity.HomeworkHistoryGroup();
                                    group.date = date;
                                    group.homeworks = new ArrayList<>();
                                    for (int j = 0; j < arr.length(); j++) {
                                        JSONObject temp = arr.getJSONObject(j);
                                        HomeworkItem homeworkItem = new HomeworkItem();
                                        homeworkItem.id = temp.getString("id");
                                        homeworkItem.avatar = temp.getString("avatar");
                                        homeworkItem.startTime = temp.getString("starttime");
                                        homeworkItem.endTime = temp.getString("endtime");
                                        homeworkItem.hid = temp.getString("homework_id");
                                        homeworkItem.teacherName = temp.getString("teacher_name");
                                        homeworkItem.name = temp.getString("name");
                                        homeworkItem.completed = temp.getInt("completed");
                                        homeworkItem.submitted = temp.getInt("submitted");
                                        homeworkItem.expire = temp.getInt("expire");
                                        homeworkItem.type = temp.getInt("type");
                                        group.homeworks.add(homeworkItem);
                                    }
                                    // Each day gets its own adapter, built with the vip values
                                    // current at this moment. Later responses do not change
                                    // adapters that already exist.
                                    HomeworkOneDayAdapter oneDayAdapter =
                                        new HomeworkOneDayAdapter(group.homeworks, HomeworkHistoryActivity.this, vip, vipDayCount);
                                    group.adapter = oneDayAdapter;
                                    groups.add(group);
                                }
                                Log.i("size", groups.size() + "");
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing array means no more data. On a footer pull a
                                // toast shows and the animation ends after 1000 ms; on a first
                                // load the blank layout is shown instead.
                                if (footer) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            Toast.makeText(HomeworkHistoryActivity.this, "没有更多作业了", Toast.LENGTH_SHORT).show();
                                            refreshView.onFooterRefreshComplete();
                                        }
                                    }, 1000);

                                } else {
                                    blankLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // On the success path the footer animation ends after 1000 ms, not at
                            // once.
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
                            loadFailed(footer);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        loadFailed(footer);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (footer) {
                        // Changes the field, not the parameter. Example: a pull raises the field
                        // from 2 to 3, the request fails, and the field goes back to 2, so the
                        // next pull asks for page 3 again.
                        HomeworkHistoryActivity.this.page--;
                    }
                    loadFailed(footer);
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
        // Incremented before the request; a connection failure steps it back, so the failed page
        // is asked for again.
        page++;
        loadHomework(page, true);
    }

    /**
     * Shared by the non-zero-code, parse-error and connection-error paths. Unlike the success
     * path, it ends the footer animation at once, without a delay.
     */
    private void loadFailed(boolean footer) {
        loadingLayout.setVisibility(View.GONE);
        hideLoadingDialog();
        if (footer) {
            refreshView.onFooterRefreshComplete();
        }
        Toast.makeText(this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds one row per day group from the list it was given; each row holds that day's homework
     * in a nested MyListView.
     */
    private class HomeworkDateAdapter extends BaseAdapter {
        private List<HomeworkHistoryGroup> dates;

        public HomeworkDateAdapter(List<HomeworkHistoryGroup> dates) {
            this.dates = dates;
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view. The holder is stored as the tag
            // so a reused row skips the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(HomeworkHistoryActivity.this).inflate(R.layout.item_list_homeworkdate, null);
                viewHolder.iconClock = (TextView) convertView.findViewById(R.id.icon_clock);
                viewHolder.iconClock.setTypeface(iconTypeface);
                viewHolder.topDivider = convertView.findViewById(R.id.view_top);
                viewHolder.midDivider = convertView.findViewById(R.id.view_mid);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.homeworkList = (MyListView) convertView.findViewById(R.id.ListView_homework);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            HomeworkHistoryGroup group = dates.get(position);
            // Draws the timeline. With one group, both dividers and the clock are hidden.
            // Otherwise the first row hides its top divider and the last row hides its mid
            // divider. Example with 3 groups: row 0 shows only mid, row 1 shows both, row 2 shows
            // only top. Every branch sets each visibility because a recycled row keeps its old
            // state.
            if (dates.size() == 1) {
                viewHolder.topDivider.setVisibility(View.INVISIBLE);
                viewHolder.midDivider.setVisibility(View.INVISIBLE);
                viewHolder.iconClock.setVisibility(View.INVISIBLE);
            } else {
                if (position == 0) {
                    viewHolder.topDivider.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.topDivider.setVisibility(View.VISIBLE);
                }
                if (position == dates.size() - 1) {
                    viewHolder.midDivider.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.midDivider.setVisibility(View.VISIBLE);
                }
                viewHolder.iconClock.setVisibility(View.VISIBLE);
            }
            viewHolder.timeText.setText(group.date);
            // Rebinds the group's existing per-day adapter on each bind; that adapter is built
            // once in loadHomework.
            viewHolder.homeworkList.setAdapter(group.adapter);
            return convertView;
        }

        private class ViewHolder {
            TextView iconClock;
            View topDivider;
            View midDivider;
            TextView timeText;
            MyListView homeworkList;
        }
    }

    /**
     * One day of history: its date text, its homework items, and the adapter over those items.
     */
    private class HomeworkHistoryGroup {
        String date;
        List<HomeworkItem> homeworks;
        HomeworkOneDayAdapter adapter;
    }

    @Override
    public void onResume() {
        // Umeng page tracking. The start here and the end in onPause must use the same page name.
        MobclickAgent.onPageStart("HomeworkHistoryScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("HomeworkHistoryScreen");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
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
        // Re-reads the login values on return to the screen, so later requests build their URL and
        // header from the current cookie and token.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
    }
}
