/*
 * Grid layout manager that reports it cannot scroll vertically, which leaves vertical scrolling to
 * an enclosing scroll view.
 */
package com.valrira.student.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 中的网格：自己不纵向滚动，由外层滚动
 */
public class ScrollViewGridLayoutManager extends GridLayoutManager {

    public ScrollViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops the RecyclerView from taking vertical drags.
        return false;
    }
}
