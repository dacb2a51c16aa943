/*
 * Adapter for a video player's episode list. getView draws each PlayBean row, and next() and
 * onClick(position) change the inherited selected index. Both hand the chosen PlayBean to the
 * shared VideoPlayerBase, going through its ad setup when ad data exists and otherwise setting it
 * directly. Each call then closes the player's dialog.
 */
package com.zenbefen.android.factory.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class VideoPlayerDramaAdapter extends DataListAdapter{
	/**
	 * Highlight color from the "attrs/colorScheme" config entry, with a fixed default color when
	 * the entry is absent.
	 */
	private int mainColor;
	private Context mContext;
	private VideoPlayerBase mVideoPlayerBase;
	private Map<String, String> module_data;
	private View convertView;
	
	public VideoPlayerDramaAdapter(Context context,VideoPlayerBase mVideoPlayerBase,Map<String, String> module_data) {
		this.mContext = context;
		this.mVideoPlayerBase = mVideoPlayerBase;
		mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF148F50");
	}
	

	/**
	 * Advances to the entry after selected and wraps around. With 5 items and selected at 4,
	 * selected becomes -1, so index 0 is used. A selected below -1 disables the next button
	 * instead. The event carries the target index even when that entry turns out not playable.
	 */
	public void next(){
		if (selected >= -1) {
			if (selected >= items.size() - 1) {
				selected = -1;
			}
			EventUtil.getInstance().post("vod", "drama_change", (selected+1));
			PlayBean pb = (PlayBean) items.get(selected+1);
			if (null != pb && pb.isCanplay()) {
				setSelected(selected+1);
				// Keeps the player's own list adapter on the same index as this one.
				if(mVideoPlayerBase.getDataListAdapter() != null){
					mVideoPlayerBase.getDataListAdapter().setSelected(selected);
				}
				if(mVideoPlayerBase.getAdbasebean() != null){
					mVideoPlayerBase.initAdData(mVideoPlayerBase.getAdbasebean(), pb);
				}else {
					mVideoPlayerBase.setPlayBean(pb);
				}
			}
		} else {
			mVideoPlayerBase.banNextBtn();
		}
		mVideoPlayerBase.hideDialog();
	}
	
	public void onClick(int position) {
		
		PlayBean pb = (PlayBean) items.get(position);
		String publish = pb.getDates() + " " + pb.getStart_time();
		// Entries whose display flag is "0", or whose "dates start_time" string makes compareTime
		// against the current minute return true, are ignored, and the dialog stays open.
		if ("0".equals(pb.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(publish, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm" )) {
			return;
		}
		
		if (pb.isCanplay()) {
			// Tapping the entry that is already selected does not reload it, but the dialog is
			// still hidden.
			if (position != selected) {
				setSelected(position);
				mVideoPlayerBase.mPlayBean = pb;
				if(mVideoPlayerBase.getAdbasebean() != null){
					mVideoPlayerBase.initAdData(mVideoPlayerBase.getAdbasebean(), pb);
				}else {
					mVideoPlayerBase.setPlayBean(pb);
				}
			}
		}
		mVideoPlayerBase.hideDialog();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		this.convertView = convertView;
		if (convertView == null) {
			new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_player_drama, null);
		}

		ImageView icon = (ImageView) ViewHolder.getView(convertView, R.id.player_drama_video_icon);
		TextView title = (TextView) ViewHolder.getView(convertView, R.id.player_drama_video_title);
		TextView time= (TextView) ViewHolder.getView(convertView, R.id.player_drama_video_time);
		
		
		PlayBean pb = (PlayBean) items.get(position);
		if(Util.isEmpty(pb.getTitle())){
			title.setText(pb.getTheme());
		}else {
			title.setText(pb.getTitle());
		}
		
		// When dates is empty, publishtime is shown. Otherwise dates is set as the text but the
		// view is hidden.
		if(TextUtils.isEmpty(pb.getDates())){
			time.setText(pb.getPublishtime());
			time.setVisibility(View.VISIBLE);	
		}else {
			time.setText(pb.getDates());
			time.setVisibility(View.GONE);
		}
		
		ImageLoaderUtil.loadingImg(mContext, pb.getImg(), icon, R.drawable.default_logo_50);
		
		// Playable rows use mainColor when selected and white otherwise. Rows that are not
		// playable are gray whatever the selection.
		if (pb.isCanplay()) {
			if (selected == position) {
				title.setTextColor(mainColor);
				time.setTextColor(mainColor);
			}else {
				title.setTextColor(Color.parseColor("#FFFFFF"));
				time.setTextColor(Color.parseColor("#FFFFFF"));
			}
		} else {
			title.setTextColor(Color.parseColor("#666666"));
			time.setTextColor(Color.parseColor("#666666"));
		}
		
		return convertView;
	}

}
