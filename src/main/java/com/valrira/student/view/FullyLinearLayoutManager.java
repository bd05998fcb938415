package com.valrira.student.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scroll view. Its auto-measure lays out every
 * row when the RecyclerView's height is wrap_content, so the scroll view scrolls the whole list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
