/*
 * Shows the course study records a page at a time. loadData fetches page 1, and
 * LoadMoreScrollListener asks for each following page as the list is scrolled. Every parsed page
 * is appended to the adapter. An empty first page shows the blank layout, while an empty later
 * page only shows a "no more records" toast.
 */
package com.valrira.student.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrira.student.R;
import com.valrira.student.adapter.MyRVCourseRecordAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.model.CourseRecordBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import listener.LoadMoreScrollListener;

/**
 * 课程学习记录：每门课的积分、答题和看视频时长、正确率与进度，滚到底时取下一页。
 */
public class CourseRecordActivity extends BaseActivity {
    private RecyclerView recordList;
    private FrameLayout blankLayout;
    /**
     * appendData only adds, so the adapter ends up holding every page loaded so far, in request
     * order.
     */
    private MyRVCourseRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_record;
    }

    @Override
    public void initView() {
        recordList = (RecyclerView) findViewById(R.id.rv_record);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        adapter = new MyRVCourseRecordAdapter(this);
        recordList.setAdapter(adapter);
        recordList.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The requested page is currentPage plus 2, because loadData always fetches page 1
                // itself. For example, a currentPage of 0 asks for page 2.
                loadRecords(currentPage + 2);
            }
        });
    }

    @Override
    public void loadData() {
        loadRecords(1);
    }

    private void loadRecords(final int page) {
        // The page number and the saved login token are sent as query parameters.
        String url = AppConfig.serverUrl + "course/record?page=" + page + "&token="
                + getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        HttpHelper.request(this, url, "courseRecord", new ResponseCallback(this, "courseRecord", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    // The top-level "data" must be an array; anything else throws JSONException,
                    // which shows the load-failed toast, and nothing is appended.
                    List<CourseRecordBean.DataBean> records = new Gson().fromJson(new JSONObject(response).getJSONArray("data").toString(),
                            new TypeToken<List<CourseRecordBean.DataBean>>() {
                            }.getType());
                    // Appended before the checks below, so an empty page adds nothing but is still
                    // handled.
                    adapter.appendData(records);
                    // Only the first page decides whether the blank layout shows, so a later empty
                    // page never hides records already on screen.
                    if (page == 1) {
                        blankLayout.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (records.isEmpty()) {
                        Toast.makeText(CourseRecordActivity.this, "没有更多记录了", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CourseRecordActivity.this, "加载记录失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(CourseRecordActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
