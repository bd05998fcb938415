/*
 * Shows the videos of the course named by the "cid" extra in a ListView. loadData requests the
 * course detail once, builds a VideoItem per video from course-level fields (bought flag,
 * description) and per-video fields, appends each to the list CourseListAdapter was built with,
 * and then notifies the adapter.
 */
package com.valrira.student.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.CourseListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;

import model.VideoItem;
import retrofit2.Call;

/**
 * 一门课程的视频列表：已购买时每个视频可做题、下载，未购买时可展开简介；点开为视频详情。
 * 打开方式：Bundle "cid"。
 */
public class CourseDetailActivity extends BaseActivity {
    private TopBar topbar;
    private ListView videoList;
    /**
     * The adapter built in initView shows this list; loadData only appends to it.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private CourseListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void initView() {
        topbar = (TopBar) findViewById(R.id.topbar);
        videoList = (ListView) findViewById(R.id.listview_video);
        adapter = new CourseListAdapter(this, videos);
        videoList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Requires the starting Intent to carry a Bundle with "cid". The value is final so the
        // callback can copy it into each item.
        final String cid = getIntent().getExtras().getString("cid");
        showLoadingDialog("努力加载中...");
        apiService.getVideoDeatailData(cid, "").enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                hideLoadingDialog();
                VideoDetailBean detail = response.getData();
                // The course title becomes the screen title.
                topbar.setTitle(detail.getTitle());
                for (VideoDetailBean.VideosBean video : detail.getVideos()) {
                    VideoItem item = new VideoItem();
                    // The bought flag is course-wide, so every video gets type 1 when is_buy is 1
                    // and type 0 otherwise.
                    item.type = detail.getIs_buy() == 1 ? 1 : 0;
                    item.cid = cid;
                    item.vid = video.getVid();
                    item.polyvVid = video.getPl_id();
                    item.title = video.getTitle();
                    item.imageUrl = video.getImg();
                    // Each item carries the course description, not a per-video one.
                    item.desc = detail.getDesc();
                    // question_num arrives as a string: null becomes 0, while a non-numeric value
                    // would throw NumberFormatException inside the callback.
                    item.questionCount = video.getQuestion_num() == null ? 0 : Integer.parseInt(video.getQuestion_num());
                    item.doneCount = video.getComplete_question();
                    // The correct rate and the defeat value are turned into text with
                    // String.valueOf.
                    item.accuracy = String.valueOf(video.getCorrect_rate());
                    item.score = video.getCredits();
                    item.beatPercent = String.valueOf(video.getDefeat());
                    item.downloadExtra = "";
                    videos.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // The loading dialog is hidden on both the success and the error path.
                hideLoadingDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
