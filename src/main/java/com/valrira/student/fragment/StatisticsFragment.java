/*
 * Shows two statistics pages, video first and test second, as child fragments in a ViewPager with
 * a TabLayout over it. It records the login state it is told about, and when a visibility change
 * arrives while logged in it asks each child that has not loaded yet to load its data. Tab titles
 * come from a string array resource, matched to the pages by position.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MemberPagerAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.TabLayoutUtils;
import com.icy.libhttp.token.loginstate.LoginStateObserver;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseFragment implements LoginStateObserver{
    @BindView(R.id.tl_statistics)
    TabLayout tlStatistics;
    @BindView(R.id.vp_statistics)
    ViewPager vpStatistics;

    /**
     * Page order in this list is tab order; initData fills it once.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    private MemberPagerAdapter pagerAdapter;
    private VideoStaticticsFragment videoFragment;
    private TestStaticticsFragment testFragment;
    /**
     * Only onLoginStateChanged sets this, so until the first callback no child loading is started.
     */
    private boolean loggedIn = false;//用户登录状态


    /**
     * Loading runs only when logged in and the call reports isVisibleToUser as false. A child is
     * skipped if it is still null, which is the case before initData, or if it reports its data as
     * already loaded, so repeated calls load each child at most once.
     */
    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (loggedIn&&!isVisibleToUser){
            if (videoFragment!=null&&!videoFragment.isDataLoaded()){
                videoFragment.loadData(false);
            }
            if (testFragment!=null&&!testFragment.isDataLoaded()){
                testFragment.loadStatistics(false);
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_statistics_temp,container,false);
    }

    @Override
    public void onViewCreated(View view) {

    }

    /**
     * Children must exist and be in the list before the adapter is built, and the adapter must be
     * set before setupWithViewPager so the tabs read their titles from it. The titles array should
     * have one entry per page, in the same order.
     */
    @Override
    public void initData() {
        videoFragment = new VideoStaticticsFragment();
        testFragment = new TestStaticticsFragment();
        fragments.add(videoFragment);
        fragments.add(testFragment);
        titles = getResources().getStringArray(R.array.arrTongjiTitles);
        pagerAdapter = new MemberPagerAdapter(getChildFragmentManager(),fragments, titles);
        vpStatistics.setAdapter(pagerAdapter);
        tlStatistics.setupWithViewPager(vpStatistics);
        // Applied after the tabs are built from the pager, so the indicator styling acts on the
        // final set of tabs.
        TabLayoutUtils.setIndicator(mActivity,tlStatistics);

    }

    @Override
    public void initListeners() {

    }

    /**
     * Only stores the flag; no loading happens here, only on the next visibility change.
     */
    @Override
    public void onLoginStateChanged(boolean isLogin) {
        this.loggedIn = isLogin;
    }
}
