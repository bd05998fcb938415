/*
 * Shows a list of live courses and opens LiveCourseCenterActivity for the tapped one, passing its
 * cid. initData sets up an empty list and the adapter. Every onResume calls loadCourseList, which
 * fetches the "chapter" list and hands it to the adapter. The click handler finds the tapped row
 * by its position in courseList, so that field must always hold the list the adapter is showing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.LiveCourseListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtil;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.LiveCourseListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LiveCourseListActivity extends BaseActivity
{
    /**
     * Replaced on each successful load, and read by position in the click handler.
     */
    private List<LiveCourseListBean> courseList;
    private LiveCourseListAdapter adapter;
    @BindView(R.id.lv_course)
    ListView lvCourse;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;

    @Override
    public int getLayoutId() {
        // The status bar is made transparent before the layout is returned, and initView then
        // makes room for it.
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_live_course_list;
    }

    @Override
    public void initView() {
        // On KitKat and later the top bar gets a top margin equal to the status bar height, which
        // pushes it below the transparent bar; a 24 px status bar gives a 24 px margin.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            int h= StatusBarUtil.getStatusBarHeight(context);
            ViewGroup.MarginLayoutParams rl= (ViewGroup.MarginLayoutParams)rlTopbar.getLayoutParams();
            rl.topMargin=h;
        }
    }

    @Override
    public void initData() {
        courseList=new ArrayList<>();
        adapter=new LiveCourseListAdapter(context,courseList);
        lvCourse.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
       lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intent=new Intent(LiveCourseListActivity.this,LiveCourseCenterActivity.class);
               intent.putExtra("cid",courseList.get(position).getCid());
               startActivity(intent);
           }
       });

       ivBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
    }

    private void loadCourseList(){
        apiService.getLiveCourseListData("chapter").enqueue(new HttpCallback<BaseResponse<List<LiveCourseListBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<LiveCourseListBean>>> call, BaseResponse<List<LiveCourseListBean>> response) {
                // The field is pointed at the new list before the adapter gets it, so click
                // positions match the rows on screen.
                courseList=response.getData();
                adapter.setCourses(courseList);
            }
            @Override
            public void onError(int code, String message) {
               // A failed load only shows the message, and the previous list stays on screen.
               Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Loading on every resume refreshes the list each time the user comes back, not only on
        // first open.
        loadCourseList();
        MobclickAgent.onPageStart("直播列表页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("直播列表页面");
        super.onPause();
    }
}
