/*
 * Feeds order-status fragments and their tab titles to FragmentTabAdapter.
 */
package com.valrira.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valrira.student.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单各状态 tab 的页面适配器
 */
public class OrderPagerAdapter extends FragmentTabAdapter {

    public OrderPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        // Copies into a List<Fragment> because, in Java generics, a List<BaseFragment> is not a
        // List<Fragment>; later changes to the caller's list are not seen.
        super(fm, new ArrayList<Fragment>(fragments), titles);
    }
}
