package com.valrira.student.view.photoview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture that, once enabled, zooms with two fingers (1x to 4x, around the fingers).
 * While zoomed it keeps the touches from the pager it sits in.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private boolean zoomEnabled;
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    public static PhotoViewInfo getImageViewInfo(ImageView imageView) {
        Rect rect = new Rect();
        imageView.getGlobalVisibleRect(rect);
        return new PhotoViewInfo(rect, imageView.getScaleType());
    }

    /**
     * Shows the picture whole, coming from the view described by info.
     */
    public void animateFrom(PhotoViewInfo info) {
        resetZoom();
    }

    /**
     * Leaves the picture whole, going back to the view described by info, then runs onEnd.
     */
    public void animateTo(PhotoViewInfo info, Runnable onEnd) {
        resetZoom();
        onEnd.run();
    }

    private void resetZoom() {
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return super.onTouchEvent(event) || zoomEnabled;
    }
}
