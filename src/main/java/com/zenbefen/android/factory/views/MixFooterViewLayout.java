/*
 * Builds a bottom action bar for a news item by inflating one layout into this frame and wiring
 * its comment box, comment count, share, download and favourite areas to a single
 * MixFooterLayoutListener. init runs in every constructor: it inflates, looks up the child views,
 * shows or hides sharing from the configured share platforms, then attaches click handlers.
 * Callers then pick download or favourite mode with isShow, switch day and night icons with
 * setStyle or changeStyle, and push the comment count with setCommentNum. The click handlers read
 * the listener field when clicked, so it can be set or replaced at any time.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

public class MixFooterViewLayout extends FrameLayout {
	private ImageView mixFooterDownloadBtn;
	private LinearLayout mixFooterDownloadLayout;
	private ImageView mixFooterFaverBtn;
	private LinearLayout mixFooterFaverLayout;
	private ImageView mixFooterShareBtn;
	private LinearLayout mixFooterShareLayout;
	private TextView mixFooterCommentNum;
	private RelativeLayout mixFooterCommentNumLayout;
	private ImageView mixFooterNewImg;
	private ImageView mixFooterCommentBtn;
	private TextView commentText;
	private LinearLayout commentLayout;// 点击事件
	private Context context;
	/**
	 * Platforms read from configuration in init; an empty or null list hides the share area.
	 */
	private List<String> share_plat;
	private MixFooterLayoutListener mixFooterLayoutListener;
	private boolean isNight;
	private String picUrl;

	public void setStyle(boolean isNight) {
		this.isNight = isNight;
		changeStyle(isNight);
	}

	/**
	 * Shows exactly one of the download and favourite areas: "1" selects download and swaps in the
	 * photo-style icons, any other value selects favourite; isdown must be non-null, since equals
	 * is called on it.
	 */
	public void isShow(String isdown) {
		if (isdown.equals("1")) {
			mixFooterDownloadLayout.setVisibility(View.VISIBLE);
			mixFooterFaverLayout.setVisibility(View.GONE);
			// A later changeStyle call replaces these four drawables, so call isShow after the
			// style if the photo icons must stay.
			mixFooterDownloadBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_download_photo));
			mixFooterShareBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_share_photo));
			mixFooterNewImg.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_comment_photo));
			commentLayout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg);
		} else {
			mixFooterFaverLayout.setVisibility(View.VISIBLE);
			mixFooterDownloadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each callback takes no arguments; the host must already know which item the footer belongs
	 * to.
	 */
	public interface MixFooterLayoutListener {
		void comment();// 评论

		void goCommentList();// 查看评论列表

		void share();// 分享

		void downloadPic();

		void goFaver();// 收藏
	}

	public MixFooterViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MixFooterViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MixFooterViewLayout(Context context) {
		super(context);
		init(context);
	}

	@SuppressWarnings("unchecked")
	private void init(Context context) {
		this.context = context;
		// Inflating with a null root drops the XML root's layout_ attributes, so addView gives the
		// child the frame's default params.
		View view = LayoutInflater.from(context).inflate(R.layout.news_mixfooter_layout, null);
		assignViews(view);
		addView(view);
		share_plat = ConfigureUtils.readSharePlat();
		if (share_plat != null && share_plat.size() > 0) {
			mixFooterShareLayout.setVisibility(View.VISIBLE);
		} else {
			mixFooterShareLayout.setVisibility(View.GONE);
		}
		setListeners();
	}

	/**
	 * Every id must exist in news_mixfooter_layout; a missing one leaves its field null and later
	 * calls on it fail.
	 */
	private void assignViews(View view) {
		commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
		mixFooterCommentBtn = (ImageView) view.findViewById(R.id.mix_footer_comment_btn);
		commentText = (TextView) view.findViewById(R.id.comment_text);
		mixFooterCommentNumLayout = (RelativeLayout) view.findViewById(R.id.mix_footer_commentNum_layout);
		mixFooterNewImg = (ImageView) view.findViewById(R.id.mix_footer_new_img);
		mixFooterCommentNum = (TextView) view.findViewById(R.id.mix_footer_commentNum);
		mixFooterShareLayout = (LinearLayout) view.findViewById(R.id.mix_footer_share_layout);
		mixFooterShareBtn = (ImageView) view.findViewById(R.id.mix_footer_share_btn);
		mixFooterDownloadLayout = (LinearLayout) view.findViewById(R.id.mix_footer_download_layout);
		mixFooterDownloadBtn = (ImageView) view.findViewById(R.id.mix_footer_download_btn);
		mixFooterFaverLayout = (LinearLayout) view.findViewById(R.id.mix_footer_faver_layout);
		mixFooterFaverBtn = (ImageView) view.findViewById(R.id.mix_footer_faver_btn);
	}

	/**
	 * Also records the mode in isNight, so setStyle and changeStyle leave the same state.
	 */
	public void changeStyle(boolean isNight) {
		this.isNight = isNight;
		if (isNight) {
			setBackgroundColor(0xff333333);
			mixFooterDownloadBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_download_photo));
			mixFooterShareBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_share_night));
			mixFooterNewImg.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_comment_night));
			mixFooterCommentBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.news_mix_footer_edit_night));
			mixFooterFaverBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_faver_night));
			commentText.setTextColor(getResources().getColor(R.color.night_text_color));
			commentLayout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg_night);

		} else {
			setBackgroundColor(Color.WHITE);
			mixFooterDownloadBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_download));
			mixFooterShareBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_share));
			mixFooterNewImg.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_comment));
			mixFooterCommentBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.news_mix_footer_edit));
			mixFooterFaverBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_faver));
			// Night text takes its colour from a resource, while day mode uses this fixed grey.
			commentText.setTextColor(0xffa1a1a1);
			commentLayout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg);
		}
	}

	/**
	 * Every handler checks for a null listener, so taps before setMixFooterLayoutListener do
	 * nothing.
	 */
	private void setListeners() {
		commentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mixFooterLayoutListener != null) {
					mixFooterLayoutListener.comment();
				}
			}
		});
		mixFooterShareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mixFooterLayoutListener != null) {
					mixFooterLayoutListener.share();
				}
			}
		});

		mixFooterDownloadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mixFooterLayoutListener != null) {
					mixFooterLayoutListener.downloadPic();
				}
			}
		});
		
		// Tapping the count area opens the comment list, while tapping commentLayout starts a new
		// comment.
		mixFooterCommentNumLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mixFooterLayoutListener != null) {
					mixFooterLayoutListener.goCommentList();
				}
			}
		});

		mixFooterFaverLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mixFooterLayoutListener != null) {
					mixFooterLayoutListener.goFaver();
				}
			}
		});

	}

	public void setMixFooterLayoutListener(MixFooterLayoutListener mixFooterLayoutListener) {
		this.mixFooterLayoutListener = mixFooterLayoutListener;
	}

	public TextView getCommentNumView() {
		return mixFooterCommentNum;
	}

	/**
	 * Makes the count visible and shows it as decimal text, so 12 becomes "12".
	 */
	public void setCommentNum(final int count) {
		Util.setVisibility(mixFooterCommentNum, View.VISIBLE);
		mixFooterCommentNum.setText(count + "");
	}

	public ImageView getFaver() {
		return mixFooterFaverBtn;
	}

	/**
	 * Only hides: passing true does nothing, and a later isShow with a value other than "1" makes
	 * the favourite area visible again.
	 */
	public void setFaverEnable(boolean enabled) {
		if (!enabled) {
			Util.setVisibility(mixFooterFaverLayout, View.GONE);
		}
	}

	/**
	 * Only hides the share area, so true cannot undo a hide made in init.
	 */
	public void setShareEnable(boolean enabled) {
		if (!enabled) {
			Util.setVisibility(mixFooterShareLayout, View.GONE);
		}
	}

}
