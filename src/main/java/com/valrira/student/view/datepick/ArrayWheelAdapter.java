/*
 * Adapts a typed array to the wheel adapter so that the array length is the item count and each
 * element in range becomes display text.
 */
package com.valrira.student.view.datepick;

import android.content.Context;

/**
 * Wheel adapter backed by an array of items.
 */
public class ArrayWheelAdapter<T> extends WheelAdapter
{
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items)
    {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItem(int index)
    {
        // An index outside 0 to length-1 gives null. An element that is already a CharSequence is
        // returned as is; any other element is converted with toString.
        if (index >= 0 && index < items.length)
        {
            T item = items[index];
            if (item instanceof CharSequence)
            {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount()
    {
        return items != null ? items.length : 0;
    }

}
