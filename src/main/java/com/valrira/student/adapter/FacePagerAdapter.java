/*
 * Passes the list of face-grid page views unchanged to ViewPagerAdapter, adding nothing of its
 * own.
 */
package com.valrira.student.adapter;

import android.view.View;

import java.util.List;

/**
 * 表情面板的页面适配器，每页一个表情网格
 */
public class FacePagerAdapter extends ViewPagerAdapter<View> {

    public FacePagerAdapter(List<View> pages) {
        super(pages);
    }
}
