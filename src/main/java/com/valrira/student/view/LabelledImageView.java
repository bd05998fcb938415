package com.valrira.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Image control that writes its content description across the middle of its image, so that a
 * plain image still names what a tap on it does.
 */
public class LabelledImageView extends AppCompatImageView {
    private Paint wordPaint = wordPaint(this);

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        writeWord(this, canvas, wordPaint);
    }

    /** Dark 12sp text, centred on where it is drawn. */
    static Paint wordPaint(View view) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff333333);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, view.getResources().getDisplayMetrics()));
        return paint;
    }

    /** Writes the view's content description, if it has one, across its middle. */
    static void writeWord(View view, Canvas canvas, Paint paint) {
        if (view.getContentDescription() != null) {
            canvas.drawText(view.getContentDescription().toString(), view.getWidth() / 2f,
                    (view.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
