package com.valrira.student.view.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.icy.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's current item in the middle with its neighbours above
 * and below, and a vertical drag turns it one item per item height. A cyclic wheel goes round from
 * the last item to the first. The scrolling listeners hear when a drag starts and ends.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private List<OnWheelChangedListener> scrollingListeners = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.spToPx(context, 16));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter (fewer days in the month) keeps the index inside it.
        setCurrentItem(Math.min(currentItem, Math.max(adapter.getItemsCount() - 1, 0)));
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addScrollingListener(OnWheelChangedListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter != null ? adapter.getItemsCount() : 0;
        float centerY = getHeight() / 2f + offset - (paint.ascent() + paint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index).toString(), getWidth() / 2f, centerY + i * itemHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelChangedListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each item height dragged down shows the previous item, up the next one.
                while (offset > itemHeight() / 2f && step(-1)) {
                    offset -= itemHeight();
                }
                while (offset < -itemHeight() / 2f && step(1)) {
                    offset += itemHeight();
                }
                offset = Math.max(-itemHeight() / 2f, Math.min(itemHeight() / 2f, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                for (OnWheelChangedListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }

    /**
     * Moves the current item by delta; false at either end of a wheel that is not cyclic.
     */
    private boolean step(int delta) {
        int count = adapter != null ? adapter.getItemsCount() : 0;
        int next = currentItem + delta;
        if (count == 0 || !cyclic && (next < 0 || next >= count)) {
            return false;
        }
        currentItem = (next + count) % count;
        return true;
    }
}
