/*
 * Backs a FragmentPagerAdapter with a list of fragments and an optional array of tab titles, both
 * indexed by page position.
 */
package com.valrira.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;
    private String[] titles = null;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles =titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab gets a null title. With titles, the array needs at least as
        // many entries as there are fragments, or this lookup throws.
        if (titles!=null){
            return titles[position];
        }else {
            return null;
        }
    }
}
