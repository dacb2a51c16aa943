/*
 * Renders a large video row: an image sized inside the side margins, a duration label in
 * minute-second marks and a column name prefixed with "#". initView captures the image container,
 * which setImageSize then resizes. So initView must run first, or setImageSize throws a
 * NullPointerException. Both read hooks return false for every item.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * 大图视频
 */
public class ItemView27 extends BaseItemView {
	/**
	 * Image container found in initView and given an explicit size in setImageSize.
	 */
	private RelativeLayout img_layout;
	private ImageView index_gray;
	private int isVodTypeTwo=0;

	public ItemView27(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_27, null,false));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
		default_showTime=1;
		default_title_color = "#ffffff";
		default_sideDistance = 0;
		default_topDistance = 0;
		default_out_topDiatance = 0;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}

	@Override
	public void initView(ListViewHolder holder, View convertView,FinalDb fdb) {
		super.initView(holder, convertView,fdb);
		img_layout = (RelativeLayout) convertView.findViewById(R.id.index_img_layout);
		holder.vodtime_tv = (TextView) convertView.findViewById(R.id.vodtime_tv);
		index_gray = (ImageView) convertView.findViewById(R.id.index_gray);
	}

	public static ItemView27 getInstance(Context context) {
		return new ItemView27(context);
	}
	
	@Override
	public void setParams(int isVodTypeTwo){
		this.isVodTypeTwo=isVodTypeTwo;
	}
	
	@Override
	public void setImageSize() {
		super.setImageSize();
		index_pic_width =Variable.WIDTH-(outSideDistance+sideDistance)*2;
		// A 1080-pixel usable width gives 1080*625/1000 = 675 pixels high, a 16:10 ratio.
		index_pic_height = index_pic_width*625/1000;
		// The new params carry only width and height, replacing any rules the container had
		// before.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(index_pic_width, index_pic_height);
		img_layout.setLayoutParams(params);
	}

	@Override
	public void setData(final ListViewHolder holder, final ItemBaseBean data) {
		super.setData(holder, data);
		setText(holder.vodtime_tv,getDuration(itemBaseBean.getDuration()));
		setText(holder.column_tv,"#"+itemBaseBean.getColumn_name());
	}
	
	/**
	 * Truncates the millisecond string to whole seconds and splits it; "125000" becomes 2 minutes
	 * and 5 seconds, shown as "02'05''".
	 */
	public String  getDuration(String duration){
		//duration返回的是毫秒;
		int totalSeconds  = (int) (ConvertUtils.toFloat(duration)/1000);
		
		if(totalSeconds < 60){
			 return formatTime(0,0, totalSeconds);
		}else{  
			int totalMinutes = totalSeconds / 60;
			if(totalMinutes < 60){
				return formatTime(0, totalMinutes, totalSeconds%60);
			}else{
				int totalHours = totalMinutes / 60;
				return formatTime(totalHours, totalMinutes%60, totalSeconds%60);
			}
		}
	}

	/**
	 * Puts one quote mark after hours and minutes and two after seconds; 3723 seconds gives
	 * "1'02'03''". Zero or negative parts become "00".
	 */
	private String formatTime(int hours,  int min, int sec) {
		String str = "";
		String strSec = "";
		if(min <= 0){
			str = "00";
		}else if(min <10){
			str="0"+min;
		}else if(min < 60){
			str = "" + min;
		}
		
		if(sec <= 0){
			strSec =  "00";
		}else if(sec < 10){
			strSec = "0" + sec;
		}else if(sec < 60){
			strSec = ""+sec;
		}
		
		if(hours > 0){
			return "" + hours + "\'" + str + "\'" + strSec+"\'\'";
		}else{
			return str + "\'" + strSec+"\'\'";
		}
	}

	@Override
	protected boolean setReaded() {
		return false;
	}

	@Override
	protected boolean isReaded() {
		return false;
	}

}
