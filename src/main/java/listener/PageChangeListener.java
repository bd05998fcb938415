/*
 * Implements all three ViewPager page callbacks with empty bodies, so a subclass overrides only
 * the ones it needs; the class is concrete and can also be used as it is.
 */
package listener;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 翻页监听，子类只覆盖需要的方法
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
