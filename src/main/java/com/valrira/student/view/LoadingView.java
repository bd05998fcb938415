package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading sign: two balls circling each other once per duration, the one in front at the maximum
 * radius and the one behind at the minimum. It redraws itself for as long as it is shown.
 */
public class LoadingView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration = 1000;
    private int oneBallColor = Color.WHITE;
    private int twoBallColor = Color.BLUE;
    private float distance = 30;
    private float maxRadius = 14;
    private float minRadius = 6;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOneBallColor(int color) {
        oneBallColor = color;
    }

    public void setmTwoBallColor(int color) {
        twoBallColor = color;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double phase = 2 * Math.PI * (SystemClock.uptimeMillis() % duration) / duration;
        float offset = (float) (distance / 2 * Math.cos(phase));
        // grow runs 0..1: ball one is in front (larger) while it is above 0.5.
        float grow = (float) ((1 + Math.sin(phase)) / 2);
        float oneRadius = minRadius + (maxRadius - minRadius) * grow;
        float twoRadius = maxRadius + minRadius - oneRadius;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (grow > 0.5f) {
            drawBall(canvas, cx - offset, cy, twoRadius, twoBallColor);
            drawBall(canvas, cx + offset, cy, oneRadius, oneBallColor);
        } else {
            drawBall(canvas, cx + offset, cy, oneRadius, oneBallColor);
            drawBall(canvas, cx - offset, cy, twoRadius, twoBallColor);
        }
        postInvalidateOnAnimation();
    }

    private void drawBall(Canvas canvas, float x, float y, float radius, int color) {
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }
}
