/*
 * Honor board screen: three rank fragments are paged in a ViewPager, with TabLayout tabs titled
 * from the arrRankTitles string array. The list order fixes the tab order, and titles pair with
 * fragments by position. The back icon calls onBackPressed.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MemberPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.AdvanceRankFragment;
import com.valrira.student.fragment.StudyRankFragment;
import com.valrira.student.fragment.StudyRankFragment2;
import com.valrira.student.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣耀榜
 */

public class HonorActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    IconTextView iconBack;
    @BindView(R.id.tl_honor)
    TabLayout tlHonor;
    @BindView(R.id.vp_honor)
    ViewPager vpHonor;
    /**
     * Filled once in initData; tab index i shows fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String[] titles = getResources().getStringArray(R.array.arrRankTitles);
        StudyRankFragment2 studyRankFragment2 = new StudyRankFragment2();
        fragments.add(studyRankFragment2);
        StudyRankFragment studyRankFragment = new StudyRankFragment();
        fragments.add(studyRankFragment);
        AdvanceRankFragment advanceRankFragment = new AdvanceRankFragment();
        fragments.add(advanceRankFragment);
        vpHonor.setAdapter(new MemberPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Builds the tabs from the pager adapter's page titles, so it must come after setAdapter.
        tlHonor.setupWithViewPager(vpHonor);
    }

    @Override
    public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
