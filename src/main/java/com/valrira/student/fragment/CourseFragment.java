/*
 * Shows the user's course subjects as tabs over a ViewPager, with one child page per subject plus
 * a leading "all" page, and passes subject and module selections on to those pages. loadData
 * fetches the subject ID list from the server and builds or extends three lists, subjectIds,
 * tabTitles and pageFragments, which must stay aligned by index because the pager adapter reads
 * the titles and pages by position. Selections arrive as PaySelection events or as creation
 * arguments. When the requested subject has no tab yet, the choice is held in needSelect and the
 * pending lists and applied after the next successful load. A login change recorded by
 * onLoginStateChanged makes the fragment rebuild every tab the next time it is shown.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import event.Event;
import event.EventBus;
import event.EventListener;
import event.PaySelection;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.adapter.CoursePagerAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.view.TabLayout.TabLayout;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.token.loginstate.LoginStateObserver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseFragment extends BaseFragment implements LoginStateObserver, EventListener<PaySelection> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_top_right_left)
    TextView tvTopRightLeft;
    @BindView(R.id.tl_course)
    TabLayout tlCourse;
    @BindView(R.id.vp_course)
    ViewPager vpCourse;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_tofind)
    TextView tvTofind;
    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;
    @BindView(R.id.fm_no_net)
    FrameLayout fmNoNet;

    /**
     * Built over pageFragments and tabTitles, which are cleared and refilled in place and never
     * reassigned; each change to them here is followed by notifyDataSetChanged.
     */
    private CoursePagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();// 科目tab标题
    private List<Integer> subjectIds = new ArrayList<>();//科目ID列表，首项-1表示全部
    /**
     * Subject display names indexed by subject ID, so loadData looks titles up as
     * subjectTitles[subjectId].
     */
    private String[] subjectTitles;
    /**
     * The page whose module is switched directly; restorePages skips it when queuing modules.
     */
    private CoursePagerItemFragment currentPage;

    /**
     * Matched by index with pendingModuleIds and holding the other subjects of a selection whose
     * last entry became the selected one; restorePages applies them once the next load finishes.
     */
    private List<Integer> pendingSubjectIds = new ArrayList<>();// 待定科目列表
    private List<Integer> pendingModuleIds = new ArrayList<>();// 待定模块列表
    /**
     * Child pages in tab order; index i here matches index i of subjectIds and tabTitles.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private boolean needSelect = false;// 标识是否需要切换学科或模块
    /**
     * -1 means no specific subject, and indexOf(-1) in subjectIds resolves to the "all" page at
     * index 0.
     */
    private int selectedSubjectId = -1;// 选择的学科ID
    private int selectedModuleId = -1;// 选择的模块ID
    private static final String EXTRA_SUBJECT = "subject";
    private static final String EXTRA_MODULE = "module";
    private static final String NEED_SELECT = "needSelect";
    /**
     * When true, onHiddenChanged rebuilds all tabs on the next show; loadData clears it on an
     * empty or failed response, or after giving the first page a visible hint.
     */
    private boolean loginChanged = false;

    /**
     * Set just before a programmatic setCurrentItem so that onPageSelected can tell that switch
     * apart from a user swipe; it is cleared there.
     */
    private boolean pageSwitching = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Because the selection is reset to -1 and needSelect is set, the reload lands on the
        // "all" page at index 0.
        if (loginChanged && !hidden) {
            layoutBlank.setVisibility(View.VISIBLE);
            needSelect = true;
            selectedSubjectId = -1;
            selectedModuleId = -1;
            subjectIds.clear();
            tabTitles.clear();
            pageFragments.clear();
            pagerAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    /**
     * needSelect tells loadData to jump to the given subject and module after the first load.
     */
    public static CourseFragment newInstance(int subject, int module, boolean needSelect) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SUBJECT, subject);
        args.putInt(EXTRA_MODULE, module);
        args.putBoolean(NEED_SELECT, needSelect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both IDs default to -1 and needSelect defaults to false when a key is absent.
            selectedSubjectId = bundle.getInt(EXTRA_SUBJECT, -1);
            selectedModuleId = bundle.getInt(EXTRA_MODULE, -1);
            needSelect = bundle.getBoolean(NEED_SELECT, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course, null);
    }

    @Override
    public void initView(View view) {
        // getNetworkType returning -1 is treated as no connection, so the no-network overlay is
        // hidden only in the other case.
        if (NetworkUtil.getNetworkType(getActivity()) != -1) {
            fmNoNet.setVisibility(View.GONE);
        }
        subjectTitles = activity.getResources().getStringArray(R.array.arrKechengTitles);
        // Registration is undone in onDetach.
        EventBus.getInstance().register(this, PaySelection.class);
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        vpCourse.setAdapter(pagerAdapter);
        tlCourse.setupWithViewPager(vpCourse);
    }

    @Override
    public void loadData() {
        showLoading("正在加载中....");
        // The first call builds all tabs; later calls only insert subjects that are not yet
        // present.
        api.getMyChapterSubjects().enqueue(new HttpCallback<BaseResponse<List<Integer>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<Integer>>> call, BaseResponse<List<Integer>> response) {
                List<Integer> subjectList = response.getData();
                // An empty or missing list leaves the blank layout visible and the existing tabs
                // untouched.
                if (subjectList == null || subjectList.size() == 0) {
                    loginChanged = false;
                    dismissLoading();
                    return;
                }
                layoutBlank.setVisibility(View.GONE);
                // On the first load, a response of [2, 5] gives subjectIds [-1, 2, 5], titles
                // ["全部", subjectTitles[2], subjectTitles[5]] and three pages; -1 gets a page but
                // no looked-up title.
                if (subjectIds.size() == 0) {
                    subjectIds.add(-1);//添加全部学科标识
                    subjectIds.addAll(subjectList);
                    //添加标题
                    tabTitles.add("全部");
                    for (int subjectId : subjectIds) {
                        if (subjectId != -1) {
                            tabTitles.add(subjectTitles[subjectId]);
                        }
                        //添加pagefragment
                        pageFragments.add(CoursePagerItemFragment.newInstance(subjectId));
                    }
                    pagerAdapter.notifyDataSetChanged();
                } else {//插入新增科目的Fragment
                    // A new ID at response index i is inserted at i+1, after the "all" entry,
                    // unless i is past the end. For example, subjectIds [-1, 2, 5] and a response
                    // of [2, 3, 5] put 3 at position 2. Titles and pages are inserted at the same
                    // index so the three lists stay aligned.
                    int subjectLen = subjectList.size();
                    for (int i = 0; i < subjectLen; i++) {
                        int subjectId = subjectList.get(i);
                        if (!subjectIds.contains(subjectId)) {//新已读科目
                            if (i > subjectIds.size()) {
                                subjectIds.add(subjectId);
                                tabTitles.add(subjectTitles[subjectId]);
                                pageFragments.add(CoursePagerItemFragment.newInstance(subjectId));
                            } else {
                                subjectIds.add(i + 1, subjectId);
                                tabTitles.add(i + 1, subjectTitles[subjectId]);
                                pageFragments.add(i + 1, CoursePagerItemFragment.newInstance(subjectId));
                            }
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
                dismissLoading();
                if (needSelect) {//需要改变选择器选择的科目或者模块
                    needSelect = false;
                    // The selected subject's position in subjectIds is also its page and tab
                    // index.
                    int index = subjectIds.indexOf(selectedSubjectId);
                    currentPage = (CoursePagerItemFragment) pageFragments.get(index);
                    // Runs 200 ms later on a Handler bound to the calling thread's Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the pager has to move, the module is queued on the target page
                            // and pageSwitching marks the move for onPageSelected; if that page is
                            // already shown, its module is switched directly.
                            if (vpCourse.getCurrentItem() != index) {
                                pageSwitching = true;
                                currentPage.setPendingModule(selectedModuleId);
                                vpCourse.setCurrentItem(index, false);
                            } else {
                                currentPage.switchModule(selectedModuleId);
                            }

                            // After a login rebuild, the first page gets an explicit visible hint
                            // and the flag is cleared.
                            if(loginChanged){
                                pageFragments.get(0).setUserVisibleHint(true);
                                loginChanged = false;
                            }
                            // The other subjects from the same selection get their modules queued.
                            // The lists are then emptied so that a later load does not apply them
                            // again.
                            restorePages(pendingSubjectIds, pendingModuleIds);
                            pendingSubjectIds.clear();
                            pendingModuleIds.clear();
                        }
                    }, 200);
                } else {
                    // With no pending selection, the "all" page counts as current.
                    currentPage = (CoursePagerItemFragment) pageFragments.get(0);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // On failure the tabs stay as they were and only the flags and the loading
                // indicator are reset.
                loginChanged = false;
                dismissLoading();
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListeners() {
        vpCourse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reacts only to switches started by loadData; a target page that has not loaded
                // and is not marked visible gets a visible hint 100 ms later.
                if (pageSwitching) {
                    pageSwitching = false;
                    final CoursePagerItemFragment fragment = (CoursePagerItemFragment) pageFragments.get(subjectIds.indexOf(selectedSubjectId));
                    Log.e("TAGgg", "学科:" + selectedSubjectId + "--加载前--" + fragment.isLoaded() + "--isVisibleToUser--" + fragment.getUserVisibleHint());
                    if (!fragment.isLoaded() && !fragment.getUserVisibleHint()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.setUserVisibleHint(true);
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        tvTofind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选课中心
                Intent intent = new Intent(activity, CourseCenterActivity.class);
                Bundle bundle = new Bundle();
                // With no specific subject selected (-1), subject 9 is sent instead; the module is
                // passed as is, even when it is -1.
                if (selectedSubjectId == -1) {
                    bundle.putInt("subject", 9);
                } else {
                    bundle.putInt("subject", selectedSubjectId);
                }
                bundle.putInt("module", selectedModuleId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tvTopRightLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each top button logs a MobclickAgent event before opening its screen.
                MobclickAgent.onEvent(getActivity(), "mycourse_download");
                Intent intent = new Intent(activity, DownloadListActivity.class);
                startActivity(intent);
            }
        });

        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "mycourse_history");
                Intent intent = new Intent(activity, VideoHistoryActivity.class);
                startActivity(intent);
            }
        });

        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "mycourse_record");
                Intent intent = new Intent(activity, CourseRecordActivity.class);
                startActivity(intent);
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads every fragment held by the child FragmentManager, each cast to
                // BaseFragment, only when a network is present.
                if (NetworkUtil.getNetworkType(activity) != -1) {
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        ((BaseFragment) fragment).loadData();
                    }
                } else {
                    Toast.makeText(activity, "联网失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fmNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getNetworkType(activity) != -1) {
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        ((BaseFragment) fragment).loadData();
                    }
                    // The overlay is hidden only after the reloads have been started.
                    fmNoNet.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "联网失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 改变当前课程页面和模块tab
    public void selectSubject(List<Integer> subjectIds, List<Integer> moduleIds, boolean needReset) {
        // The last entries of both lists are the selection to show, and earlier entries are other
        // subjects whose modules get queued. Both lists must be non-empty and matched by index.
        selectedSubjectId = subjectIds.get(subjectIds.size() - 1);
        selectedModuleId = moduleIds.get(moduleIds.size() - 1);
        // With no pages yet, only the final selection is kept and loadData applies it; the earlier
        // entries are not queued in this branch.
        if (pageFragments.size() == 0) {
            needSelect = true;
            loadData();//第一次去加载数据
        } else if (this.subjectIds.containsAll(subjectIds)) {
            int index = this.subjectIds.indexOf(selectedSubjectId);
            currentPage = (CoursePagerItemFragment) pageFragments.get(index);
            vpCourse.setCurrentItem(index, false);
            // A reset discards everything as onHiddenChanged does, and the reload lands on the
            // "all" page because the selection was set back to -1.
            if (needReset) {
                layoutBlank.setVisibility(View.VISIBLE);
                needSelect = true;
                selectedSubjectId = -1;
                selectedModuleId = -1;
                this.subjectIds.clear();
                tabTitles.clear();
                pageFragments.clear();
                pagerAdapter.notifyDataSetChanged();
                loadData();
            } else {
                currentPage.switchModule(selectedModuleId);
                restorePages(subjectIds, moduleIds);
            }
        } else {
            // A subject is new: the last entries are removed so the pending lists hold only the
            // other subjects. The caller's lists themselves are altered and stored.
            needSelect = true;
            subjectIds.remove(subjectIds.size() - 1);
            moduleIds.remove(moduleIds.size() - 1);
            pendingSubjectIds = subjectIds;
            pendingModuleIds = moduleIds;
            loadData();//刷新页面去请求
        }
    }

    // 更新当前页面和模块Tab
    private void restorePages(List<Integer> subjectIds, List<Integer> moduleIds) {
        // Finds each subject's page by its index in this.subjectIds and queues the module at the
        // same list index. For subjects [2, 5] and modules [7, 8], with subject 5's page current,
        // only subject 2's page gets setPendingModule(7).
        for (int i = 0; i < subjectIds.size(); i++) {
            int position = this.subjectIds.indexOf(subjectIds.get(i));
            int moduleId = moduleIds.get(i);
            CoursePagerItemFragment pageFragment = (CoursePagerItemFragment) pageFragments.get(position);
            if (!pageFragment.equals(currentPage)) {
                pageFragment.setPendingModule(moduleId);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("coursefragment", "onDetach" + ".context");
        // Matches the registration in initView.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event<PaySelection> event) {
        PaySelection selection = event.data;
        // The PaySelection payload is handled exactly like any other selection.
        selectSubject(selection.getSubjectIds(), selection.getModuleIds(), selection.isNeedReset());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For result code 5011 the result goes to the shown page. If that page is not the "all"
        // page, the "all" page is marked not loaded; otherwise the page for the subject_id extra
        // is marked. super runs for every result.
        if (resultCode == 5011) {
            CoursePagerItemFragment coursePagerItemFragment = (CoursePagerItemFragment) pageFragments.get(vpCourse.getCurrentItem());
            if (coursePagerItemFragment != null) {
                coursePagerItemFragment.onActivityResult(requestCode, resultCode, data);
                if (coursePagerItemFragment != pageFragments.get(0)) {
                    coursePagerItemFragment = (CoursePagerItemFragment) pageFragments.get(0);
                    if (coursePagerItemFragment != null) {
                        coursePagerItemFragment.setLoaded(false);
                    }
                } else {
                    String subjectid = data.getStringExtra("subject_id");
                    if (!TextUtils.isEmpty(subjectid)) {
                        coursePagerItemFragment = (CoursePagerItemFragment) pageFragments.get(subjectIds.indexOf(Integer.parseInt(subjectid)));
                        coursePagerItemFragment.setLoaded(false);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginStateChanged(boolean loginState) {
        // Only records the change; the rebuild waits for onHiddenChanged.
        loginChanged = loginState;
    }

}
