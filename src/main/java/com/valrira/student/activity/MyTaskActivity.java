/*
 * Builds a two-page task screen with a back icon that closes it and a link that opens
 * CriditsRuleActivity. A ViewPager holds two TaskFragment pages, and the TabLayout is tied to it
 * so tapping a tab and swiping stay in step. Everything is set up once in onCreate, and no data is
 * loaded here.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.FragmentTabAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.TaskFragment;
import com.valrira.student.util.IconFont;

import java.util.ArrayList;
import java.util.List;

/*
* 我的任务：每日任务和新手任务两页，完成的任务可领取奖励
* */
public class MyTaskActivity extends OldBaseActivity {

    /**
     * The titles follow the order of the fragments list: index 0 is the first fragment and index 1
     * the second.
     */
    private static final String[] TAB_TITLES = new String[]{"每日任务", "新手任务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        TextView iconBack = (TextView) findViewById(R.id.icon_back);
        // The back label is drawn with the icon-font typeface, which it needs to show as an icon.
        iconBack.setTypeface(IconFont.getIconFontTypeface());
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("我的任务");
        findViewById(R.id.tv_cridits_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyTaskActivity.this, CriditsRuleActivity.class));
            }
        });
        // TaskFragment 的 type 为任务类别：1 每日任务，2 新手任务
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(TaskFragment.newInstance(1));
        fragments.add(TaskFragment.newInstance(2));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_task);
        // FragmentTabAdapter gets the fragments and the titles together. The TabLayout below then
        // builds its tabs from this pager's pages.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, TAB_TITLES));
        ((TabLayout) findViewById(R.id.tab_task)).setupWithViewPager(viewPager);
    }
}
