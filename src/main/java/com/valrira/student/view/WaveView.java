package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Header decoration: a light wave filling the bottom of the view over its background.
 */
public class WaveView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(80, 255, 255, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float amplitude = height / 8f;
        path.reset();
        path.moveTo(0, height);
        // One full sine period across the width, centred three quarters of the way down.
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, (float) (height * 3 / 4f + amplitude * Math.sin(2 * Math.PI * x / width)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
