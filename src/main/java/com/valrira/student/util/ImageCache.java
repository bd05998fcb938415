/*
 * In-memory LRU bitmap cache keyed by request URL, given to Volley's ImageLoader so it can look up
 * and store decoded images.
 */
package com.valrira.student.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存图片缓存（最多 8 MB）
 */
public class ImageCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are measured in bytes, so the 8 MB limit holds, for example, two 1024x1024
            // ARGB_8888 bitmaps of 4 MB each.
            return value.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
