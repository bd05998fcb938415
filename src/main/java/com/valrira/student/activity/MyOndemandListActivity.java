/*
 * Shows the signed-in member's on-demand list and opens a course's detail screen when a row is
 * tapped. loadData fetches the list from the server with the token kept in the "Login"
 * preferences. It parses the response's "data" array with Gson into OndemadVideoBean items and
 * hands them to the adapter that initView created. The response callback uses that adapter and
 * blankLayout, so initView must have run before a reply arrives.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrira.student.R;
import com.valrira.student.adapter.OndemandVideoListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.model.OndemadVideoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我点播的课程及其到期时间；点开一门为它的视频列表。
 */
public class MyOndemandListActivity extends BaseActivity {
    private ListView videoList;
    private FrameLayout blankLayout;
    private OndemandVideoListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_ondemand_list;
    }

    @Override
    public void initView() {
        videoList = (ListView) findViewById(R.id.listview_video);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        // The adapter starts with no list, and rows appear only once loadData's reply reaches
        // setVideos.
        adapter = new OndemandVideoListAdapter(this, null);
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOndemandListActivity.this, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row's bean supplies the cid, passed to CourseDetailActivity under the
                // key "cid".
                bundle.putString("cid", ((OndemadVideoBean) adapter.getItem(position)).getCid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // The stored login token goes in as a query parameter.
        String url = AppConfig.serverUrl + "member/ondemand?token="
                + getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        HttpHelper.request(this, url, "ondemandList", new ResponseCallback(this, "ondemandList", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    // The "data" array is turned back into text and read by Gson, with the
                    // TypeToken giving the generic List type. If "data" is missing, the
                    // JSONException is caught and the list and blank view stay as they were.
                    List<OndemadVideoBean> videos = new Gson().fromJson(new JSONObject(response).getJSONArray("data").toString(),
                            new TypeToken<List<OndemadVideoBean>>() {
                            }.getType());
                    adapter.setVideos(videos);
                    // The blank placeholder shows only for an empty list, so a list with rows
                    // hides it.
                    blankLayout.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // On failure only a toast appears, and whatever the list already shows is kept.
                Toast.makeText(MyOndemandListActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
