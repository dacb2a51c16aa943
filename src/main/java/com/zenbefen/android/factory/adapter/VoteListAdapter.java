/*
 * Renders vote items as cards, each with a title, a status badge and a preview image whose height
 * comes from a configured aspect ratio. A tap on a card opens the item's own URL, the login flow,
 * or the vote detail route built from sign. Rows bound before setModuleData runs use the 0.43
 * fallback ratio, because cardScale starts at 0.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class VoteListAdapter extends DataListAdapter{
	/**
	 * Route prefix passed to Go2Util.join for the detail page and to LoginUtil.goLogin.
	 */
	private String sign;

	private ArrayList<VoteBean> list = new ArrayList<VoteBean>();
	private Context mContext;
	private String title;
	private Map<String, String> moduleData;
	/**
	 * Ratio of image height to width. It stays 0 until setModuleData runs, and any value <= 0
	 * makes getView use 0.43.
	 */
	private Float cardScale = 0f; //修改卡片样式

	public VoteListAdapter( Context mContext,String title,String sign) {
		super();
		this.mContext = mContext;
		this.title=title;
		this.sign=sign;
	}
	public void setModuleData(Map<String, String> moduleData) {
		this.moduleData = moduleData;
		// Reads the slider ratio from the module config and falls back to "0.563". A non-numeric
		// string makes Float.valueOf throw NumberFormatException.
		cardScale = Float.valueOf(ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
	}
	@Override
	public void appendData(ArrayList list)
	{
		// New items go after the existing ones; the notify makes the list rebind its visible rows.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void clearData()
	{
		// Empties the backing list without calling notifyDataSetChanged; the next appendData is
		// what triggers a redraw.
		list.clear();
	}
	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The bean's id is a string parsed as a long, so a non-numeric or empty id throws
		// NumberFormatException.
		return Long.parseLong(list.get(position).getId());
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Only freshly inflated rows look up their child views; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.vote_list_item_1, null);
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.marks = (TextView) view.findViewById(R.id.item_marks);
			holder.preview = (ImageView) view.findViewById(R.id.item_img);
			holder.layout=(LinearLayout) view.findViewById(R.id.vote_list_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		final VoteBean model=list.get(position);
		holder.title.setText(model.getTitle());
		String status_flag=model.getStatus_flag();
		// An "ing" flag shows the in-progress badge, with the server's status_text if present and
		// the vote_ing string otherwise.
		if (!TextUtils.isEmpty(status_flag) && "ing".equals(status_flag)) {
			if(!Util.isEmpty(model.getStatus_text())){
				holder.marks.setText(model.getStatus_text());
			}else {
				holder.marks.setText(ResourceUtils.getString(R.string.vote_ing));
			}

			holder.marks.setBackgroundResource(R.drawable.vote_mark_in);
		} else {
			// For any other flag the text is picked in this order: status_text, then "close", then
			// "will", then vote_end2. For example, flag "will" with an empty status_text shows
			// vote_will.
			holder.marks.setBackgroundResource(R.drawable.vote_mark_over);
			if (!Util.isEmpty(model.getStatus_text())) {
				holder.marks.setText(model.getStatus_text());
			} else if (TextUtils.equals("close", status_flag)) {
				holder.marks.setText(ResourceUtils.getString(R.string.vote_close));
			} else if (TextUtils.equals("will", status_flag)) {
				holder.marks.setText(ResourceUtils.getString(R.string.vote_will));
			} else {
				holder.marks.setText(ResourceUtils.getString(R.string.vote_end2));
			}
		}
		// Width is the screen width minus 15 density units; for example, WIDTH 1080 and DESITY 3
		// give 1035 px. Height multiplies the screen width minus toDip(15) by cardScale, or by
		// 0.43 when no ratio is set.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH - 15 * Variable.DESITY), (int) ((Variable.WIDTH - Util.toDip(15)) * (cardScale <= 0 ? 0.43 : cardScale)));
		holder.preview.setLayoutParams(params);

		if(TextUtils.isEmpty(model.getPicUrl())){
			// An empty picture URL shows the themed default logo; otherwise the image is requested
			// at the same size as the layout above.
			ThemeUtil.setImageResource(mContext, holder.preview, R.drawable.default_logo_50);
		}else {
			ImageLoaderUtil.loadingImg(mContext, model.getPicUrl(), holder.preview, (int) (Variable.WIDTH - 15 * Variable.DESITY), (int) ((Variable.WIDTH - Util.toDip(15)) * (cardScale <= 0 ? 0.43 : cardScale)));
		}
		// The listener is set again on every bind so it captures this position's model rather than
		// the one a recycled row last showed.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connection, a toast is shown and no navigation happens.
				if (!Util.isConnected()) {
					CustomToast.showToast(mContext, R.string.no_connection, 0, 100);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", model.getId());
				bundle.putString("title", model.getTitle());
				bundle.putString("isActive", model.getStatus_flag());
				// An item URL takes precedence over both the login check and the detail route.
				if (!TextUtils.isEmpty(model.getUrl())) {
					Go2Util.goTo(mContext, null, model.getUrl(), null, null);
				} else if (TextUtils.equals("1", model.getIsLogin()) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context baseActivity) {
							Go2Util.goTo(baseActivity, Go2Util.join(sign, "ModVoteStyle1Detail", null), "", "", bundle);
							((BaseActivity) baseActivity).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					});
				} else {
					// Logged-in users, and items that need no login, go straight to the detail
					// route with the id, title and status bundle.
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModVoteStyle1Detail", null), "", "", bundle);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		LinearLayout layout;
		TextView title;
		TextView marks;
		ImageView preview;
	}
}
