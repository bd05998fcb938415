/*
 * Draws a one-time guide overlay that highlights one screen area and points to it with a tip
 * image. The intent supplies the area's x and y in "loc" and its size in "width" and "height". A
 * white view is placed at those coordinates, and the tip image is laid out relative to it by id.
 * Tapping anywhere or pressing back closes the overlay with no transition.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libutil.DensityUtil;

/**
 * 引导界面：聚焦指定区域并显示提示图
 */

public class FirstGuideActivity extends BaseActivity {

    @BindView(R.id.activity_first_guide)
    RelativeLayout activityFirstGuide;
    private int[] mLocs;
    /**
     * Id given to the highlight view so that the tip image can be positioned ABOVE it.
     */
    int view_id = 11;




    @Override
    public int getLayoutId() {
        return R.layout.activity_first_guide;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // At least two entries are required, x then y; a missing extra gives null and the indexing
        // below fails.
        mLocs = intent.getIntArrayExtra("loc");
        // Missing size extras default to 0, which gives an invisible zero-size highlight.
        int w = intent.getIntExtra("width", 0);
        int h = intent.getIntExtra("height", 0);
        View iv_focus = new View(this);
        iv_focus.setBackgroundColor(Color.WHITE);
        iv_focus.setId(view_id);
        RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams(w, h);
        Log.e("TAG", "mLocs[0]" + mLocs[0] + "mLocs[1]" + mLocs[1]);
        // Left and top margins place the highlight at the given x and y inside the root
        // RelativeLayout.
        lp_iv.setMargins(mLocs[0],mLocs[1],0,0);
        activityFirstGuide.addView(iv_focus,lp_iv);

        ImageView iv_tips = new ImageView(context);
        iv_tips.setImageResource(R.mipmap.tips_share);
        RelativeLayout.LayoutParams lp_t = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed 125 by 100 dp size replaces the WRAP_CONTENT values passed to the constructor.
        lp_t.height = DensityUtil.dp2px(context,100.0F);
        lp_t.width = DensityUtil.dp2px(context,125.0F);
        lp_t.addRule(RelativeLayout.ABOVE,view_id);
        lp_t.bottomMargin = -mLocs[1]; // ABOVE ends at the highlight's top margin, which holds its y
        activityFirstGuide.addView(iv_tips,lp_t);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }



    @OnClick(R.id.activity_first_guide)
    public void onViewClicked() {
        finish();
        // Passing 0 for both animations makes the overlay disappear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            // Returning true consumes back, so the default handling with its transition does not
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
