/*
 * Serves PhotoView pages through ViewPagerAdapter and drops every page on each data change.
 */
package com.valrira.student.adapter;

import com.valrira.student.view.photoview.PhotoView;

import java.util.List;

/**
 * 反馈图片的页面适配器；图片会被增删，刷新时所有页面重建
 */
public class PhotoPagerAdapter extends ViewPagerAdapter<PhotoView> {

    public PhotoPagerAdapter(List<PhotoView> photoViews) {
        super(photoViews);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that none of its current pages is still valid, so all of
        // them are rebuilt after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
