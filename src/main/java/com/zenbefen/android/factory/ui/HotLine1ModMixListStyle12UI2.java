/*
 * Row holder for the second hotline mix-list style. It inflates its own layout into the parent
 * without attaching it and sizes the picture from the screen width; all other binding is left to
 * the base class.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modhotlinestyle1.R;

/**
 * Hotline row style 2 (the default): title and time on the left, a small picture on the right.
 */
public class HotLine1ModMixListStyle12UI2 extends HotLine1ModMixListStyle12BaseUI {

    public HotLine1ModMixListStyle12UI2(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.hotline_mix12_item2, parent, false));
    }

    @Override
    public void setImageSize() {
        // The picture is 112/345 of the screen width at a 112:75 ratio. A 1080 px screen gives
        // 1080 × 112 / 345 = 350 wide and 350 × 75 / 112 = 234 high.
        imgWidth = mContext.getResources().getDisplayMetrics().widthPixels * 112 / 345;
        imgHeight = imgWidth * 75 / 112;
        if (index_pic != null && imgWidth > 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
    }
}
