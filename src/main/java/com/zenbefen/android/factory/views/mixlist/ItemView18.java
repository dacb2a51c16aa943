/*
 * Shows a list item with a full-width picture whose height is 0.468 of its width, with time on by
 * default, followed by the grey divider and a transparent spacer.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView18 extends BaseItemView {
    public ItemView18(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_18, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_showTime = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView18 getInstance(Context context) {
        return new ItemView18(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width is Variable.WIDTH minus both margins on each side. For example, 1080 with
        // outSideDistance 10 and sideDistance 0 gives 1060, and the height is (int)(1060 * 0.468)
        // = 496.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width * 0.468);
    }
}
