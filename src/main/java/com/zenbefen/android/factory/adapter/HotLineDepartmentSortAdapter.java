/*
 * Binds SortModel entries, each wrapping a HotLineDepartmentBean, into ListView rows grouped by
 * letter, where the first row of each group shows that letter as a header. appendData adds rows to
 * the current list, while updateListView replaces the list reference. getView calls
 * getSectionForPosition and getPositionForSection to decide whether a row starts its group. A tap
 * sends the user either to a child department list, built from the URL stored by getUrl, or to a
 * department detail screen, depending on the bean's is_last value.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

public class HotLineDepartmentSortAdapter extends DataListAdapter implements SectionIndexer {
	/**
	 * appendData adds into this list, but updateListView swaps in the caller's own list, so later
	 * appends or clears then change that caller's list too.
	 */
	private ArrayList<SortModel> list = new ArrayList<SortModel>();
	private Context mContext;
	private String sign, mUrl;

	public HotLineDepartmentSortAdapter(Context mContext, String sign) {
		this.mContext = mContext;
		this.sign = sign;
	}

	@Override
	public void appendData(ArrayList list) {
		// Items must be SortModel instances, because getView reads each entry as one.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Stores the base URL for child department lists and returns nothing. onClick reads mUrl at
	 * tap time, not at bind time, so a later call also affects rows already shown.
	 */
	public void getUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(ArrayList<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			// Inflation, view lookup, margins, background and tag setup run only for a new view,
			// so recycled rows keep them and skip findViewById.
			view = LayoutInflater.from(mContext).inflate(R.layout.hotline_sort_item, null);
			holder.sort_item_main_rl = (RelativeLayout) view.findViewById(R.id.sort_item_main_rl);
			holder.sort_item_title = (TextView) view.findViewById(R.id.sort_item_title);
			holder.sort_item_count1 = (TextView) view.findViewById(R.id.sort_item_count1);
			holder.sort_item_count2 = (TextView) view.findViewById(R.id.sort_item_count2);
			holder.sort_item_iv = (CircleImageView) view.findViewById(R.id.sort_item_iv);
			holder.sort_item_flag = (TextView) view.findViewById(R.id.sort_item_flag);
			holder.sort_item_online_time = (TextView) view.findViewById(R.id.sort_item_online_time);
			// Side margins are 4% of Variable.WIDTH; for example, a width of 1080 gives (int) 43.2
			// = 43 px left and right, with a top margin of Util.toDip(10).
			int margins = (int) (Variable.WIDTH*0.04);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.sort_item_main_rl.getLayoutParams();
			params.setMargins(margins,Util.toDip(10),margins,0);
			holder.sort_item_main_rl.setLayoutParams(params);
			holder.sort_item_main_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Color.TRANSPARENT,Color.WHITE,1,0xffdbdbdb));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final SortModel mContent = list.get(position);

		// The section is the int value of the first character of the row's sort letters; for
		// example, "B" gives 66.
		int section = getSectionForPosition(position);

		// Only the first row of a section gets its letter. Any other row hides the flag.
		if (position == getPositionForSection(section)) {
            holder.sort_item_flag.setVisibility(View.VISIBLE);
            holder.sort_item_flag.setText(mContent.getSortLetters());
		} else {
			holder.sort_item_flag.setVisibility(View.GONE);
		}

		holder.sort_item_title.setText(mContent.getBbsBean().getTitle());
		// The avatar box is reset on every bind to a square of 13% of Variable.WIDTH (140 px for a
		// width of 1080), the same size that is passed to loadImage below.
		RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) holder.sort_item_iv.getLayoutParams();
		pp.width = (int) (Variable.WIDTH*0.13);
        pp.height = (int) (Variable.WIDTH*0.13);
        holder.sort_item_iv.setLayoutParams(pp);

		final HotLineDepartmentBean tbean = mContent.getBbsBean();
		// An empty online time shows a fixed label. Otherwise the time is formatted as yyyy-MM-dd
		// HH:mm after a fixed prefix.
		if (Util.isEmpty(tbean.getOnline_time())) {
			holder.sort_item_online_time.setText("未上线");
		} else {
			String time = DataConvertUtil.setFormatData(tbean.getOnline_time(), "yyyy-MM-dd HH:mm");
			holder.sort_item_online_time.setText("上线时间：" + time);
		}
		ImageData imageData = tbean.getPicUrl();

		HotLineUtil.loadImage(mContext, imageData, holder.sort_item_iv,(int) (Variable.WIDTH*0.13),(int) (Variable.WIDTH*0.13), R.drawable.hotline_module_list_default);
		String all_post_num = tbean.getAll_post_num();
		holder.sort_item_count1.setText(all_post_num);
		String reply_num = tbean.getReply_num();
		holder.sort_item_count2.setText(reply_num);
		// is_last is captured at bind time. "0" opens the child list and "1" opens the detail
		// screen, while empty or any other value makes the tap do nothing.
		final String islast = tbean.getIs_last();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//父版块点击进入子版块列表
				if (!TextUtils.isEmpty(islast) && "0".equals(islast)) {
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isSecondView", true);
					// The child list address is mUrl plus "&fid=" plus the department id; for
					// example, a base ending "?a=1" with id 7 gives "?a=1&fid=7".
					String strUrl = mUrl + "&fid=" + tbean.getId();
					mBundle.putString("url", strUrl);
					mBundle.putString("sign", sign);
					Go2Util.startDetailActivity(mContext, sign, "ModHotLineStyle1Department",null, mBundle);
				}

				//直接到版块详情
				if (!TextUtils.isEmpty(islast) && "1".equals(islast)) {
					Bundle bundle = new Bundle();
                    bundle.putString("id", tbean.getId());
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1DepartmentDetail", null), "", "", bundle);

				}
			}
		});

		return view;
	}

	/**
	 * Holds a row's child views in its tag so that a recycled row is refilled without looking them
	 * up again.
	 */
	final static class ViewHolder {
		public RelativeLayout sort_item_main_rl;
		public TextView sort_item_title, sort_item_count1,
				 sort_item_count2,sort_item_flag,sort_item_online_time;
		public CircleImageView sort_item_iv;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Needs at least one character of sort letters, because charAt(0) throws on an empty
		// string.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// A linear scan that getView runs once per bound row. It returns the first index whose
		// upper-cased first letter equals section, or -1 if none does.
		for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 获取首字母
	 */
	private String getAlpha(String str) {
		// Trims the string and upper-cases its first character; for example, " zoo" gives "Z",
		// while a digit or any non-A–Z character gives "#". An empty or all-space string makes
		// substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
