/*
 * Gives ViewPager one empty View per title, so its page count and current position match the title
 * bar; each page object is its own view.
 */
package com.valrira.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 科目标题栏的页面适配器：每个科目一页空白页，只让 ViewPager 与标题栏的位置保持同步
 */
public class SubjectTitleAdapter extends PagerAdapter {
    private List<String> titles;

    public SubjectTitleAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the added view itself as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so the container holds no stale pages.
        container.removeView((View) object);
    }
}
