/*
 * A two-column waterfall list cell that inflates waterfall_view, presets title color, spacing and
 * corner-picture settings, and sizes its picture to half the screen width less 30 dp, with a
 * height of 1.367 times that width. getConfigData always returns the supplied default, so per-key
 * settings are ignored for this view. getFormatTime returns an empty string for any input.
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
 * 瀑布流样式
 *
 */
public class WaterfallFlowView extends BaseItemView {

	public WaterfallFlowView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.waterfall_view,
				null, false));
		default_title_color="#fffFFF";
		default_sideDistance = 0;
		default_topDistance = 0;
		default_out_topDiatance= 10;
		default_out_sideDiatance= 5;
		cornerPicLocationInt = 3;

	}

	public static WaterfallFlowView getInstance(Context context) {
		return new WaterfallFlowView(context);
	}

	@Override
	public void setImageSize() {
		// For example, if WIDTH is 1080 and toDip(30.0F) gives 90, the width is (1080 - 90) / 2 =
		// 495 and the height is (int)(495 * 1.367) = 676.
		index_pic_width = (Variable.WIDTH - Util.toDip(30.0F)) / 2;
		index_pic_height = (int) (index_pic_width *1.367);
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
