/*
 * Renders a full-width image row with the time shown, followed by a divider line and a transparent
 * spacer. It uses the configured divider color and no inner side or top spacing.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView26 extends BaseItemView {

	public ItemView26(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_26, null,false));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
		default_showTime = 1;
		default_out_topDiatance = 5;
		default_sideDistance = 0;
		default_topDistance = 0;
		default_line_color= Variable.DividerColor;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}

	public static ItemView26 getInstance(Context context) {
		ItemView26 view = new ItemView26(context);
		
		return view;
	}
	
	@Override
	public void setImageSize() {
		super.setImageSize();
		index_pic_width =Variable.WIDTH-(outSideDistance+sideDistance)*2;
		// The image height is 46.8% of the width left after the margins; a 1080-pixel width gives
		// 1080*468/1000 = 505.
		index_pic_height = index_pic_width*468/1000;
		
	}
}
