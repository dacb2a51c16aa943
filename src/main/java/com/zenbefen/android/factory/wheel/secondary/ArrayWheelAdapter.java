/*
 * Serves an array's elements as wheel texts; a null array counts as empty, and the wheel does not
 * draw rows whose text is null.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;

import com.zenbefen.android.factory.wheel.WheelView;

/**
 * Wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> extends WheelView.WheelAdapter {
    /**
     * The array is kept as passed in, so later changes to its elements show on the next redraw.
     */
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes and null elements both yield null, which the wheel skips drawing.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
