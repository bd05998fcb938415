/*
 * Gives empty bodies for the unselect and reselect callbacks, leaving onTabSelected for subclasses
 * to write.
 */
package listener;

import android.support.design.widget.TabLayout;

/**
 * TabLayout 选中监听，子类只覆盖 onTabSelected
 */
public abstract class OnTabSelectedSimpleListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
