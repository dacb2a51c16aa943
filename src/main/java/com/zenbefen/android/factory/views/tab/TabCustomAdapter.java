/*
 * Backs a list widget with a mutable list of tag beans, inflating one text cell per position.
 * Cells are blanked (empty text, transparent background) when they are the last item while
 * isVisible is false, or when they are marked for removal. Callers mark a position with setRemove
 * and later call remove, which deletes that item and refreshes the list.
 */
package com.zenbefen.android.factory.views.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class TabCustomAdapter extends BaseAdapter{

	/**
	 * When false, getView draws the last item as an empty transparent cell instead of showing its
	 * name.
	 */
	boolean isVisible = true;

	public List<TagBean> channelList;

	private LinearLayout.LayoutParams par;
	private int width;
	private Context context;
	/**
	 * Position drawn as an empty transparent cell until remove() deletes it; -1 means no position
	 * is marked.
	 */
	public int remove_position = -1;

	public TabCustomAdapter(Context context,List<TagBean> channelList) {
		super();
		this.context = context;
		this.channelList = channelList;
		// Cell side is 12% of Variable.WIDTH, e.g. 1080 gives 129 after the int cast; par holds a
		// square layout of that size.
		width = (int) (0.12 * Variable.WIDTH);
		par = new LinearLayout.LayoutParams(width,width);
	}

	public int getCount() {
		return (null == channelList ? 0 : channelList.size());
	}

	public TagBean getItem(int position) {
		if(channelList == null || channelList.size()==0)
			return null;
		return channelList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no state from a
		// recycled cell carries over to another position.
		convertView = LayoutInflater.from(context).inflate(R.layout.tag_sort_hide_item, null);
		TextView textView = (TextView)convertView.findViewById(R.id.sort_hide_item);
		TagBean channel = getItem(position);
		textView.setText(channel.getName());		
		if(!isVisible && (position==(channelList.size()-1))){
			textView.setText("");
			textView.setBackgroundColor(Color.TRANSPARENT );
		}
		if(remove_position == position){
			textView.setText("");
			textView.setBackgroundColor(Color.TRANSPARENT );
		} 


		return convertView;
	}

	//获取频道列表
	public List<TagBean> getChannnelLst(){
		return channelList;
	}



	//添加频道列表
	public void addItem(TagBean channels) {
		channelList.add(channels);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		remove_position = position;
	}

	//删除频道列表
	public void remove() {
		// Without a prior setRemove the call does nothing; after removal the mark resets to -1 so
		// the next draw shows every cell.
		if(remove_position<0){
			return;
		}
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so callers must refresh
	 * the view themselves.
	 */
	public void setListDate(List<TagBean> data) {
		channelList = data;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}


}
