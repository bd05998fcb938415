package com.valrira.student.view.photoview;

import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Where an image view shows its picture on the screen, and how it scales it.
 */
public class PhotoViewInfo {
    public final Rect rect;
    public final ImageView.ScaleType scaleType;

    public PhotoViewInfo(Rect rect, ImageView.ScaleType scaleType) {
        this.rect = rect;
        this.scaleType = scaleType;
    }
}
