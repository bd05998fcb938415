package com.valrira.student.util;

import android.content.Context;
import android.support.design.widget.TabLayout;

public class TabLayoutUtils {

    /**
     * Makes each tab's indicator as wide as the tab's text.
     */
    public static void setIndicator(Context context, TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
