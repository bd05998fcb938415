/*
 * Hands a list of page views and their tab titles unchanged to ViewPagerAdapter2, adding no
 * behavior of its own.
 */
package com.valrira.student.adapter;

import android.view.View;

import java.util.List;

/**
 * 直播课程页的页面适配器：简介、课程列表、讨论
 */
public class CourseIntroPagerAdapter extends ViewPagerAdapter2<View> {

    public CourseIntroPagerAdapter(List<View> views, String[] titles) {
        super(views, titles);
    }
}
