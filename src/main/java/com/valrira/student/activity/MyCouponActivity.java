/*
 * Shows the user's coupons in three tabs (valid, expired, used) and a dialog with the usage rules.
 * onCreate reads the stored login token and the intent extras, then finds the views and then
 * builds the fragments. readArguments must run before initFragments so that type, checkedId and
 * amount reach the valid-coupon fragment, which is the only fragment given arguments. That
 * fragment reports the rules text back through setRules, and the rules dialog shows whatever text
 * has arrived by the time it opens.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.FragmentTabAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.ExpiredCouponFragment;
import com.valrira.student.fragment.UsedCouponFragment;
import com.valrira.student.fragment.ValidCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends OldBaseActivity implements ValidCouponFragment.OnRulesLoadListener {

    /**
     * Titles are matched by index with the fragments added in initFragments.
     */
    private static final String[] TAB_TITLES = new String[]{"有效", "过期", "已使用"};
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Typeface typeface;
    private TextView backIcon;
    private TextView titleText;
    private TextView rightText;
    private ViewPager couponPager;
    private TabLayout tabLayout;
    private FragmentTabAdapter pagerAdapter;
    private ValidCouponFragment validFragment;
    private ExpiredCouponFragment expiredFragment;
    private UsedCouponFragment usedFragment;
    private String token;
    private String type;
    private String checkedId;
    /**
     * amount and checkedId stay 0 and null unless the screen is opened with type "order".
     */
    private int amount;
    private String rulesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        readArguments();
        initViews();
        initFragments();
    }

    private void readArguments() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);
        Bundle b = getIntent().getExtras();
        // Without extras, type, checkedId and amount keep their defaults.
        if (b != null) {
            type = b.getString("type");
            if (type.equals("order")) {
                checkedId = b.getString("checkedId");
                Log.i("getcouponId", checkedId);
                amount = b.getInt("amount");
            }
        }
    }

    private void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(typeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText.setText("优惠券");
        rightText.setText("使用规则");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesDialog();
            }
        });
        couponPager = (ViewPager) findViewById(R.id.viewPager_coupon);
        tabLayout = (TabLayout) findViewById(R.id.tl);
    }

    private void initFragments() {
        validFragment = new ValidCouponFragment();
        expiredFragment = new ExpiredCouponFragment();
        usedFragment = new UsedCouponFragment();
        // The bundle always carries all three keys, even when they hold null or 0.
        Bundle b = new Bundle();
        b.putInt("amount", amount);
        b.putString("type", type);
        b.putString("checkedId", checkedId);
        validFragment.setArguments(b);

        // Adding order fixes tab positions and must match TAB_TITLES.
        fragments.add(validFragment);
        fragments.add(expiredFragment);
        fragments.add(usedFragment);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, TAB_TITLES);
        couponPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(couponPager);
    }

    private void showRulesDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(MyCouponActivity.this, R.style.dialog_common).create();
        Window rulesView = dialog.getWindow();
        // The window content is replaced after show(), because AlertDialog installs its own layout
        // when first shown and would overwrite an earlier setContentView; the view lookups below
        // depend on this order.
        dialog.show();
        rulesView.setContentView(R.layout.alertdialog_coupon_rules);
        TextView closeIcon = (TextView) rulesView.findViewById(R.id.icon_close);
        closeIcon.setTypeface(typeface);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView rulesTextView = (TextView) rulesView.findViewById(R.id.tv_rules);
        // Until setRules has been called rulesText is null, and the dialog then shows no text.
        rulesTextView.setText(rulesText);
    }

    @Override
    public void setRules(String rulesText) {
        this.rulesText = rulesText;
    }
}
