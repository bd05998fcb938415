/*
 * Draws a ring progress indicator: a filled disc, a full track circle around it, an arc clockwise
 * from the top for the current value, and the value with a small percent sign centred inside.
 * setProgress clamps a target to 0 to 100, and a Handler runnable moves the shown value one step
 * every 10 ms until it matches, redrawing each step. The size defaults to the ring's outer
 * diameter unless an exact, larger size is given.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valrira.student.R;
import com.icy.libutil.DensityUtil;
import android.support.v4.content.ContextCompat;

public class CircleProgressView extends View {
    private int centerX;
    private int centerY;

    private int trackBackgroundColor;
    private int trackColor;
    private int progressColor;
    private int textColor;

    private Paint fillPaint;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint percentPaint;

     private int textBaseline;

    private float radius;
    private float arcRadius;
    private float textSize;

    private float strokeWidth;

    private int maxProgress = 100;
    /**
     * Value setProgress aims for; progress is what is drawn, stepped toward this by
     * progressRunnable.
     */
    private int targetProgress;
    private int progress;

    private Handler handler;
    private Runnable progressRunnable;
    private RectF arcRect;
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0, 0);
        // Indexes 0 to 6 follow the attribute order of the CircleProgressView styleable, each
        // falling back to the default shown.
        radius = typedArray.getDimension(0, DensityUtil.dp2px(context, 28));
        strokeWidth = typedArray.getDimension(1, DensityUtil.dp2px(context, 5));
        trackBackgroundColor = typedArray.getColor(2, Color.WHITE);
        trackColor = typedArray.getColor(3, Color.parseColor("#F0F3F8"));
        progressColor = typedArray.getColor(4, ContextCompat.getColor(context,R.color.theme_blue));
        textColor = typedArray.getColor(5, ContextCompat.getColor(context,R.color.font_blue));
        textSize = typedArray.getDimension(6, DensityUtil.dp2px(context,23));
        typedArray.recycle();
        // The arc runs along the stroke's centre, half a stroke outside the disc, so the ring's
        // inner edge meets it. Example: 28 dp radius and 5 dp stroke give 30.5 dp.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints(Context context) {
        // Created on the thread building the view, so progress steps run on that thread's looper.
        handler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Moves 1 every 10 ms toward the target, up or down, so 0 to 80 takes about 800 ms.
                if(progress != targetProgress) {
                    progress += progress < targetProgress ? 1 : -1;
                    postInvalidate();
                    handler.postDelayed(this, 10);
                }
            }
        };

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(trackBackgroundColor);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND); //设置圆角，好看一点

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

     percentPaint=new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setTextSize(DensityUtil.dp2px(context,7));
        percentPaint.setColor(textColor);
        percentPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Outer ring diameter, 2 × (radius + stroke), which is 66 dp with the defaults.
        int defaultSize = (int) ((radius + strokeWidth) * 2);
        int width = measureSize(defaultSize, widthMeasureSpec);
        int height = measureSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        arcRect = new RectF(centerX - arcRadius, centerY - arcRadius, arcRadius * 2 + centerX - arcRadius, arcRadius * 2 + centerY - arcRadius);

        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // Starts at −90°, the top, sweeping clockwise; 25 out of 100 gives 90°.
        canvas.drawArc(arcRect, -90, (int)((float) progress/maxProgress * 360), false, progressPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTop = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;

        // Shifting by half the font's top and bottom centres the digits vertically on centerY.
        textBaseline = (int) (centerY - fontTop / 2 - fontBottom / 2);
        canvas.drawText(String.valueOf(progress), centerX, textBaseline, textPaint);
         // Drawn left-aligned at the right edge of the centred number, in the smaller 7 dp paint.
         canvas.drawText("%", centerX+textPaint.measureText(String.valueOf(progress))/2,textBaseline,percentPaint);
    }

    //精确模式下取较大者，否则使用默认大小
    private int measureSize(int defaultSize, int measureSpec) {
        // Only an EXACTLY spec at least as large as the default wins; AT_MOST, UNSPECIFIED and
        // smaller exact sizes all use the default.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                if(specSize >= defaultSize) {
                    result = specSize;
                }
                break;
        }
        return result;
    }

    public void setProgress(int progress) {
        // Removing the pending step first keeps a single runnable chain running. The clamp then
        // maps, for example, 130 to 100 and −5 to 0.
        handler.removeCallbacks(progressRunnable);
        progress = progress <= 100 ? progress : 100;
        this.targetProgress = progress >= 0 ? progress : 0;
        handler.post(progressRunnable);
    }
}
