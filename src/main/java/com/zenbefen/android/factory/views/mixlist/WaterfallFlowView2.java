/*
 * The same two-column waterfall cell as the first waterfall style, with the same layout, presets
 * and overrides, but with a wider-than-tall picture whose height is 0.68 times its width.
 * getConfigData ignores the key and returns the default, so configured values never reach this
 * view, and getFormatTime returns an empty string for any time.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * 瀑布流样式2
 */
public class WaterfallFlowView2 extends BaseItemView {

	public WaterfallFlowView2(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.waterfall_view,
				null, false));
		default_title_color="#fffFFF";
		default_sideDistance=0;
		default_topDistance=0;
		default_out_topDiatance= 10;
		default_out_sideDiatance= 5;
		cornerPicLocationInt = 3;

	}

	public static WaterfallFlowView2 getInstance(Context context) {
		return new WaterfallFlowView2(context);
	}

	@Override
	public void setImageSize() {
		// For example, if WIDTH is 1080 and toDip(30.0F) gives 90, the width is (1080 - 90) / 2 =
		// 495 and the height is (int)(495 * 0.68) = 336.
		index_pic_width = (Variable.WIDTH - Util.toDip(30.0F)) / 2;
		index_pic_height = (int) (index_pic_width *0.68);
	}


	@Override
	public String getConfigData(String key, String defvalue) {
		return defvalue;
	}

	@Override
	protected String getFormatTime(String time) {
		return "";
	}
}
