/*
 * Displays one subject's courses as a pull-to-refresh list, with a tab row of modules that filters
 * the list locally. A load is made when the fragment first becomes visible or when `loaded` is
 * cleared. Its success callback stores `modules` and `courses`, builds the tabs once, fills the
 * adapter and then applies any module switch queued by `switchModule` or `setPendingModule`. A
 * header pull re-requests courses for the current `moduleId`. The `loaded`, `moduleId` and
 * `pendingModuleSwitch` fields are shared by the tab listener, both network callbacks and the
 * public switch methods.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import animator.RecyclerItemAnimator;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.adapter.RvMyCourseAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.MyChapterBean;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectedSimpleListener;
import retrofit2.Call;

public class CoursePagerItemFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {


    @BindView(R.id.tv_version)
    IconTextView tvVersion;
    @BindView(R.id.tv_grade)
    IconTextView tvGrade;
    @BindView(R.id.cb_version)
    CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    CheckBox cbGrade;
    @BindView(R.id.fm_filter)
    FrameLayout fmFilter;
    @BindView(R.id.tl_couse_module)
    TabLayout tlCouseModule;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_tofind)
    TextView tvTofind;
    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;
    @BindView(R.id.ptrv_course)
    PullToRefreshView refreshView;
    private RvMyCourseAdapter adapter;

    // 筛选项
    private int subject = -1;
    private int gradeId = -1;
    private int versionId = -1;
    private int moduleId = -1;
    /**
     * Set by `switchModule`/`setPendingModule` so that the next successful `loadData` selects
     * `moduleId`; cleared after that selection or on a load error.
     */
    private boolean pendingModuleSwitch = false;

    /**
     * Replaced wholesale by each successful `loadData`; tab positions index into this list, so tab
     * order must match it.
     */
    private List<MyChapterBean.ModulesBean> modules = new ArrayList<>();
    private List<MyChapterBean.CourseBean> courses = new ArrayList<>();

    private boolean loaded = false;                                 // 是否加载过数据
    /**
     * Guard read by the tab listener; it is false only while `loadTabs` adds tabs, because adding
     * the first tab to an empty TabLayout selects it.
     */
    private boolean tabSelectionEnabled = true;

    /**
     * Factory that stores `subject` in the arguments bundle, which `onCreate` reads back.
     */
    public static CoursePagerItemFragment newInstance(int subject) {
        CoursePagerItemFragment fragment = new CoursePagerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = bundle.getInt("subject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_course_pager_item, null, false);
    }

    @Override
    public void initView(View view) {
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);              // 设置不上拉加载更多
        refreshView.setOnHeaderRefreshListener(this);
        fmFilter.setVisibility(View.GONE);

        adapter = new RvMyCourseAdapter(mContext, courses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvCourse.setLayoutManager(layoutManager);
        rvCourse.setAdapter(adapter);

        RecyclerItemAnimator animator = new RecyclerItemAnimator(rvCourse);
        rvCourse.setItemAnimator(animator);


        // On a tab change, the module at the same position supplies `moduleId`, and the adapter
        // filters the full `courses` list by it rather than re-requesting.
        tlCouseModule.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabSelectionEnabled) {
                    Log.e("TAG", "OnTabSelectedSimpleListener");
                    int selectedPosition = tab.getPosition();
                    MyChapterBean.ModulesBean modulesBean = modules.get(selectedPosition);
                    moduleId = modulesBean.getId();
                    adapter.filterByMid(courses, moduleId);
                    layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Loads only the first time the page becomes visible while `loaded` is false; every other
     * visibility change just hides the loading indicator.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //对用户可见之后就进行数据的加载
        Log.e("TAGgg", "学科"+subject+"--加载前--" + loaded + "--isVisibleToUser--" + isVisibleToUser);
        if (!loaded && isVisibleToUser) {
            loadData();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void loadData() {
        Log.e("TAGgg", "学科--" + subject + "--加载前--" + loaded + "--rootview--" + (mRootView == null ? 0 : 1) + "--isVisibleToUser--" + getUserVisibleHint());
        // Skips the request until the view exists and the page is visible, so a hint that arrives
        // before `onCreateView` loads nothing and `loaded` stays false for the next call.
        if (mRootView == null || !getUserVisibleHint()) return;
        loaded = false;
        showLoading("努力加载中...");
        Log.e("TAG", "学科" + subject + "--加载前--" + loaded);
        Log.e("TAG", "mAPIService" + mApiService);
        // Always passes -1 for the module, so the response holds every course of the subject;
        // module filtering is then done on the client.
        mApiService.getMyChapter(subject, gradeId, versionId, -1, "android").enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                modules = response.getData().getModules();
                if (subject != -1) {
                    loadTabs();
                } else {
                    tlCouseModule.setVisibility(View.GONE);
                }

                courses = response.getData().getCourse();
                adapter.setData(courses);
                layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                loaded = true;
                Log.e("TAG", "学科" + subject + "--加载后--" + loaded);


                // Runs the queued switch only after tabs and courses are in place, since
                // `selectModule` reads both.
                if (pendingModuleSwitch && subject != -1) {
                    selectModule(moduleId);
                    pendingModuleSwitch = false;
                }
                dismissLoading();
            }

            @Override
            public void onError(int code, String message) {
                pendingModuleSwitch = false;
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }

    @Override
    public void initListeners() {

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank-page retry button reuses the pull-to-refresh request.
                onHeaderRefresh(refreshView);
            }
        });

        tvTofind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the course center with the current subject and module so it can start on
                // the same selection.
                Intent intent = new Intent(mContext, CourseCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("subject", subject);
                bundle.putInt("module", moduleId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //加载Tab条目
    private void loadTabs() {
        // Builds tabs only once: if `modules` is empty, or a tab already exists from an earlier
        // load, the current tabs are kept.
        if (modules == null || modules.size() <= 0) return;
        if (modules != null && modules.size() > 0 && tlCouseModule.getTabAt(0) != null) {
            return;
        }
        tlCouseModule.removeAllTabs();
        tabSelectionEnabled = false;
        for (int i = 0; i < modules.size(); i++) {
            TabLayout.Tab tab = tlCouseModule.newTab();
            tab.setText(modules.get(i).getName());
            tlCouseModule.addTab(tab);
        }
        tabSelectionEnabled = true;
    }

    /**
     * Finds the tab whose module id equals `mid`, falling back to index 0 when none matches; for
     * ids [3, 7, 9] and mid 7 the index is 1.
     */
    private void selectModule(int mid) {
        if (modules == null || modules.isEmpty()) return;
        int index = 0;
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getId() == mid) {
                index = i;
                break;
            }
        }
        // Selecting a tab that is already selected does not call `onTabSelected`, so the filter
        // and blank-page state are applied here directly.
        if (tlCouseModule.getSelectedTabPosition() == index) {
            moduleId = modules.get(index).getId();
            adapter.filterByMid(courses, moduleId);
            layoutBlank.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            return;
        }
        tlCouseModule.getTabAt(index).select();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Queues `mid` and forces an immediate reload by clearing `loaded` and calling
     * `setUserVisibleHint(true)`; the tab is selected in the load's success callback.
     */
    public void switchModule(int mid) {
        Log.e("TAG", "notifyInModule" + mid);
        moduleId = mid;
        pendingModuleSwitch = true;
        loaded = false;
        setUserVisibleHint(true);
    }

    /**
     * Same queuing as `switchModule` but without loading; the reload happens when the page next
     * becomes visible.
     */
    public void setPendingModule(int mid) {
        moduleId = mid;
        pendingModuleSwitch = true;
        loaded = false;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showLoading("努力加载中...");
        // Unlike `loadData`, this sends the current `moduleId`, so the server may already return
        // only that module's courses.
        mApiService.getMyChapter(subject, gradeId, versionId, moduleId, "android").enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                List<MyChapterBean.CourseBean> courses = response.getData().getCourse();
                // The result is stored as the full course list only when no module is set, so
                // later tab filtering still works on the complete list.
                if (moduleId == -1) {
                    CoursePagerItemFragment.this.courses = courses;
                }
                adapter.setData(courses);
                layoutBlank.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

                loaded = true;
                if (courses == null || courses.size() == 0) {
                    Toast.makeText(mContext, "暂无课程", Toast.LENGTH_SHORT).show();
                }
                // Closing the refresh header and the loading indicator waits one second after the
                // response, on success and on error alike.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onHeaderRefreshComplete();
                        dismissLoading();
                    }
                }, 1000);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onHeaderRefreshComplete();
                        dismissLoading();
                    }
                }, 1000);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5011 clears `loaded` and forces a reload through
        // `setUserVisibleHint(true)`; other results leave the data untouched.
        if (resultCode == 5011) {
            loaded = false;
            setUserVisibleHint(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
