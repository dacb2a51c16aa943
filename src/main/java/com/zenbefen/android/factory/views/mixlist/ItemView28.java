/*
 * Renders a large news image row with an optional duration badge. setData shows the badge only
 * when the showDuration setting is "1" and the item has a duration that getVideoDuration turns
 * into non-empty text. In every other case it hides the badge, so a reused row does not keep an
 * old value.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 大图新闻
 *
 */
public class ItemView28 extends BaseItemView {

	public ItemView28(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_28, null,false));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
		default_title_color = "#ffffff";
		default_sideDistance = 0;
		default_topDistance = 0;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}

	@Override
	public void initView(ListViewHolder holder,View convertView,FinalDb fdb){
		super.initView(holder,convertView,fdb);
		// The duration view is optional in the layout, so setData checks it for null before use.
		holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		super.setData(holder, data);

		if (holder.item_duration != null) {
			if(TextUtils.equals("1", showDuration) && !TextUtils.isEmpty(data.getDuration())){
				String time = getVideoDuration(data);
				if(!TextUtils.isEmpty(time)){

					// Text longer than five characters gets the smaller 9sp size; five characters
					// or fewer use 11sp.
					if(time.length() >5){
						holder.item_duration.setTextSize(9f);
					}else {
						holder.item_duration.setTextSize(11f);
					}
					Util.setVisibility(holder.item_duration,View.VISIBLE);
					Util.setText(holder.item_duration,time);
				}else{
					Util.setVisibility(holder.item_duration,View.GONE);
				}
			}else{
				Util.setVisibility(holder.item_duration,View.GONE);
			}
		}
	}

	@Override
	public void changeTextColorOfListener(TextView textView, int color) {

	}

	public static ItemView28 getInstance(Context context) {
		return new ItemView28(context);
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		index_pic_width =Variable.WIDTH-(outSideDistance+sideDistance)*2;
		// A 1080-pixel usable width gives 1080*524/1000 = 565 pixels high.
		index_pic_height = index_pic_width*524/1000;
	}

	@Override
	protected boolean isReaded() {
		return false;
	}
}
