/*
 * Pages views with titles through ViewPagerAdapter2 and can retitle one tab at runtime.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;

import com.valrira.student.view.TabLayout.TabLayout;

import java.util.List;

/**
 * 视频详情页的页面适配器：简介、视频列表、评论；评论数变化时改写对应 tab 的标题
 */
public class DetailPagerAdapter extends ViewPagerAdapter2<View> {

    public DetailPagerAdapter(List<View> views, String[] titles) {
        super(views, titles);
    }

    public void setTabTitle(Context context, TabLayout tabLayout, int position, String title) {
        // Writes the inherited titles array first, so the adapter's title and the visible tab text
        // stay the same.
        titles[position] = title;
        tabLayout.getTabAt(position).setText(title);
    }
}
