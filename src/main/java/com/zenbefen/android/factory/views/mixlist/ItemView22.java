/*
 * Renders a full-width video row that shows a formatted duration and a menu button for external
 * playback, sharing and favoriting. setData first lets the base class bind the shared fields. It
 * then fills in the duration, tints it by read state and wires the menu button to checkDialog. A
 * tap on the row goes through setListener, which picks a detail route, records the item as read
 * and switches the title, brief and duration to the after-click color. The methods share the base
 * class's itemBaseBean, fdb, module_data and context, so they act on whichever item was bound
 * last.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView22 extends BaseItemView{
	/**
	 * Routing flag from setParams; only the value 1 together with module id "vod" sends taps to
	 * the VodDetailsTypeTwoPlayer route.
	 */
	private int isVodTypeTwo=0;
	/**
	 * Request code passed to startActivityForResult when the external player is launched.
	 */
	private int ACTIVITY_NORMAL_CHANGE_SUCCESS = 1;

	public ItemView22(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// The row body comes first, then a grey divider and a transparent spacer, stacked in that
		// order.
		addView(LayoutInflater.from(context).inflate(R.layout.view_22, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
		default_title_color = "#ffffff";
		default_brief_color = "#ffffff";
		default_sideDistance = 0;
		default_topDistance = 0; 
		cornerPicLocationInt=3;
		placeIndexpic = R.drawable.default_logo_loading_400;
		default_showBrief=1;
	}

	@Override
	public void initView(final ListViewHolder holder, View convertView,FinalDb fdb) {
		super.initView(holder, convertView,fdb);
		holder.dialog_show_img = (ImageView) convertView.findViewById(R.id.dialog_show_img); 
		holder.vodtime_tv = (TextView) convertView.findViewById(R.id.vodtime_tv);
	}

	@Override
	public void setData(final ListViewHolder holder, final ItemBaseBean data) {
		super.setData(holder, data);
		
		// Read state is looked up under the module's configured uniqueid, falling back to "news"
		// when none is configured.
		boolean isClicked = ReadedUtil.isReaded(fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"), itemBaseBean.getId());
		setText(holder.vodtime_tv, getDuration(itemBaseBean.getDuration()));

		// Runs after setText so the color applies to the duration text that was just bound.
		changeOtherColorAfterClick(holder.vodtime_tv, isClicked);

		// The listener calls checkDialog, which reads itemBaseBean at click time rather than the
		// captured data argument.
		holder.dialog_show_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkDialog(data);
			}
		});
	}
	
	/**
	 * Converts a millisecond string to whole seconds, dropping any fraction, then splits it into
	 * hours, minutes and seconds. For example "3723500" gives 3723 seconds and 62 minutes, so
	 * formatTime(1, 2, 3) returns "1:02:03"; "45000" gives "00:45".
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
	 * Pads minutes and seconds to two digits, and zero or negative values become "00". The hour
	 * part appears only when hours is positive and is not padded.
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
			return "" + hours + ":" + str + ":" + strSec;
		}else{
			return str + ":" + strSec;
		}
	}

	private void checkDialog(final Object data) {
		// Favorite record keyed by item id and module id; a missing comment count is stored as
		// "0".
		final HashMap<String, String> favoriteMap = new HashMap<String, String>();
		favoriteMap.put("id", itemBaseBean.getId());
		favoriteMap.put("module_id", itemBaseBean.getModule_id());
		favoriteMap.put("pic1", itemBaseBean.getImgUrl());
		favoriteMap.put("title", itemBaseBean.getTitle());
		favoriteMap.put("comment_count", TextUtils.isEmpty(itemBaseBean.getComment_num()) ? "0" : itemBaseBean.getComment_num());

		final Bundle shareBundle = new Bundle();
		shareBundle.putString("content", itemBaseBean.getBrief());
		shareBundle.putString("content_url", itemBaseBean.getContent_url());
		shareBundle.putString("title", itemBaseBean.getTitle());
		shareBundle.putString("pic_url", itemBaseBean.getImgUrl());
		shareBundle.putString("content_url", itemBaseBean.getContent_url());
		
		// Favorite state is read once when the dialog opens. It picks both the menu labels and
		// whether option 2 adds or removes the favorite.
		final boolean isFavor = FavoriteUtil.isFavor(fdb, itemBaseBean.getId(), itemBaseBean.getModule_id());
		String stringArray[] = isFavor ? context.getResources().getStringArray(R.array.item_22_dialog_cancle) : context.getResources().getStringArray(
				R.array.item_22_dialog);

		MMAlert.showAlert(context, null, stringArray, null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				// Option 0 plays through the external player when its package is installed;
				// otherwise it opens that player's download page in a browser.
				case 0:// 使用外部播放器播放，未安装时打开下载页
					if(Util.isApkExist(context,"com.arcsoft.hrmtp")){
						goGRTNController(itemBaseBean.getVideo(),itemBaseBean.getTitle());
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.arcsoft.hrmtp"));
						context.startActivity(intent);
					}
					break;
				case 1:// 处理分享
					Go2Util.goShareActivity(context, module_data.get("uniqueid"),
							shareBundle, null);
					break;
				case 2:// 处理收藏
					// handlerFavor receives the state captured above and reports the outcome
					// through the callback, which shows the matching toast.
					FavoriteUtil.handlerFavor(isFavor, fdb, favoriteMap, new FavoriteUtil.HandleFavor() {
						@Override
						public void removeFavorite() {
							CustomToast.showToast(context, "取消收藏", 0);
						}

						@Override
						public void addFavorite() {
							CustomToast.showToast(context, "收藏成功", 0);
						}
					});
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 调用外部播放器播放视频
	 */
	private void goGRTNController(String url, String title){
		// Targets a fixed component of the external player and passes the stream URL and title as
		// extras.
		try { 
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.arcsoft.hrmtp", "com.arcsoft.hrmt.SplashScreen"));
			intent.setAction(Intent.ACTION_VIEW);
			//视频url
			intent.putExtra("url", url);
			//视频标题
			intent.putExtra("displayName", title);
			// startActivityForResult needs an Activity. When context is not one, the cast throws
			// and the intent is started as a plain activity instead. Any failure of that fallback
			// is caught by the outer block and only logged.
			try {
				((Activity)context).startActivityForResult(intent, ACTIVITY_NORMAL_CHANGE_SUCCESS);
			} catch (Exception e) {
				//无法以 Activity 启动时直接启动
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ItemView22 getInstance(Context context) {
		return new ItemView22(context);
	}
	
	@Override
	public void setParams(int isVodTypeTwo){
		this.isVodTypeTwo=isVodTypeTwo;
	}

	@Override
	public void setImageSize() {
		index_pic_width = Variable.WIDTH;
		// Keeps a 640:375 aspect ratio across the full screen width; a 1080-pixel width gives
		// 1080*375/640 = 632 after integer division.
		index_pic_height = index_pic_width*375/640;
	}

	@Override
	public void setListener(ListViewHolder holder) {
		Map<String, String> params = new HashMap<String, String>();
		// The two-type player route receives the title under "name"; every other route receives
		// "title" plus content_fromid.
		if(isVodTypeTwo==1&&TextUtils.equals("vod",itemBaseBean.getModule_id())){
			params.put("id", itemBaseBean.getId());
			params.put("name", itemBaseBean.getTitle());
			Bundle bundle=new Bundle();
			Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "VodDetailsTypeTwoPlayer", params), itemBaseBean.getOutlink(), "", bundle);
		}else{
			params.put("id", itemBaseBean.getId());
			params.put("title", itemBaseBean.getTitle());
			params.put("content_fromid", itemBaseBean.getContent_fromid());
			
			Bundle bundle=new Bundle();
			Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", params), itemBaseBean.getOutlink(), "", bundle);
		}

		// Marks the item read under its module id, then recolors the visible text at once so the
		// row shows the tap without rebinding. The brief and duration views may be absent, so they
		// are null-checked.
		ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
		holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
		if (holder.brief_tv != null)
			holder.brief_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
		if (holder.vodtime_tv != null)
			holder.vodtime_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
	}

	@Override
	protected boolean isReaded() {
		// Reports every item as unread to the base class, whatever read state is stored.
		return false;
	}

	@Override
	public void changeOtherColorAfterClick(TextView vodtime_tv, boolean isClicked) {
		if (isClicked) {
			vodtime_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
		} else {
			vodtime_tv.setTextColor(title_color);
		}
	}

	@Override
	public void changeTextColorOfListener(TextView textView, int color) {
		
	}

	@Override
	protected String getBrief(Object data) {
		return itemBaseBean.getColumn_name();
	}

}
