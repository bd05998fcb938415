/*
 * Shows a three-page swipeable guide and then leaves for the login or registration screen, marking
 * the first run as done. initView stores the current day of year and an interval of 3 in
 * preferences, puts three fragments into the pager adapter and registers the activity as the page
 * listener. onPageSelected keeps the dot indicator in step with the page, and
 * onPageScrollStateChanged uses notDragging to spot a drag on the last page that settles without
 * moving. Every exit writes IS_NOT_FIRST_RUN as true before starting the next screen and
 * finishing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.FragmentPageAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.Page1Fragment;
import com.valrira.student.fragment.Page2Fragment;
import com.valrira.student.fragment.Page4Fragment;
import com.valrira.student.view.AutoHeightViewpager;
import com.icy.libhttp.model.TuiaWrongBean;
import com.icy.libutil.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import prefs.SpUtils;

/**
 * 这是引导页面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager_guide)
    AutoHeightViewpager viewPagerGuide;
    @BindView(R.id.iv_login)
    ImageView ivLogin;
    @BindView(R.id.iv_register)
    ImageView ivRegister;
    @BindView(R.id.ll_guide_circle)
    LinearLayout llGuideCircle;

    /**
     * Starts false, turns false on DRAGGING and true on SETTLING or IDLE, so an IDLE that arrives
     * while it is false means a drag ended without the pager moving to another page.
     */
    private boolean notDragging;
    private ArrayList<Fragment> fragments;
    private FragmentPageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        //-- 将当前日期(一年中的第几天)和间隔时间保存到 SP 中
        Calendar calendar = Calendar.getInstance();
        Log.d("CALENDAR",calendar+"");
        // Day of year runs from 1 to 366; on the first of February it stores 32.
        SpUtils.put(this, "lastTime", calendar.get(Calendar.DAY_OF_YEAR));
        SpUtils.put(this, "intervalTime", 3);

        llGuideCircle = (LinearLayout) findViewById(R.id.ll_guide_circle);
        viewPagerGuide = (AutoHeightViewpager) findViewById(R.id.viewPager_guide);
        ivLogin = (ImageView) findViewById(R.id.iv_login);
        ivRegister = (ImageView) findViewById(R.id.iv_register);

        Fragment guideFragment1 = new Page1Fragment();
        Fragment guideFragment2 = new Page2Fragment();
        Fragment guideFragment3 = new Page4Fragment();
        //- 创建 fragments 存放 fragment 对象
        fragments = new ArrayList<>();
        fragments.add(guideFragment1);
        fragments.add(guideFragment2);
        fragments.add(guideFragment3);

        //-- 给 guide 的 viewPager 添加适配器
        adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments,null);
        viewPagerGuide.setAdapter(adapter);
        // Registering the activity sends page and scroll-state events to onPageSelected and
        // onPageScrollStateChanged below.
        viewPagerGuide.addOnPageChangeListener(this);
        setFlagEnabled(true);
    }

    //推啊渠道启动时上报效果日志
    @Override
    public void sendTuiaLog() {
        // Reports only when the stored channel name matches and a non-empty id is stored; the id
        // is appended as a query parameter, and the reply or error is only logged, with no retry.
        if (PreferenceUtil.get(this,"CHANNEL_NAME","").equals("duiba1") && !TextUtils.isEmpty((String) PreferenceUtil.get(this,"TUIA_ID",""))){
            apiService.tuiaUrlSend("https://activity.tuia.cn/log/effect/v1?" +
                    "a_oId=" + PreferenceUtil.get(this,"TUIA_ID","") + "&" +
                    "subType=1").enqueue(new Callback<TuiaWrongBean>() {
                @Override
                public void onResponse(Call<TuiaWrongBean> call, Response<TuiaWrongBean> response) {
                    Log.i("tuiaUrlSend:", response.toString());
                }

                @Override
                public void onFailure(Call<TuiaWrongBean> call, Throwable t) {
                    Log.e("tuiaUrlSend:", t.toString());
                }
            });
        }
    }

    @Override
    public void setListeners() {
        ivLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //-- 将引导页的 key 添加到 SP 中
                SpUtils.put(mContext, "IS_NOT_FIRST_RUN", true);
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ivRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //-- 将引导页的 key 添加到 SP 中
                SpUtils.put(mContext, "IS_NOT_FIRST_RUN", true);
                Intent intent = new Intent(mContext, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // Start and end use the same screen name so the analytics library can pair them into one
        // page visit.
        MobclickAgent.onPageStart("GuideScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("GuideScreen");
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 is the last of the three fragments; positions 0 and 1 take the default
        // branch.
        switch (position) {
            case 2:
                //position 为 2 时 不显示小圆点
                llGuideCircle.setVisibility(View.GONE);
                break;
            default:
                // Restores the dots when the user swipes back from the last page, which hid them.
                if (llGuideCircle.getVisibility() == View.GONE) {
                    llGuideCircle.setVisibility(View.VISIBLE);
                }
                //遍历子view，选中页对应的小圆点设为实心，其余设为空心
                for (int i = 0; i < llGuideCircle.getChildCount(); i++) {
                    ImageView imageView = (ImageView) llGuideCircle.getChildAt(i);
                    if (i == position) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_oval_white));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_oval_white_stroke));
                    }
                }
                break;
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                //- 在第三页拖动后未发生滑动时
                if (!notDragging && viewPagerGuide.getCurrentItem() == 2) {
                    //-- 将启动过的 key 添加到 SP 中
                    SpUtils.put(mContext, "IS_NOT_FIRST_RUN", true);
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Resetting here keeps a later IDLE without a new drag from opening login again.
                notDragging = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                notDragging = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                notDragging = true;
                break;
            default:
                break;
        }

    }
}
