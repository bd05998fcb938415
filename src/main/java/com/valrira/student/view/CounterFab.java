/*
 * onDraw first lets FloatingActionButton draw itself, then writes the content description through
 * LabelledImageView's shared helpers, then draws the badge, so the badge sits above both. setCount
 * only stores the value and requests a redraw.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

/**
 * Floating action button with its content description written across it and a count in a red
 * circle at its top right corner; no circle at 0.
 */
public class CounterFab extends FloatingActionButton {
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built with LabelledImageView's settings from this button's own resources, so the label is
     * dark 12sp text.
     */
    private Paint wordPaint = LabelledImageView.wordPaint(this);
    private int count;

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LabelledImageView.writeWord(this, canvas, wordPaint);
        if (count > 0) {
            // Example: a 168px button gives radius 28 and a circle centred at (140, 28) that
            // touches the top and right edges; the text size equals the radius.
            float radius = getWidth() / 6f;
            textPaint.setTextSize(radius);
            canvas.drawCircle(getWidth() - radius, radius, radius, circlePaint);
            // The baseline is moved down by half the sum of ascent and descent, which centres the
            // digits vertically on the circle.
            canvas.drawText(count > 99 ? "99+" : String.valueOf(count), getWidth() - radius,
                    radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
