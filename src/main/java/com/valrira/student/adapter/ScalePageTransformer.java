package com.valrira.student.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 渐变的ViewPager切换动画
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    /**
     * Equals 1 - 1/15, the scale reached at position ±1. Pages further off-screen therefore match
     * the edge size.
     */
    private static float minScale=0.93333334F;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (position <= 0) { // [-1,0]
            // The scale is linear in position: -1 gives 14/15 ≈ 0.933, and 0 gives full size.
            view.setScaleX(position/15 + 1);
            view.setScaleY(position/15 + 1);
        } else if (position <= 1) { // (0,1]
            view.setScaleX(1 - position/15);
            view.setScaleY(1 - position/15);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
