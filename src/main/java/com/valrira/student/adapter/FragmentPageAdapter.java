/*
 * Forwards the fragments and an optional titles array, which may be null, unchanged to
 * FragmentTabAdapter without adding behavior.
 */
package com.valrira.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 引导页的 Fragment 页面适配器；titles 可为 null
 */
public class FragmentPageAdapter extends FragmentTabAdapter {

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
