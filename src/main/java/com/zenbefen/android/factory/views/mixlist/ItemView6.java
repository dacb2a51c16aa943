/*
 * Builds a list item with one full-width picture, a divider and a transparent spacer below it,
 * shows the brief by default and sizes the picture at a 1.9 width-to-height ratio.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView6 extends BaseItemView {

    public static ItemView6 getInstance(final Context context) {
        return new ItemView6(context);
    }


    public ItemView6(final Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_6, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_showBrief = 1;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // The picture spans the screen minus both outer and inner side distances, e.g. 1080 - (30
        // + 0) * 2 = 1020.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // 1020 / 1.9 = 536.8, truncated to 536.
        index_pic_height = (int) (index_pic_width / 1.9);
    }

}
