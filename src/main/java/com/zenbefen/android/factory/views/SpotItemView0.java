/*
 * Inflates spot_view_item_0 into this vertical row; all binding is inherited from
 * SpotBaseItemView.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modspotbase.R;

/**
 * Default live-spot row: title, content, time and the index picture.
 */
public class SpotItemView0 extends SpotBaseItemView {

    public SpotItemView0(Context context) {
        super(context);
        // A null root drops the XML root's layout params, so addView applies this LinearLayout's
        // defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot_view_item_0, null);
        addView(view);
    }
}
