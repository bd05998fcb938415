/*
 * Uses reflection to swap a ViewPager's private scroller for one with a decelerating curve, so
 * page changes animate for a fixed time.
 */
package com.icy.libutil;

import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerUtil {

    /**
     * Makes every page scroll of the pager take the given milliseconds.
     */
    public static void init(ViewPager viewPager, final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(viewPager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The duration the pager asks for is ignored, so every startScroll call runs
                    // for the fixed time given to init.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // A missing field or blocked access reaches the caller as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
