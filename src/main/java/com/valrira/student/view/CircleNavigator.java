/*
 * Drawing and hit-testing share one geometry: rowWidth gives the dots' total span and firstCircleX
 * centres that span in the view, so onDraw and onTouchEvent agree on where dot i sits. The pager
 * drives it only through onPageSelected, which moves currentIndex and redraws. The scroll
 * callbacks do nothing, so the highlight jumps between dots rather than sliding.
 */
package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.icy.libutil.DensityUtil;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator for a MagicIndicator: a row of dots, the current page's in the selected colour and
 * the others in the normal one. A tap on a dot is reported to the OnCircleClickListener.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int spacing;
    private int circleCount;
    private int currentIndex;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.DKGRAY;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        // A 3dp radius gives 6dp dots with 8dp gaps between neighbours.
        radius = DensityUtil.dp2px(context, 3);
        spacing = DensityUtil.dp2px(context, 8);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        requestLayout();
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    private int rowWidth() {
        // Example: 3 dots, radius 6px, spacing 16px give 3*12 + 2*16 = 68px; zero dots give 0
        // because of the max.
        return circleCount * 2 * radius + Math.max(circleCount - 1, 0) * spacing;
    }

    private float firstCircleX() {
        // Centring uses the full width, so padding changes only the measured size, not where the
        // dots are drawn.
        return (getWidth() - rowWidth()) / 2f + radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the desired size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(rowWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = firstCircleX();
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? selectedCircleColor : normalCircleColor);
            // Dot centres step by one diameter plus spacing; every dot sits on the view's vertical
            // centre.
            canvas.drawCircle(x + i * (2 * radius + spacing), getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null && circleCount > 0) {
            // Rounding the offset in whole steps picks the nearest dot, and taps beyond either end
            // clamp to the first or last. Example: first centre 10, step 28, x 45 gives
            // round(1.25) = 1.
            int index = Math.round((event.getX() - firstCircleX()) / (2 * radius + spacing));
            circleClickListener.onClick(Math.max(0, Math.min(index, circleCount - 1)));
        }
        // Returns true for every event so the view keeps the gesture and receives its ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }
}
