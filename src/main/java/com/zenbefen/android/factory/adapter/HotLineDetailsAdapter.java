/*
 * Renders a list of hot-line comments as rows with avatar, name, time, text, pictures, an audio or
 * video attachment and inline replies, and sends user actions out through two Handlers and page
 * navigation. Row beans arrive through appendData, while a separate list of audio play flags,
 * filled by setStatue, is read by the same row position. playAudio, resetState and setPlayState
 * change those flags, post numbered messages to record_handler and redraw the list. The overflow
 * area posts a map describing the comment to pop_handler. Tapping a reply's text leads to login,
 * to a reply page, or to a reply/delete choice for the reply's own author; a confirmed delete
 * calls the configured API and posts message 4 to record_handler.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineAudioPlayBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineReplyBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the comment list; each row is built in getView from a HotLineDetailsCommentBean, and
 * audio state is kept per row index in states.
 */
@SuppressLint({"ShowToast", "InflateParams"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HotLineDetailsAdapter extends DataListAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	// Receives the numbered audio and refresh messages (what 0 to 4) that this adapter posts; how
	// they are handled is decided by the owner.
	private Handler record_handler;

	private List<HotLineDetailsCommentBean> list = new ArrayList<>();
	private Map<String, String> module_data;
	// Play flags kept beside list, one per row, read by the row's position; an index past the end
	// simply means "not playing" in getView and playAudio.
	private ArrayList<HotLineAudioPlayBean> states = new ArrayList<>();
	// Position last passed to playAudio; -1 means no row has been tapped yet, so a first play
	// sends message 1 rather than 0.
	private int play_position = -1;
	private String sign;
	private FinalDb fdb;
	// Receives the report/like menu map built when a row's operate area is tapped.
	private Handler pop_handler;
	private Map<String, String> api_data;

	public HotLineDetailsAdapter(Context context, String sign, FinalDb fdb, Handler record_handler, Handler pop_handler) {
		this.pop_handler = pop_handler;
		this.mContext = context;
		this.sign = sign;
		this.mInflater = LayoutInflater.from(context);
		module_data = ConfigureUtils.getModuleData(sign);
		// The API map is only available when module configuration exists for sign;
		// detelePostComment reads its URL from here.
		api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
		this.fdb = fdb;
		this.record_handler = record_handler;
	}

	// Clears the first playing flag found, posts what 3 with that row index, and redraws; the
	// break means at most one flag is cleared. With no flags at all it returns without redrawing.
	public void resetState() {
		if (states != null && states.size() > 0) {
			HotLineAudioPlayBean bean;
			int length = states.size();
			for (int i = 0; i < length; i++) {
				bean = states.get(i);
				if (bean.isPlay_state()) {
					bean.setPlay_state(false);

					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = i;
					record_handler.sendMessage(msg);
					break;
				}
			}
			notifyDataSetChanged();
			return;
		}
	}

	// Appends one "not playing" flag per bean without clearing earlier ones, so flags line up with
	// rows only when each appendData batch is matched by a setStatue call with the same beans, in
	// the same order.
	public void setStatue(ArrayList<HotLineDetailsCommentBean> beans) {
		HotLineAudioPlayBean bean;
		int length = beans.size();
		for (int i = 0; i < length; i++) {
			bean = new HotLineAudioPlayBean();
			bean.setPlay_state(false);
			states.add(bean);
		}
	}

	// Stops the flag at position and redraws; position must be within states or get throws
	// IndexOutOfBoundsException.
	public void setPlayState(int position) {
		states.get(position).setPlay_state(false);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void clearData() {
		// Only the row beans are cleared; the states flags and play_position stay as they are.
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public void appendData(ArrayList beans) {
		list.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hotline_detail_item, null);
			holder.detail_layout = convertView.findViewById(R.id.detail_layout);
			holder.detail_head_img = convertView.findViewById(R.id.detail_head_img);
			holder.detial_content_layout = convertView.findViewById(R.id.detial_content_layout);
			holder.detial_content_top = convertView.findViewById(R.id.detial_content_top);
			holder.detial_content_top_layout = convertView.findViewById(R.id.detial_content_top_layout);
			holder.detail_tv_username = convertView.findViewById(R.id.detail_tv_username);
			holder.detail_iv_admini = convertView.findViewById(R.id.detail_iv_admini);
			holder.detail_tv_time = convertView.findViewById(R.id.detail_tv_time);
			holder.detail_right_menu = convertView.findViewById(R.id.detail_right_menu);
			holder.detial_content_divider = convertView.findViewById(R.id.detial_content_divider);
			holder.detial_content_divider2 = convertView.findViewById(R.id.detial_content_divider2);
			holder.detail_tv_main = convertView.findViewById(R.id.detail_tv_main);
			holder.post_content_liearlayout = convertView.findViewById(R.id.post_content_liearlayout);
			holder.operateLayout = convertView.findViewById(R.id.item_operate);
			//图片部分的layout
			holder.mPicsLayout = convertView.findViewById(R.id.detail_pic_layout);
			//视频部分的layout
			holder.mVideoLayout = convertView.findViewById(R.id.detail_video_layout);
			//音频部分的layout
			holder.mAudioLayout = convertView.findViewById(R.id.detail_audio_layout);
			//视频图片
			holder.video_item_iv = convertView.findViewById(R.id.video_item_iv);
			holder.video_item_iv_fl = convertView.findViewById(R.id.video_item_iv_fl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int dataSize = getCount();
		// The last row hides its bottom divider; every other row shows it. Recycled views need the
		// explicit else branch to restore it.
		if (dataSize != 0 && position == getCount() - 1) {
			Util.setVisibility(holder.detial_content_divider2, View.GONE);
		} else {
			Util.setVisibility(holder.detial_content_divider2, View.VISIBLE);
		}
		//列表间距
		int horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
		//纵向
		int vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Card spacing comes from module attributes in dp. When either value is positive, the card
		// gets side and top margins and no bottom margin.
		if (horizontal_space > 0 || vertical_space > 0) {
			ll1.setMargins(Util.dip2px(horizontal_space), Util.dip2px(vertical_space), Util.dip2px(horizontal_space), 0);
			holder.detail_layout.setLayoutParams(ll1);
		}
		// The first row reuses the same params with its top margin set to zero. This only happens
		// when vertical spacing is configured, and the side values here are passed as given,
		// without dip2px.
		if (position == 0) {
			if (vertical_space > 0) {
				ll1.setMargins(horizontal_space, 0, horizontal_space, 0);
				holder.detail_layout.setLayoutParams(ll1);
			}
		}
		holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
		final HotLineDetailsCommentBean bean = list.get(position);

		// The avatar is a square one tenth of the screen width, e.g. 108 px on a 1080 px wide
		// screen.
		RelativeLayout.LayoutParams head_params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1));
		holder.detail_head_img.setLayoutParams(head_params);
		// Anonymous comments always show the default avatar; others load their own image, falling
		// back to the same drawable.
		if (TextUtils.equals("1", bean.getIs_anonymous())) {
			ThemeUtil.setImageResource(mContext, holder.detail_head_img, R.drawable.hotline_default_user_2x);
		} else {
			HotLineUtil.loadImage(mContext, bean.getAvatar(), holder.detail_head_img, (int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1), R.drawable.hotline_default_user_2x);
		}
		// A trailing space is appended to the name, so a null username shows as "null ".
		String username = bean.getUsername() + " ";
		holder.detail_tv_username.setText(username);

		if (TextUtils.equals("1", bean.getIs_back())) {
			holder.detail_iv_admini.setVisibility(View.VISIBLE);
		} else {
			holder.detail_iv_admini.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getCreate_time())) {
			holder.detail_tv_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
		}
		if (!TextUtils.isEmpty(bean.getContent())) {
			Util.setVisibility(holder.detail_tv_main, View.VISIBLE);
			StringBuilder content = new StringBuilder();
			content.append(bean.getContent());
			holder.detail_tv_main.setText(content.toString());
		} else {
			Util.setVisibility(holder.detail_tv_main, View.GONE);
		}

		//先判断是否有图片
		ArrayList<ImageData> list = bean.getPicList();
		if (list != null && list.size() > 0) {
			//展示图片
			Util.setVisibility(holder.mPicsLayout, View.VISIBLE);
			holder.mPicsLayout.removeAllViews();
			// Pictures get the row width minus the avatar width and 32 dp of padding. For example,
			// with WIDTH 1080 and dip2px(32) returning 96, this is 1080 - 108 - 96 = 876 px.
			HotLineUtil.setImgView(list, Variable.WIDTH - (int) (Variable.WIDTH * 0.1) - Util.dip2px(32), mContext, sign,
					holder.mPicsLayout);
		} else {
			Util.setVisibility(holder.mPicsLayout, View.GONE);
		}
		//获取该条的音频播放状态
		HotLineAudioPlayBean abean = null;
		// Play state is optional per row; without a matching flag the audio icon is drawn as idle.
		if (states.size() > position) {
			abean = states.get(position);
		}
		//获取音视频列表
		ArrayList<HotLineVideoBean> vlist = bean.getVideoList();
		// Each attachment is processed in order. Audio entries append a view to mAudioLayout,
		// while video entries reuse the single video view, so the last video wins. The visibility
		// of mAudioLayout ends up set by the last entry processed.
		if (vlist != null && vlist.size() > 0) {
			// Cleared first because recycled rows would otherwise keep audio views from an earlier
			// bean.
			holder.mAudioLayout.removeAllViews();
			Util.setVisibility(holder.mVideoLayout, View.GONE);
			for (int i = 0; i < vlist.size(); i++) {
				final HotLineVideoBean vbean = vlist.get(i);
				if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {
					//赋值给音频控件
					Util.setVisibility(holder.mAudioLayout, View.VISIBLE);
					if (!TextUtils.isEmpty(vbean.getSource())) {
						View view = LayoutInflater.from(mContext).inflate(R.layout.community_audio_layout, null);
						RelativeLayout audio_layout = view.findViewById(R.id.community_audio_layout);
						ImageView audio_btn = view.findViewById(R.id.community_audio_btn);
						RelativeLayout.LayoutParams audio_btn_params = (RelativeLayout.LayoutParams) audio_btn.getLayoutParams();
						audio_btn_params.height = Util.dip2px(18);
						audio_btn_params.width = Util.dip2px(18);
						TextView audio_time = view.findViewById(R.id.community_audio_time);
						audio_time.setTextSize(13);
						int width = Util.toDip(120);
						int height = Util.toDip(30);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
						audio_layout.setLayoutParams(params);
						// A playing row shows the looping three-frame animation; otherwise the
						// static icon is set, which also replaces a leftover animation on recycled
						// views.
						if (abean != null && abean.isPlay_state()) {
							startAnim(audio_btn);
						} else {
							ThemeUtil.setImageResource(mContext, audio_btn, R.drawable.audio_player_icon);
						}
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The row position, not the attachment index, keys the play state,
								// so every audio entry in one comment shares one flag.
								playAudio(vbean, arg0, position);
							}
						});
						if (!TextUtils.isEmpty(vbean.getTime())) {
							try {
								// The duration string is parsed as a double and rounded, e.g.
								// "12.6" becomes 13 before formatting. A non-numeric value is
								// caught and leaves the label empty.
								audio_time.setText(HotLineUtil.getAudioTime(Math.round(Double.parseDouble((vbean.getTime())))));
							} catch (Exception e) {
								e.printStackTrace();
								audio_time.setText("");
							}
						}
						holder.mAudioLayout.addView(view);
					}
				} else {
					Util.setVisibility(holder.mAudioLayout, View.GONE);
					int videoWidth = Variable.WIDTH - (int) (Variable.WIDTH * 0.1) - Util.dip2px(32);
					// Keeps a 16:9 frame using integer division, e.g. a width of 876 gives 876 * 9
					// / 16 = 492.
					int videoHeight = videoWidth * 9 / 16;
					holder.video_item_iv_fl.getLayoutParams().width = videoWidth;
					holder.video_item_iv_fl.getLayoutParams().height = videoHeight;
					//展示视频截图
					HotLineUtil.loadImage(mContext, vbean.getVideoImg(), holder.video_item_iv, videoWidth, videoHeight, 0);
					Util.setVisibility(holder.mVideoLayout, View.VISIBLE);
					holder.video_item_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							// The player receives the source URL and, when a cover image exists,
							// its width and height as strings for sizing.
							bundle.putString("url", vbean.getSource());
							ImageData data = vbean.getVideoImg();
							if (data != null) {
								bundle.putString("ratio_width", data.getWidth() + "");
								bundle.putString("ratio_height", data.getHeight() + "");
							}
							Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "",
									bundle);
						}
					});
				}

			}
		} else {
			Util.setVisibility(holder.mAudioLayout, View.GONE);
			Util.setVisibility(holder.mVideoLayout, View.GONE);
		}

		holder.operateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Liked status is read from the local like database for the current user and this
				// comment, and is "1" when any row matches.
				String is_like = "0";
				ArrayList<LikeBean> dbList = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, bean.getId());
				if (dbList != null && dbList.size() > 0) {
					is_like = "1";
				}
				Message msg = new Message();
				Map<String, String> map = new HashMap<>();
				map.put("user_id", bean.getUserid());
				map.put("content_id", bean.getId());
				map.put("is_main", "0");
				map.put("is_liked", is_like);
				map.put("report_content", bean.getTitle());
				// The message keeps the default what of 0; the payload map marks this as a comment
				// (is_main "0") and passes its title as the report text.
				msg.obj = map;
				pop_handler.sendMessage(msg);
			}
		});

		//回复内容
		if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
			// Reply views are rebuilt on every bind because recycled rows may carry replies from
			// another bean.
			holder.post_content_liearlayout.removeAllViews();
			Util.setVisibility(holder.post_content_liearlayout, View.VISIBLE);
			Util.setVisibility(holder.detial_content_divider, View.VISIBLE);
			addAllReply(holder.post_content_liearlayout, bean);
		} else {
			Util.setVisibility(holder.post_content_liearlayout, View.GONE);
			Util.setVisibility(holder.detial_content_divider, View.GONE);
		}

		// The avatar listener does nothing, so avatar taps are consumed and do not reach the row
		// click below.
		holder.detail_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// Tapping anywhere else on the row opens the detail page for this comment id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail2", null), "", "", bundle);
			}
		});

		return convertView;
	}

	// Holds the inflated child views of one row so they can be rebound without lookups.
	public class ViewHolder {
		RelativeLayout detail_layout;
		CircleImageView detail_head_img;
		RelativeLayout detial_content_layout;
		RelativeLayout detial_content_top;
		LinearLayout detial_content_top_layout;
		TextView detail_tv_username;
		ImageView detail_iv_admini;
		TextView detail_tv_time;
		TextView detail_tv_where;
		ImageView detail_right_menu;
		View detial_content_divider, detial_content_divider2;

		TextView detail_tv_main;
		LinearLayout post_content_liearlayout;
		LinearLayout mPicsLayout;
		LinearLayout mVideoLayout;
		LinearLayout mAudioLayout;
		ImageView video_item_iv;
		FrameLayout video_item_iv_fl;

		RelativeLayout operateLayout;
	}

	// Builds a fresh looping animation of three frames at 500 ms each, one cycle every 1.5 s, and
	// starts it at once.
	public void startAnim(ImageView imgView) {
		AnimationDrawable frameAnim = new AnimationDrawable();// 逐帧动画
		int[] imgId = new int[]{R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
		for (int res : imgId) {
			frameAnim.addFrame(ThemeUtil.getDrawable(res), 500);//加入帧，每帧 500 毫秒
		}
		frameAnim.setOneShot(false);
		imgView.setImageDrawable(frameAnim);
		frameAnim.start();
	}

	// Toggles the play flag at position. Stopping posts what 2. Starting first asks AudioService
	// to pause in live mode, then posts what 0 if another row was the last tapped one (after
	// clearing that row's flag), or what 1 otherwise. The source URL goes in obj and the position
	// in arg1.
	private void playAudio(HotLineVideoBean vbean, View view, int position) {
		HotLineAudioPlayBean old_bean = null;
		if (states.size() > position) {
			old_bean = states.get(position);
		}
		if (old_bean != null) {
			if (old_bean.isPlay_state()) {
				old_bean.setPlay_state(false);

				record_handler.sendEmptyMessage(2);

			} else {
				old_bean.setPlay_state(true);

				//先通知音频服务暂停正在播放的音频
				Intent pause_intent = new Intent(mContext, AudioService.class);
				pause_intent.putExtra("state", "pause");
				pause_intent.putExtra("mode", "live");
				mContext.startService(pause_intent);
				// Example: after row 2 was played, tapping row 5 clears states[2] and sends what 0
				// with arg1 5. Tapping row 2 again after stopping it sends what 1, because
				// play_position is still 2.
				if (play_position != position && play_position > -1) {
					states.get(play_position).setPlay_state(false);

					Message msg = new Message();
					msg.what = 0;
					msg.obj = vbean.getSource();
					msg.arg1 = position;
					record_handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = vbean.getSource();
					msg.arg1 = position;
					record_handler.sendMessage(msg);
				}
			}
			// Recorded for stops as well as starts, so the next start compares against the last
			// row tapped.
			play_position = position;
			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("NullableProblems")
	private void addAllReply(LinearLayout post_content_liearlayout, final HotLineDetailsCommentBean bean) {
		ArrayList<HotLineReplyBean> voucherList = bean.getReplyList();
		if (voucherList != null) {
			if (voucherList.size() > 0) {
				for (int i = 0; i < voucherList.size(); i++) {
					TextView reply = Util.getNewTextView(mContext);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setMargins(0, 0, 0, Util.toDip(4));
					reply.setLayoutParams(ll);
					final String reply_name1 = voucherList.get(i).getUsername();
					String reply_name2 = voucherList.get(i).getReply_uname();
					final String user_id = voucherList.get(i).getUserid();
					final String postId = voucherList.get(i).getId();
					String text = "";
					if (!TextUtils.isEmpty(reply_name2)) {
						text = "回复";
					}
					String desc = voucherList.get(i).getContent();
					// Example: name1 "A", name2 "Bc" and content "hi" give "A回复Bc: hi". The spans
					// cover name1 [0,1), name2 [3,5) and the tail [5,9).
					String destStr = reply_name1 + text + reply_name2 + ": " + desc;
					final SpannableString spannableString = new SpannableString(destStr);
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7e7e7e")), 0, reply_name1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ClickableSpan() {

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View arg0) {
						}
					}, 0, reply_name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The empty-string lengths add zero; the name2 span starts after name1 plus
					// the connector. When name2 is empty, the span has zero length.
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7e7e7e")),
							+reply_name1.length() + "".length() + text.length(),
							+reply_name1.length() + "".length() + text.length() + reply_name2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ClickableSpan() {

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View arg0) {
						}
					}, +reply_name1.length() + "".length() + text.length(),
							+reply_name1.length() + "".length() + text.length() + reply_name2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View arg0) {
							// With no login token, the user is sent to login. The reply's own
							// author gets the reply/delete choice, and anyone else goes straight
							// to replying to that reply.
							if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
								HotLineUtil.goLogin(mContext, sign);
							} else if (Variable.SETTING_USER_ID.equals(user_id)) {
								showAlert(bean, reply_name1, postId);
							} else {
								//前往回复评论页面
								goHotLinePostDetail(bean.getId(), reply_name1, postId);
							}
						}
					}, "".length() + reply_name1.length() + text.length() + reply_name2.length(), spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(0xFF333333),
							"".length() + reply_name1.length() + text.length() + reply_name2.length(),
							spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// A transparent highlight hides the tap flash of ClickableSpan, and
					// LinkMovementMethod is required for the spans to receive clicks at all.
					reply.setHighlightColor(Color.TRANSPARENT);
					reply.setText(spannableString);
					reply.setMovementMethod(LinkMovementMethod.getInstance());
					post_content_liearlayout.addView(reply);
				}
				// When the comment count parses above 3, a footer with the total is added, e.g.
				// "5" adds "查看全部5条回复".
				if (!TextUtils.isEmpty(bean.getComment_num()) && Integer.parseInt(bean.getComment_num()) > 3) {
					addMoreReplyLayout(post_content_liearlayout, bean.getComment_num());
				}
			}
		}
	}

	// Opens the detail page in reply-to-other mode, passing the comment id, the target user name
	// and the reply id.
	private void goHotLinePostDetail(String hotLineId, String userName, String postId) {
		Bundle bundle = new Bundle();
		bundle.putString("id", hotLineId);
		bundle.putBoolean("content_reply_other", true);
		bundle.putString("username", userName);
		bundle.putString("reply_id", postId);
		Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail2", null), "",
				"", bundle);
	}

	/**
	 * 查看全部回复
	 */
	private void addMoreReplyLayout(LinearLayout post_content_liearlayout, String comment_num) {
		// The footer is right-aligned 12 sp text coloured through an HTML font tag; no click
		// listener is attached to it.
		TextView reply = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setMargins(0, 0, 0, Util.toDip(6));
		reply.setLayoutParams(ll);
		reply.setGravity(Gravity.RIGHT);
		reply.setTextSize(12);
		reply.setText(Html.fromHtml("<font color=\"#0aa1df\">" + "查看全部" + comment_num + "条回复" + "</font>"));
		post_content_liearlayout.addView(reply);
	}

	public void detelePostComment(final Context context, String hotLineId, String commentId) {
		// Both ids are appended as query parameters to the configured delete endpoint.
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_delete_comment") + "&post_id=" + hotLineId + "&id=" + commentId;
		DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(context, response)) {
					// Only responses that pass validation and contain "error" are parsed. A toast
					// appears when error is "0", but message 4 and the redraw follow whatever
					// error value was returned.
					if (!TextUtils.isEmpty(response) && response.contains("error")) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							String error = JsonUtil.parseJsonBykey(jsonObject, "error");
							String msg = JsonUtil.parseJsonBykey(jsonObject, "message");
							if (error.equals("0")) {
								CustomToast.showToast(context, msg, 102);
							}
							Message msg_temp = new Message();
							msg_temp.what = 4;
							record_handler.sendMessage(msg_temp);
							notifyDataSetChanged();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// The context is cast to Activity here, so a non-Activity context throws
				// ClassCastException on a failed request.
				ValidateHelper.showFailureError((Activity) context, error);
			}
		});
	}

	/**
	 * 判断是否可以删除我的评论
	 * <p>
	 * 不可删除我的评论的话，直接进入回复该评论
	 */
	private void showAlert(final HotLineDetailsCommentBean bean, final String userName, final String postId) {
		// When deleting one's own comment is enabled, a choice list is shown where index 0 replies
		// and index 1 asks for confirmation before deleting. Otherwise the user goes straight to
		// replying.
		if (TextUtils.equals("1", HotLineConstants.CAN_DELETE_MY_COMMENT)) {
			String[] item = mContext.getResources().getStringArray(R.array.select_statu_item);
			MMAlert.showAlert(mContext, null, item, null, new MMAlert.OnAlertSelectId() {
				@Override
				public void onClick(int which) {
					switch (which) {
						case 0:
							goHotLinePostDetail(bean.getId(), userName, postId);
							break;
						case 1:
							//点击删除按钮后删除评论
							MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
								@Override
								public void onOkListener(String string) {
									// The bean id is sent as the post id and postId as the comment
									// id of the reply to delete.
									detelePostComment(mContext, bean.getId(), postId);
								}

								@Override
								public void onClickPreListener(EditText editView) {
								}

								@Override
								public void onCancelListener(EditText editView) {
								}

							}, true);
							break;
						default:
							break;
					}
				}
			});
		} else {
			goHotLinePostDetail(bean.getId(), userName, postId);
		}
	}
}
