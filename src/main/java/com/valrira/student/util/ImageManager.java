/*
 * Loads images through Picasso for one context. Each string-address load goes through request,
 * which picks a file or a network source. It then adds optional resizing and a circle, bordered
 * circle or rounded-corner transformation, and puts the result into an ImageView or, through a
 * Target, onto a view's background. RoundTransform clips a bitmap to a rounded rectangle by
 * painting it through a shader.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;

import transform.CircleTransform;

/**
 * 页面和列表加载图片用的工具（Picasso）。地址可以是网址，也可以是本地文件路径
 */
public class ImageManager {
    private final Context context;

    public ImageManager(Context context) {
        this.context = context;
    }

    public void loadImage(String url, ImageView view) {
        request(url).into(view);
    }

    public void loadImage(int resId, ImageView view) {
        Picasso.with(context).load(resId).into(view);
    }

    /**
     * 圆形头像
     */
    public void loadAvatar(String url, ImageView view) {
        request(url).transform(new CircleTransform()).into(view);
    }

    /**
     * 带描边的圆形图片
     */
    public void loadCircleImage(String url, ImageView view, int borderColor) {
        request(url).transform(new CircleTransform(borderColor)).into(view);
    }

    /**
     * 圆角图片，radius 为像素
     */
    public void loadRoundImage(String url, ImageView view, int radius) {
        request(url).transform(new RoundTransform(radius)).into(view);
    }

    public void loadRoundImage(String url, ImageView view, int width, int height, int radius) {
        // Picasso allows centerCrop only after resize; the image is scaled to cover width x height
        // and cropped before the corners are rounded, so radius applies to the final size.
        request(url).resize(width, height).centerCrop().transform(new RoundTransform(radius)).into(view);
    }

    /**
     * 以 width x height 像素加载图片作为 view 的背景
     */
    public void loadBackgroundImage(String url, final View view, int width, int height) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Runs when the load finishes; wrapping the bitmap with the view's resources
                // applies the screen density.
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso keeps targets weakly, so the view holds it until the load ends.
        view.setTag(target);
        request(url).resize(width, height).centerCrop().into(target);
    }

    /**
     * An empty address loads nothing; one starting with "/" is a local file.
     */
    private RequestCreator request(String url) {
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(url)) {
            // Picasso accepts a null path and makes no request, but it throws for an empty string,
            // so both empty and null become null here.
            return picasso.load((String) null);
        }
        // For example, "/sdcard/a.jpg" loads from a File, while a web address goes to
        // load(String).
        return url.startsWith("/") ? picasso.load(new File(url)) : picasso.load(url);
    }

    private static class RoundTransform implements Transformation {
        /**
         * Corner radius in pixels of the result bitmap.
         */
        private final int radius;

        RoundTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // Picasso throws if a transformation returns a new bitmap without recycling the
            // source, so the source must be recycled here.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so the same image with different radii is
            // cached separately.
            return "round" + radius;
        }
    }
}
