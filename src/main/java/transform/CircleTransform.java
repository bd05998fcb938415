/*
 * Picasso transformation that crops the bitmap to its centred square, paints that square as a
 * circle through a shader on a new bitmap, and strokes a ring when a colour is set.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：裁成圆形，可带一圈描边
 */
public class CircleTransform implements Transformation {
    private final Integer borderColor;

    public CircleTransform() {
        this(null);
    }

    /**
     * A circle with a 2 px ring of the given colour.
     */
    public CircleTransform(Integer borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 300×200 source, size is 200 and the square starts at x 50, y 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap returns the source itself when nothing is cropped; it is not recycled then,
        // because the shader still draws from it.
        if (squared != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderColor != null) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2);
            border.setColor(borderColor);
            // A 2 px stroke centred on radius r - 1 covers r - 2 to r, so the ring stays inside
            // the bitmap.
            canvas.drawCircle(r, r, r - 1, border);
        }
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle" + borderColor;
    }
}
