/*
 * Linear layout manager that reports it cannot scroll vertically, so an enclosing scroll view
 * scrolls the whole list.
 */
package com.valrira.student.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 中的纵向列表：自己不滚动，由外层滚动
 */
public class ScrollViewLinearLayoutManager extends LinearLayoutManager {

    public ScrollViewLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // With false, vertical drags pass to the outer scroll view.
        return false;
    }
}
