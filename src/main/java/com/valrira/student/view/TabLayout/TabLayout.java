package com.valrira.student.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design TabLayout with an indicator that can be as wide as the tab's text.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true: the indicator under the selected tab is as wide as its text, not the whole tab.
     */
    public void setIndicatorAutoFitText(boolean autoFitText) {
        setTabIndicatorFullWidth(!autoFitText);
    }
}
