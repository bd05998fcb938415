package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icy.libutil.DensityUtil;

/**
 * Decoration hanging from the top of a header: a row of tassels, each a string ending in a bead.
 * getDefaultHeight is the height the tassels need below whatever space the screen adds above.
 */
public class TasselsView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultHeight;

    public TasselsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultHeight = DensityUtil.dp2px(context, 40);
        paint.setColor(Color.argb(120, 255, 255, 255));
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1));
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bead = defaultHeight / 8f;
        float step = defaultHeight;
        // Strings alternate between two lengths.
        for (int i = 0; step / 2 + i * step < getWidth(); i++) {
            float x = step / 2 + i * step;
            float end = getHeight() - bead - (i % 2 == 0 ? 0 : defaultHeight / 3f);
            canvas.drawLine(x, 0, x, end, paint);
            canvas.drawCircle(x, end, bead, paint);
        }
    }
}
