/*
 * Bitmap helpers that render a laid-out view into an ARGB bitmap, decode a resource as RGB_565,
 * read a photo's EXIF rotation and rotate a bitmap. The degree that readPictureDegree returns can
 * be passed straight to rotateBitmap to turn a photo upright.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap getViewBitmap(View view) {
        // Width and height are 0 before layout, and createBitmap throws for a zero size, so call
        // this only after the view has been measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes a drawable resource at its own size, in RGB_565 to save memory.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                // Closing the stream in finally releases it even when decoding throws; a failure
                // to close is ignored because the result is already decided.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The rotation, in degrees, recorded in a photo's EXIF orientation (0 if none or unreadable).
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped and transposed orientations also land here, so mirrored photos
                    // report 0 and are not rotated.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the rotated pixels; at 90 or 270 degrees width and height swap, so
        // a 400x300 bitmap becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
