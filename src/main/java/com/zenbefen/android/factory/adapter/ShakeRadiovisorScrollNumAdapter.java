/*
 * Feeds a WheelView ten fixed items, the digits 0 to 9, each shown as its own index and all drawn
 * in one colour fixed at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.wheel.WheelView;

/**
 * The digits 0 to 9 of a number-roll wheel, in the theme colour.
 */
public class ShakeRadiovisorScrollNumAdapter extends WheelView.WheelAdapter {
    private final int textColor;

    public ShakeRadiovisorScrollNumAdapter(Context context, int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemsCount() {
        // Always ten, so index runs 0 to 9 and getItemText(7) shows "7".
        return 10;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(index);
    }

    @Override
    public int getTextColor() {
        return textColor;
    }
}
