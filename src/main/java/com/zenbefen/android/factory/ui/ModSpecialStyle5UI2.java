/*
 * Small-picture news row of a special's list. It sizes the picture as a fixed share of the screen
 * width, without subtracting any margin.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial5.R;

/**
 * News row: title on the left, a small picture (112:75) on the right.
 */
public class ModSpecialStyle5UI2 extends ModSpecialStyle5BaseUI {

    public ModSpecialStyle5UI2(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_item2, viewGroup, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // On a 1440 px screen the width is 1440 × 112 / 345 = 467 and the height is 467 × 75 / 112
        // = 312, both truncated.
        imgWidth = screenWidth() * 112 / 345;
        imgHeight = imgWidth * 75 / 112;
        if (index_pic != null && imgWidth > 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
    }
}
