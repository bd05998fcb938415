/*
 * Shows class members in two swipeable tabs and opens an invite screen for whichever tab is
 * visible. initViews builds the teacher and student member fragments and wires them to the pager
 * and tab strip. initData then fetches member data once, hands each member list to its fragment,
 * and stores each invite link and image in fields. The top bar's right text reads those fields at
 * click time, so before the fetch succeeds it passes empty strings. The no-network overlay stays
 * up until a connectivity check passes, and tapping it retries the fetch.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.FragmentTabAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.StudentMemberFragment;
import com.valrira.student.fragment.TeacherMemberFragment;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.TabLayoutUtils;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ClassMemberData;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyClassNewActivity extends BaseActivity {

    @BindView(R.id.tl_class)
    TabLayout tl_class;
    @BindView(R.id.vp_class)
    ViewPager vp_class;
    @BindView(R.id.layout_all)
    RelativeLayout layout_all;
    @BindView(R.id.fm_no_net)
    FrameLayout fmNoNet;

    @BindView(R.id.topbar)
    TopBar topBar;

    private List<Fragment> fragments;
    private TeacherMemberFragment teacherFragment;
    private StudentMemberFragment studentFragment;
    /**
     * Invite links and images start as empty strings, so the invite screen gets empty extras
     * rather than null if it is opened before data arrives or when the response has no invitation.
     */
    private String teacherInviteUrl = "";
    private String studentInviteUrl = "";
    private String studentInviteImg = "";
    private String teacherInviteImg = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_myclass_new;
    }

    @Override
    public void initViews() {
        // -1 means there is no network connection
        if (NetworkUtil.getNetworkType(context) != -1) {
            fmNoNet.setVisibility(View.GONE);
        }
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        topBar = (TopBar) findViewById(R.id.topbar);
        tl_class = (TabLayout) findViewById(R.id.tl_class);
        vp_class = (ViewPager) findViewById(R.id.vp_class);
        // Adding order fixes the tab positions: index 0 is the teacher fragment and index 1 the
        // student fragment, which the invite click handler relies on.
        fragments = new ArrayList<>();
        teacherFragment = new TeacherMemberFragment();
        studentFragment = new StudentMemberFragment();
        fragments.add(teacherFragment);
        fragments.add(studentFragment);
        // Titles are matched to fragments by index, so this array must follow the same order as
        // the fragment list.
        vp_class.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[]{"老师", "学生"}));
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tl_class.setupWithViewPager(vp_class);
        TabLayoutUtils.setIndicator(context, tl_class);
    }


    @Override
    public void initData() {
        // The loading indicator is hidden in both the success and error callbacks.
        showLoading("正在加载中...");
        api.getClassMemberData().enqueue(new HttpCallback<BaseResponse<ClassMemberData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ClassMemberData>> call, BaseResponse<ClassMemberData> response) {
                ClassMemberData data = response.getData();
                ClassMemberData.TeacherInvitationBean teacherInvite = data.getTeacherInvitation();
                // A missing invitation keeps the previous values, which are the initial empty
                // strings on the first load.
                if (teacherInvite != null) {
                    teacherInviteUrl = teacherInvite.getUrl();
                    teacherInviteImg = teacherInvite.getImg();
                }
                ClassMemberData.StudentInvitationBean studentInvite = data.getStudentInvitation();
                if (studentInvite != null) {
                    studentInviteUrl = studentInvite.getUrl();
                    studentInviteImg = studentInvite.getImg();
                }
                // The fragments were created in initViews, which must run before this callback for
                // these calls to reach the pager's pages.
                teacherFragment.setTeachers(data.getTeachers());
                studentFragment.setStudents(data.getStudents());
                hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                // On error the stored invite data and the fragments' lists stay unchanged.
                Toast.makeText(MyClassNewActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListeners() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteClassMemberActivity.class);
                // first tab lists teachers, second tab lists students
                if (vp_class.getCurrentItem() == 0) {
                    intent.putExtra("shareUrl", teacherInviteUrl);
                    intent.putExtra("imageUrl", teacherInviteImg);
                    // invite_type is 1 for the teacher tab and 0 for the student tab.
                    intent.putExtra("invite_type", 1);
                } else {
                    intent.putExtra("shareUrl", studentInviteUrl);
                    intent.putExtra("imageUrl", studentInviteImg);
                    intent.putExtra("invite_type", 0);
                }
                startActivity(intent);
            }
        });
        fmNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only reissued when the check passes, and the overlay is hidden at
                // once, before the new request finishes.
                if (NetworkUtil.getNetworkType(context) != -1) {
                    initData();
                    fmNoNet.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, "联网失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UMShareAPI after super so the share SDK can finish any share
        // flow it started from this activity.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }
}
