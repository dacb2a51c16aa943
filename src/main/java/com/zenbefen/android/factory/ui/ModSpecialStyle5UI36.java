/*
 * Sizes a content item's single main image to a fixed share of the screen width, on a layout
 * inflated from the item36 resource.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial5.R;
import com.zenbefen.android.factory.variable.Variable;

public class ModSpecialStyle5UI36 extends ModSpecialStyle5BaseUI {

    public ModSpecialStyle5UI36(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_item36, viewGroup, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();

        // A 1080px screen gives 1080 * 112 / 345 = 350 wide and 350 * 75 / 112 = 234 high, both
        // truncated.
        imgWidth = Variable.WIDTH * 112 / 345;
        imgHeight = imgWidth * 75 / 112;
        // A zero size leaves the inflated image size unchanged.
        if (imgWidth != 0 && imgHeight != 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
    }
}
