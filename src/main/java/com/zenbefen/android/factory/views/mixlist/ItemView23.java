/*
 * Renders a row with a wide 1.78:1 image inside the configured side margins, white title and brief
 * text, and a visible picture-set count. After the base class binds the data, setData adjusts the
 * content padding based on the module and the corner mark position.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView23 extends BaseItemView{

	public ItemView23(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_23, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
		default_line_color = "#cccccc";
		default_title_color = "#ffffff";
		default_brief_color = "#ffffff";
		default_showBrief = 1;
		cornerPicLocationInt=3;
		default_out_topDiatance = 0;
		default_spaceBriefToTitle=0;
		showTujiNum = 1;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}

	public static ItemView23 getInstance(Context context) {
		return new ItemView23(context);
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// With margins summing to 40 on a 1080-pixel screen, the width is 1000 and the height is
		// 1000/1.78 truncated to 561.
		index_pic_width =Variable.WIDTH-(outSideDistance+sideDistance)*2;
		index_pic_height = (int)(index_pic_width/1.78);
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		super.setData(holder, data);
		// The 40dp right padding applies only to "vod" items whose corner position is 5. init sets
		// it to 3, so it has to be reassigned first. Without a content layout, nothing changes.
		if(TextUtils.equals("vod",itemBaseBean.getModule_id())&&this.cornerPicLocationInt==5&&holder.content_layout != null){
			holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(40), Util.toDip(8));
		}else if(holder.content_layout != null){
			holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
		}
	}

	@Override
	protected boolean isReaded() {
		return false;
	}

	@Override
	public void changeTextColorOfListener(TextView textView,int color) {
	}
}
