package com.valrira.student.view.datepick;

import android.content.Context;

/**
 * Text items of a WheelView.
 */
public abstract class WheelAdapter {
    protected Context context;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItem(int index);

    public abstract int getItemsCount();
}
