/*
 * Loads the iconfont typeface from the app's assets and keeps it in a static MapCache keyed by
 * asset path, so later calls reuse the stored Typeface.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Typeface;

import com.valrira.student.application.APP;

import cache.MapCache;

/**
 * 加载并缓存 assets 中的 iconfont 字体
 */
public class IconFont {
    public static Typeface getIconFontTypeface(){
        Context context = APP.getContext();
        return TypefaceCache.getTypeface("iconfont/iconfont.ttf", context);
    }
    static class TypefaceCache {
        private static MapCache<String, Typeface> cache = new MapCache<>();
        public static Typeface getTypeface(String assetsPath, Context context) {
            Typeface typeface = cache.get(assetsPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetsPath);
                    cache.put(assetsPath, typeface);
                } catch (Exception e) {
                    // A failed load is not cached and returns null, so the next call tries again.
                    return null;
                }
            }
            return typeface;
        }
    }
}
