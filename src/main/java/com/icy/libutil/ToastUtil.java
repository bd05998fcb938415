package com.icy.libutil;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast with the given text and duration, such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
