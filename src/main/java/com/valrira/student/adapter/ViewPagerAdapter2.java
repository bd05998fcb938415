/*
 * Adds tab titles to the View pager adapter, taking the title for each page from the array at the
 * same position.
 */
package com.valrira.student.adapter;

import android.view.View;

import java.util.List;

/**
 * 带标题的 View 页面适配器，标题按位置取自 titles，供 TabLayout 显示
 */
public class ViewPagerAdapter2<T extends View> extends ViewPagerAdapter<T> {
    protected String[] titles;

    public ViewPagerAdapter2(List<T> views, String[] titles) {
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount() entries, or this throws ArrayIndexOutOfBoundsException
        // for the later pages.
        return titles[position];
    }
}
