/*
 * Shows vote categories as rows that pack showNumRow categories side by side, filling one, two or
 * three cells per row. The constructor sizes the cells once from screen width, column count and
 * ratio, and getView routes each row to setLayout1, setLayout2 or setLayout3 by column count.
 * Style 0 draws built-in rotating icons, while other styles load each category's indexpic URL.
 * Each cell stores its bean as its tag, and the click listeners read that tag to open the
 * category's vote list route with its id and title.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.votestyle1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoteSortAdapter extends DataListAdapter{

	private ArrayList<VoteSortBean> list = new ArrayList<VoteSortBean>();
	private Context mContext;
	/**
	 * Built-in icons cycle by category index modulo 5; for example, category 7 gets
	 * vote_column_icon_2.
	 */
	private int[] indexs = { R.drawable.vote_column_icon_0, R.drawable.vote_column_icon_1, R.drawable.vote_column_icon_2, R.drawable.vote_column_icon_3, R.drawable.vote_column_icon_4 };
	/**
	 * Cells per row. getCount divides by it, so 0 throws ArithmeticException, and any value of 3
	 * or more reaches the three-cell branch in getView.
	 */
	private int showNumRow;//一列显示几个
	private int  width;//logo的宽度
	private int height;//logo的高度
	/**
	 * A single LayoutParams instance shared by every cell this adapter sizes. setLayout1 changes
	 * its margins and width in place, which affects every view holding it.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Selects the layout file and the image source: 0 uses vote_sort_item with built-in icons, any
	 * other value uses vote_sort2_item with network images.
	 */
	private int type;//type==0表示旧样式
	private String sign;

	public VoteSortAdapter(Context mContext,String sign,int showNum,float ratio,int type) {
		super();
		showNumRow=showNum;
		this.mContext = mContext;
		this.sign=sign;
		this.type=type;
		if(showNumRow==1){
			// A single column spans the full screen width with height = width / ratio; for
			// example, 1080 px and ratio 2 give 540 px.
			width= Variable.WIDTH;
			height=(int) (width/ratio);		
			params = new LinearLayout.LayoutParams(width, height);
		}else{
			// The width takes (n*20+20) density units of margin off the screen, then splits the
			// rest. For example, WIDTH 1080, DESITY 3 and n = 3 give (1080 - 240) / 3 = 280; with
			// ratio 1 the height is 280 + 15 = 295.
			width=(int) (Variable.WIDTH-(showNumRow*20+20)*Variable.DESITY)/showNumRow;
			height=(int) (width/ratio)+(int)(5*Variable.DESITY);
			params = new LinearLayout.LayoutParams(width,height);
			params.topMargin=(int) (5*Variable.DESITY);
		}
	    // Margins of 10 density units on each side, centred. setLayout1 resets these margins to 0
	    // on the same object.
	    params.leftMargin=(int) (10*Variable.DESITY);
		params.rightMargin=(int) (10*Variable.DESITY);
		params.gravity=Gravity.CENTER;
	}

	@Override
	public void appendData(ArrayList list)
	{
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void clearData()
	{
		list.clear();
	}

	@Override
	public int getCount() {
		// Rows are the ceiling of beans / columns. For example, 7 beans in 3 columns give 3 rows,
		// and the last row holds one bean.
		if(list.size()%showNumRow==0){
			return list.size()/showNumRow;
		}else{
			return list.size()/showNumRow+1;
		}
	}
	/**
	 * Counts beans, while getCount counts rows.
	 */
	public int getListSize() {
		return list == null ? 0 : list.size();
	}
	
	public void addMoreData(ArrayList<VoteSortBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat bean list directly with the given position, with no row-to-cell
		// mapping.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			if( type==0){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_sort_item, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_sort2_item, null);
			}
			
			holder = new ViewHolder();
			holder.mLayout1 = (RelativeLayout) convertView.findViewById(R.id.vote_sort_layout_1);
			holder.mLayout2 = (RelativeLayout) convertView.findViewById(R.id.vote_sort_layout_2);
			holder.mLayout3 = (RelativeLayout) convertView.findViewById(R.id.vote_sort_layout_3);
			holder.mImg1 = (ImageView) convertView.findViewById(R.id.vote_sort_img_1);
			holder.mImg2 = (ImageView) convertView.findViewById(R.id.vote_sort_img_2);
			holder.mImg3 = (ImageView) convertView.findViewById(R.id.vote_sort_img_3);
			holder.mText1 = (TextView) convertView.findViewById(R.id.vote_sort_text_1);
			holder.mText2 = (TextView) convertView.findViewById(R.id.vote_sort_text_2);
			holder.mText3 = (TextView) convertView.findViewById(R.id.vote_sort_text_3);
			convertView.setTag(holder);
			// Only style 0 applies the computed size when the view is inflated; other styles keep
			// the sizes from their layout XML, except where setLayout1 applies params.
			if( type==0){
				holder.mLayout1.setLayoutParams(params);
				holder.mLayout2.setLayoutParams(params);
				holder.mLayout3.setLayoutParams(params);	
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundColor(Color.WHITE);
		// For one or two columns, the unused cells are hidden with GONE so they take no space; the
		// default case fills all three cells.
		switch (showNumRow) {
		case 1:
			holder.mLayout2.setVisibility(View.GONE);
			holder.mLayout3.setVisibility(View.GONE);
			setLayout1(position, holder);
			break;
		case 2:
			holder.mLayout3.setVisibility(View.GONE);
			setLayout2(position, holder);		
			break;
		default:
			setLayout3(position, holder);	
			break;
		}
		// Each listener reads the bean from the cell tag set during this bind, so recycled rows
		// open the category they currently show.
		holder.mLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoteSortBean bean = (VoteSortBean) v.getTag();
				Map<String,String> map=new HashMap<String, String>();
				map.put("id",bean.getId());
				map.put("title",bean.getText());
				// The vote list route under sign receives the category id and title as its
				// parameters.
				Go2Util.goTo(mContext,Go2Util.join(sign,"ModVoteStyle1List",map),"","",null);
			}
		});
		holder.mLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoteSortBean bean = (VoteSortBean) v.getTag();
				Map<String,String> map=new HashMap<String, String>();
				map.put("id",bean.getId());
				map.put("title",bean.getText());
				Go2Util.goTo(mContext,Go2Util.join(sign,"ModVoteStyle1List",map),"","",null);
			}
		});
		holder.mLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoteSortBean bean = (VoteSortBean) v.getTag();
				Map<String,String> map=new HashMap<String, String>();
				map.put("id",bean.getId());
				map.put("title",bean.getText());
				Go2Util.goTo(mContext,Go2Util.join(sign,"ModVoteStyle1List",map),"","",null);
			}
		});
		return convertView;
	}

	class ViewHolder {	
		RelativeLayout mLayout1;
		RelativeLayout mLayout2;
		RelativeLayout mLayout3;
		ImageView mImg1;
		ImageView mImg2;
		ImageView mImg3;
		TextView mText1;
		TextView mText2;
		TextView mText3;
	}

	/**
	 * A single-column row sets the shared params to zero margins and a width of screen width minus
	 * twice toDip(14), then stretches the image with FIT_XY.
	 */
	private void setLayout1(int position, ViewHolder holder) {
		VoteSortBean bean = list.get(position);
		params.leftMargin=0;
		params.rightMargin=0;
		params.width=Variable.WIDTH-Util.toDip(14)*2;
		holder.mText1.setText(bean.getText());
		holder.mLayout1.setTag(bean);
		holder.mImg1.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mLayout1.setLayoutParams(params);
		setImageResource(holder.mImg1, position,bean.getIndexpic());
	}

	/**
	 * Row p covers beans 2p and 2p+1. An index past the end throws inside the try, and the catch
	 * leaves the bean null. For example, with 5 beans, row 2 fills cell 1 with bean 4 and makes
	 * cell 2 INVISIBLE.
	 */
	private void setLayout2(int position, ViewHolder holder) {
		VoteSortBean bean1 = null;
		VoteSortBean bean2 = null;
		try {
			bean1 = list.get(position * 2);
		} catch (Exception e) {

		}
		try {
			bean2 = list.get(position * 2 + 1);
		} catch (Exception e) {

		}
		if (bean1 != null) {
			holder.mText1.setText(bean1.getText());
			holder.mLayout1.setTag(bean1);
			setImageResource(holder.mImg1, position * 2,bean1.getIndexpic());
		}

		if (bean2 != null) {
			holder.mLayout2.setVisibility(View.VISIBLE);
			setImageResource(holder.mImg2, position * 2 + 1,bean2.getIndexpic());
			holder.mText2.setText(bean2.getText());
			holder.mLayout2.setTag(bean2);
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the filled cell keeps
			// its width and position.
			holder.mLayout2.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Row p covers beans 3p, 3p+1 and 3p+2. For example, with 7 beans, row 2 shows bean 6 and
	 * makes cells 2 and 3 INVISIBLE.
	 */
	private void setLayout3(int position, ViewHolder holder) {
		VoteSortBean bean1 = null;
		VoteSortBean bean2 = null;
		VoteSortBean bean3 = null;
		try {
			bean1 = list.get(position * 3);
		} catch (Exception e) {

		}
		try {
			bean2 = list.get(position * 3 + 1);
		} catch (Exception e) {

		}
		try {
			bean3 = list.get(position * 3 + 2);
		} catch (Exception e) {

		}
		if (bean1 != null) {
			holder.mText1.setText(bean1.getText());
			holder.mLayout1.setTag(bean1);
			setImageResource(holder.mImg1, position * 3,bean1.getIndexpic());
		}

		if (bean2 != null) {
			holder.mLayout2.setVisibility(View.VISIBLE);
			holder.mText2.setText(bean2.getText());
			holder.mLayout2.setTag(bean2);
			setImageResource(holder.mImg2, position * 3 + 1,bean2.getIndexpic());
		} else {
			holder.mLayout2.setVisibility(View.INVISIBLE);
		}
		if (bean3 != null) {
			holder.mLayout3.setVisibility(View.VISIBLE);
			holder.mText3.setText(bean3.getText());
			holder.mLayout3.setTag(bean3);
			setImageResource(holder.mImg3, position * 3 + 2,bean3.getIndexpic());
		} else {
			holder.mLayout3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Style 0 picks a built-in icon by index and swallows an OutOfMemoryError, which leaves the
	 * view's current image. Other styles load the URL with the loading_50 placeholder at a square
	 * of the cell width minus toDip(12).
	 */
	private void setImageResource(ImageView img, int index,String url) {
		if(type==0){
			try{
				ThemeUtil.setImageResource(mContext,img, indexs[index % indexs.length]);
			}catch (OutOfMemoryError e) {
				
			}
		}else{
			ImageLoaderUtil.loadingImg(mContext, url, img, ImageLoaderUtil.loading_50,  width-Util.toDip(12),width-Util.toDip(12));
		}
	}
	
}
