/*
 * Serves one fragment per subject tab from two parallel lists: fragments gives each page and the
 * page count, and titles gives the tab label at the same index.
 */
package com.valrira.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 我的课程按科目分 tab 的页面适配器。科目列表会整体替换，刷新时所有页面按新列表重建
 */
public class CoursePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public CoursePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, instead of keeping pages it would otherwise treat as unchanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or a tab past its end throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
