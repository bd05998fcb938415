/*
 * Draws a solid divider after each RecyclerView item. getItemOffsets reserves size pixels below
 * each child in a vertical list, or to its right in a horizontal one, and onDraw paints a
 * rectangle into exactly that gap. The orientation passed in must match the layout manager's,
 * otherwise the reserved gap and the painted line fall on different sides.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：纵向列表画在每行下方，横向列表画在每项右侧
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    /**
     * Only its colour is set, and drawRect fills each divider with it.
     */
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    /**
     * A 1 px light grey line.
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 1, 0xFFE5E5E5);
    }

    /**
     * @param size the line's thickness in pixels
     */
    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Any orientation other than VERTICAL is treated as horizontal, both here and in
            // onDraw.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Child bounds ignore translation, so during item animations the line stays at the
                // layout position.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
