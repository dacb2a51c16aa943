/*
 * Overlay-title row of a special's list. It uses the same picture sizing as the title-below style,
 * and only its inflated layout differs.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial5.R;

/**
 * Large picture (345:180) with the title laid over its bottom edge.
 */
public class ModSpecialStyle5UI16 extends ModSpecialStyle5BaseUI {

    public ModSpecialStyle5UI16(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_item16, viewGroup, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // On a 720 px screen at density 2, the width is 720 − 60 = 660 and the height is 660 × 180
        // / 345 = 344 after integer division.
        imgWidth = screenWidth() - dp(30);
        imgHeight = imgWidth * 180 / 345;
        if (index_pic != null && imgWidth > 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
    }
}
