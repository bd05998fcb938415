/*
 * Shows one homework assignment as two lists: exercises to answer and extension videos. The
 * homework ID comes from the launching intent, and the detail request fills one shared video list
 * that backs both adapters. Tapping an exercise starts the answering screen for that video.
 * Tapping a video either plays it or offers a dialog that leads to ordering it. Results from those
 * screens either show a success toast or reload the detail.
 */
package com.valrira.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.ExerciseListAdapter;
import com.valrira.student.adapter.ExerciseVideoListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.HomeworkDetailData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DoHomeWorkNewActivity extends BaseActivity {

    @BindView(R.id.mlv_exercise)
    MyListView mlvExercise;
    @BindView(R.id.mlv_exercise_video)
    MyListView mlvExerciseVideo;
    @BindView(R.id.topbar)
    TopBar topbar;
    private String homeworkId;
    private ExerciseListAdapter exerciseAdapter;
    private ExerciseVideoListAdapter exerciseVideoAdapter;
    private List<HomeworkDetailData.VideosBean> videos;

    /**
     * Decides which path a video tap takes. While it is false, a tap opens the order dialog
     * instead of the player.
     */
    private boolean purchased = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_do_home_work;
    }

    @Override
    public void initView() {
        // Both adapters start on the same empty list, so they show nothing until the detail
        // request returns.
        videos = new ArrayList<>();
        exerciseAdapter = new ExerciseListAdapter(mContext, videos);
        mlvExercise.setAdapter(exerciseAdapter);
        exerciseVideoAdapter = new ExerciseVideoListAdapter(mContext, videos);
        mlvExerciseVideo.setAdapter(exerciseVideoAdapter);
    }

    @Override
    public void initData() {
        // Reads the homework ID from the "id" extra before the request is sent, since
        // loadHomeworkDetail uses this field.
        homeworkId = getIntent().getExtras().getString("id");
        loadHomeworkDetail();
    }

    @Override
    public void initListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //答题作业
        mlvExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, HomeworkExerciseActivity.class);
                Bundle bundle = new Bundle();
                // 开始答题视频id
                bundle.putString("vid", videos.get(position).getClass_video_id());
                intent.putExtras(bundle);
                // Request code 5001 marks this launch; onActivityResult below checks only the
                // result code.
                startActivityForResult(intent, 5001);
            }
        });
        //点播拓展视频
        mlvExerciseVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (purchased) {
                    // The player is opened with canShare set to false and no video data in the
                    // bundle.
                    Intent intent = new Intent(mContext, VideoFullActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canShare", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    final Dialog dialog = new Dialog(mContext, R.style.dialog_center);

                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_exercise_recommend_video, null);
                    dialog.setContentView(view1);
                    dialog.show();
                    TextView tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
                    TextView tv_on_demand = (TextView) view1.findViewById(R.id.tv_on_demand);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    tv_on_demand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 扩展视频点播
                            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5000);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    // 加载作业练习列表
    private void loadHomeworkDetail() {
        // The success callback uses both adapters, so initView must have created them before this
        // response arrives.
        mApiService.getHomeworkDetailData(homeworkId).enqueue(new HttpCallback<BaseResponse<HomeworkDetailData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<HomeworkDetailData>> call, BaseResponse<HomeworkDetailData> response) {
                HomeworkDetailData body = response.getData();
                // If the response has no data, the previous list and both adapters are left
                // unchanged.
                if (body != null) {
                    // Replaces the shared list and hands the new one to both adapters, so the
                    // lists and the click handlers read the same data again.
                    videos = body.getVideos();
                    exerciseAdapter.setVideos(videos);
                    exerciseVideoAdapter.setVideos(videos);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Any error from the request shows its message as a short toast, and the lists
                // stay as they were.
                Toast.makeText(DoHomeWorkNewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Page start here and page end in onPause use the same screen name, so the analytics
        // library can pair them into one visit.
        MobclickAgent.onPageStart("DoHomeworkScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("DoHomeworkScreen");
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code only, not the request code. A result of 5008 shows the
        // success toast, and 5009 reloads the homework detail. Any other code does nothing.
        if (resultCode == 5008) {
            //点播拓展视频成功
            Toast.makeText(mContext, "点播成功", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 5009) {
            loadHomeworkDetail();
        }
    }
}
