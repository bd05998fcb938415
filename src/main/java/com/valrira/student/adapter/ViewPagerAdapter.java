/*
 * Serves a fixed list of ready-made Views as ViewPager pages. instantiateItem attaches the View at
 * a position to the container and returns that View as the page key, and destroyItem detaches it
 * again. The same View objects are attached and detached each time; the adapter never creates
 * views itself.
 */
package com.valrira.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器，每页就是列表中同一位置的 View
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {
    protected List<T> views;

    public ViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key handed back by instantiateItem is the View itself, so a page matches its key
        // only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the View; it stays in the list, ready to be attached again when the page
        // returns.
        container.removeView((View) object);
    }
}
