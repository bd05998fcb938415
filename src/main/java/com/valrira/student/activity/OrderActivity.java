/*
 * Shows the user's orders as five tabbed pages, each an OrderFragment built with a type number,
 * and opens the page the caller chose. The OnOrderChangeListener callbacks reload every page a
 * change affects, and onActivityResult does the same for result codes from screens started from
 * here.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.OrderPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.fragment.OrderFragment;
import com.valrira.student.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements OrderFragment.OnOrderChangeListener {

    @BindView(R.id.tab_my_order) TabLayout tabMyOrder;
    @BindView(R.id.vp_my_order) ViewPager vpMyOrder;

    private List<BaseFragment> fragments;
    private String[] tabTitles;

    @Override
    public int getLayoutId() {

        // Sets the status bar mode before the layout id is returned.
        StatusBarUtil.setStatusBarMode(true, this);

        return R.layout.activity_new_my_order;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        tabTitles = getResources().getStringArray(R.array.arrOrder);
        fragments = new ArrayList<>();
        // List positions 3 and 4 hold types 4 and 3, so the refresh methods below address pages by
        // list position, not by type.
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(4));
        fragments.add(OrderFragment.newInstance(3));
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpMyOrder.setAdapter(adapter);
        tabMyOrder.setupWithViewPager(vpMyOrder);
        tabMyOrder.setTabTextColors(getResources().getColor(R.color.font_82),
                getResources().getColor(R.color.font_blue));
        // The caller must pass "type" as a numeric string; a missing or non-numeric value makes
        // parseInt throw. The number selects the page at that list position.
        String tag = getIntent().getStringExtra("type");
        getIntent();
        vpMyOrder.setCurrentItem(Integer.parseInt(tag));
    }

    @Override
    public void initListener() {
    }

    /**
     * After a cancel, reloads the pages at positions 3, 1 and 0, skipping any null entry.
     */
    @Override
    public void refreshAfterCancel() {
        if (fragments.get(3) != null)
            ((OrderFragment) fragments.get(3)).refresh();
        if (fragments.get(1) != null)
            ((OrderFragment) fragments.get(1)).refresh();
        if (fragments.get(0) != null)
            ((OrderFragment) fragments.get(0)).refresh();
    }

    /**
     * After a delete, reloads positions 3, 4 and 0.
     */
    @Override public void refreshAfterDelete() {
        if (fragments.get(3) != null)
            ((OrderFragment) fragments.get(3)).refresh();
        if (fragments.get(4) != null)
            ((OrderFragment) fragments.get(4)).refresh();
        if (fragments.get(0) != null)
            ((OrderFragment) fragments.get(0)).refresh();
    }

    /**
     * After a payment, reloads positions 3, 0 and 1.
     */
    @Override public void refreshAfterPay() {
        if (fragments.get(3) != null)
            ((OrderFragment) fragments.get(3)).refresh();
        if (fragments.get(0) != null)
            ((OrderFragment) fragments.get(0)).refresh();
        if (fragments.get(1) != null)
            ((OrderFragment) fragments.get(1)).refresh();
    }

    /**
     * After a receipt, reloads positions 4, 2 and 0.
     */
    @Override public void refreshAfterReceive() {
        if (fragments.get(4) != null)
            ((OrderFragment) fragments.get(4)).refresh();
        if (fragments.get(2) != null)
            ((OrderFragment) fragments.get(2)).refresh();
        if (fragments.get(0) != null)
            ((OrderFragment) fragments.get(0)).refresh();
    }

    /**
     * Result code 5010 reloads positions 4, 2 and 0. Code 5008 reloads positions 2 and 0 when the
     * request code is 5006 or 5005. Any other code changes nothing.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5010) {
            if (fragments.get(3) != null)
                ((OrderFragment) fragments.get(4)).refresh();
            if (fragments.get(4) != null)
                ((OrderFragment) fragments.get(2)).refresh();
            if (fragments.get(0) != null)
                ((OrderFragment) fragments.get(0)).refresh();
        } else if (resultCode == 5008) {
            if (requestCode == 5006) {
                if (fragments.get(3) != null)
                    ((OrderFragment) fragments.get(2)).refresh();
                if (fragments.get(0) != null)
                    ((OrderFragment) fragments.get(0)).refresh();
            } else if (requestCode == 5005) {
                if (fragments.get(1) != null)
                    ((OrderFragment) fragments.get(2)).refresh();
                if (fragments.get(0) != null)
                    ((OrderFragment) fragments.get(0)).refresh();
            }
        }
    }
}
