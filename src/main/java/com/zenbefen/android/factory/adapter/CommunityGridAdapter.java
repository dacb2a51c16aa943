/*
 * Shows community forums as grid tiles, with at most eight cells; when the list holds exactly 3,
 * exactly 7 or more than 7 items, one cell becomes a "更多" (more) tile. getCount decides how many
 * cells exist, and getView draws a forum or the more tile in each. The click listener that getView
 * attaches either sends message 0 to the given handler or opens a link or a forum page. Icon size
 * and margins come from Variable.WIDTH in the constructor and are applied when a cell is first
 * inflated.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;

public class CommunityGridAdapter extends BaseAdapter{

	private int width;

	private int margin;

	private LayoutInflater mInflater;

	private Context mContext;

	private List<CommunityBBSBean> gridlist = null;

	private String sign;
	
	private Handler handler;

	public CommunityGridAdapter(Context mContext, List<CommunityBBSBean> gridlist, String sign, Handler handler) {
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.gridlist = gridlist;
		this.sign = sign;
		this.handler = handler;
		// The icon side is 11/80 of the screen width, and the margin centres it in a quarter of
		// the width; with WIDTH 800, width is 110 and margin is (200 - 110) / 2 = 45.
		this.width = Variable.WIDTH * 11 / 80;
		this.margin = (Variable.WIDTH / 4 - width)/2;
	}

	@Override
	public int getCount() {
		// With 3 or 7 items, one extra cell is added for the more tile; above 7 items, only the
		// first 7 plus the more tile appear, so 10 items give 8 cells; sizes 0-2 and 4-6 show just
		// the items.
		if (gridlist == null) {
			return 0;
		}else if(gridlist.size() == 3) {
			return gridlist.size() + 1;
		}else if(gridlist.size() == 7) {
			return gridlist.size() + 1;
		}else if(gridlist.size() > 7){
			return 8;
		}else {
			return gridlist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return gridlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = mInflater.inflate(R.layout.community_life_grid_item, null);
			holder.gridContent = (LinearLayout) convertView.findViewById(R.id.grid_layout);
			holder.gridIcon = (CircleImageView)convertView.findViewById(R.id.grid_icon);
			holder.gridName = (TextView) convertView.findViewById(R.id.grid_name);
			holder.gridBrife = (TextView) convertView.findViewById(R.id.grid_brife); 
			// The cast needs the icon's parent in the item layout to be a LinearLayout; sizes are
			// set only on first inflation and recycled views keep them; the bottom margin is two
			// thirds of the others, 30 for a margin of 45.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gridIcon.getLayoutParams();
	        params.width = width;
	        params.height = width;
	        params.setMargins(margin, margin, margin, margin * 2 / 3);
	        holder.gridIcon.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// bean is null only for the cell past the end of the list, which is always the more tile,
		// so the else branch below always has a bean.
		final CommunityBBSBean bean = position < gridlist.size() ? gridlist.get(position) : null;
		if(gridlist.size() == 3 && position == gridlist.size()
				|| gridlist.size() == 7 && position == gridlist.size()
				|| gridlist.size() > 7 && position == 7) {
			ThemeUtil.setImageResource(mContext, holder.gridIcon, R.drawable.community_grid_fmore);
			holder.gridName.setText("更多");
			holder.gridBrife.setText("");
		}else {
			HashMap<String, String> map = new HashMap<>();
			// The source URL and original size are passed only when the bean has them, while the
			// square target size is always passed.
			if (bean.getPicUrl() != null && bean.getPicUrl().url != null) {
				map.put(ImageLoaderUtil.IMAGE_URL, bean.getPicUrl().url);
				map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, bean.getPicUrl().width + "," + bean.getPicUrl().height);
			}
			map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + width);
			ImageLoaderUtil.loadingImg(mContext, holder.gridIcon, map, null);
			holder.gridName.setText(bean.getTitle());
			holder.gridBrife.setText(bean.getAll_post_num() + "个话题");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For sizes other than 3 and 7, position never equals the list size, so this test
				// picks the same cells that were drawn as the more tile.
				if(gridlist.size() <= 3 && position == gridlist.size()
						|| gridlist.size() >= 4 && gridlist.size() < 7 && position == gridlist.size()
						|| gridlist.size() >= 7 && position == 7) {
					Message msg =new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}else {
					if (TextUtils.equals("1", gridlist.get(position).getIs_open_outlink())) {
						if (!TextUtils.isEmpty(gridlist.get(position).getOutLink())) {
							Go2Util.goTo(mContext, "", gridlist.get(position).getOutLink(), "", null);
						}
					}else if(TextUtils.equals("0", gridlist.get(position).getFid())) {
						ModCommunityStyle1ForumFragment.column_id = gridlist.get(position).getId();
						Message msg =new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}else{
						// Any other forum opens the ForumDetail1 page joined under sign, with its
						// id passed under "id".
						Bundle bundle = new Bundle();
						bundle.putString("id", gridlist.get(position).getId());
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
					}
				}
			}
		});
		return convertView;
	}

	class GridViewHolder {
		LinearLayout gridContent;
		CircleImageView gridIcon;
		TextView gridName;
		TextView gridBrife;
	}

}
