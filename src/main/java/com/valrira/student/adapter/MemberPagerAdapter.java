/*
 * Passes fragments and a titles array unchanged to FragmentTabAdapter, adding no behavior of its
 * own.
 */
package com.valrira.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标题的 Fragment 页面适配器（荣誉榜、统计页的各个 tab）
 */
public class MemberPagerAdapter extends FragmentTabAdapter {

    public MemberPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
