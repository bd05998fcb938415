package com.valrira.student.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * RecyclerView whose rows have a swipe menu. A row is a layout whose first child is the menu,
 * aligned to the right end, and whose last child is the content lying over it. Dragging a row
 * sideways slides its content left to uncover the menu; released past half the menu it stays open
 * until the next touch elsewhere.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;
    private ViewGroup touchedRow;
    private View openContent;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private static View contentOf(ViewGroup row) {
        return row.getChildAt(row.getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            swiping = false;
            View row = findChildViewUnder(downX, downY);
            touchedRow = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1 ? (ViewGroup) row : null;
            if (openContent != null && (touchedRow == null || contentOf(touchedRow) != openContent)) {
                openContent.setTranslationX(0);
                openContent = null;
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && touchedRow != null && !swiping) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                swiping = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = e.getX();
                startTranslation = contentOf(touchedRow).getTranslationX();
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!swiping) {
            return super.onTouchEvent(e);
        }
        View content = contentOf(touchedRow);
        int menuWidth = touchedRow.getChildAt(0).getWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(-menuWidth, Math.min(0, startTranslation + e.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = content.getTranslationX() < -menuWidth / 2f;
                content.setTranslationX(open ? -menuWidth : 0);
                openContent = open ? content : null;
                swiping = false;
                break;
        }
        return true;
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // A recycled row comes back closed.
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
            View content = contentOf((ViewGroup) child);
            content.setTranslationX(0);
            if (content == openContent) {
                openContent = null;
            }
        }
    }
}
