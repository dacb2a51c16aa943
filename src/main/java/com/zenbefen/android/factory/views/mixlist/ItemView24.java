/*
 * Renders a thumbnail list row: a small image a quarter of the screen wide beside the text,
 * followed by a divider. resetView sizes the image container and places the comment-and-time row
 * at the bottom right. setData pins that row to the bottom when a brief is expected but empty.
 * Both read showBrief from the base class.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * 列表：略缩图
 */
public class ItemView24 extends BaseItemView {

	public static ItemView24 getInstance(Context context) {
		return new ItemView24(context);
	}

	@SuppressLint("InflateParams")
	private void init() {
		View view24 = LayoutInflater.from(context).inflate(R.layout.view_24, null);
		View h_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(view24);
		addView(h_line);
		placeIndexpic = R.drawable.default_logo_loading_400;
		default_line_color= Variable.DividerColor;
	}

	public ItemView24(Context context) {
		super(context);
		init();
	}
	
	@Override
	public void initView(ListViewHolder holder, View convertView,FinalDb fdb) {
		super.initView(holder, convertView,fdb);
		holder.list_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.list_item_comment_layout);
	}
 
	@Override
	public void setImageSize() {
		index_pic_width = (int)(Variable.WIDTH * 0.25);
		// A 1080-pixel screen gives a width of 270 pixels and a height of 270/1.3 truncated to 207
		// pixels.
		index_pic_height = (int)((index_pic_width / 1.3));
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		super.setData(holder, data);
		
		
		//显示摘要但摘要为空时，评论行靠底部
		if(showBrief==1){
			// An empty brief would leave a gap above the comment row, so the row is aligned to the
			// parent's bottom instead.
			if(TextUtils.isEmpty(itemBaseBean.getBrief())){
				// The comment row must sit in a RelativeLayout for this cast; the rule is added to
				// its existing params rather than to new ones.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.list_item_comment_layout.getLayoutParams();
				if(layoutParams!=null){
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					holder.list_item_comment_layout.setLayoutParams(layoutParams);
				}
			}
		}
	}
	

	@Override
	public boolean isShowBottomRightLayout() {
		return true;
	}

	@Override
	public void resetView(ListViewHolder holder,BaseItemView baseView) {
		super.resetView(holder,baseView);
		
		//设置底部评论时间行
		if (holder.list_item_comment_layout != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.list_item_comment_layout.getLayoutParams();
			holder.list_item_comment_layout.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
			// When no brief is shown, the comment row sits at the bottom.
			if(showBrief==0){
				//不显示摘要
				if(layoutParams!=null){
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					holder.list_item_comment_layout.setLayoutParams(layoutParams);
				}
			}else{
				// Before Lollipop, the configured brief line spacing is added as bottom padding,
				// converted with Util.toDip; an empty setting adds none.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
					String interLineHeight = getConfigData("briefLineDistance","attrs/briefTextLeading", "");
					if(!TextUtils.isEmpty(interLineHeight)){
						holder.list_item_comment_layout.setPadding(0, 0, 0, Util.toDip(ConvertUtils.toInt( interLineHeight)));
					}
				}
			}
		}
		
		if(holder.index_layout != null ){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
			// Applies the size computed in setImageSize to the image container.
			layoutParams.width = index_pic_width;
			layoutParams.height = index_pic_height;
			holder.index_layout.setLayoutParams(layoutParams);
		}
	}

}
