/*
 * Tests whether a touch falls within a view by comparing the event's raw screen coordinates
 * against the view's on-screen bounds.
 */
package com.icy.libutil;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtil {

    /**
     * Whether the touch falls inside the view's area on screen.
     */
    public static boolean isPointInView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Edges are inclusive. For example, a view at screen x 100 with width 50 accepts raw x
        // values from 100 to 150.
        return ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + view.getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + view.getHeight();
    }

    public static boolean isTouchOutside(View view, MotionEvent ev) {
        return !isPointInView(view, ev);
    }
}
