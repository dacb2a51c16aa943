/*
 * A collapsible block: a clickable header holding a text view and an arrow image, with a footer
 * container placed below it that starts hidden. By default each header click flips the footer
 * between GONE and VISIBLE and records the new state in isShow. setListener can swap in another
 * click handler, and addHeadView and addFootView replace what the header or footer holds.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

public class SpinerView extends RelativeLayout {
	private static final String TAG = "SpinerView";
	private Context mContext;
	/**
	 * Id given to the header so that the footer's BELOW rule can refer to it. It must be set on
	 * headLayout before the footer is laid out.
	 */
	private final int HEAD_ID = 0x10;
	private RelativeLayout headLayout, footLayout;
	private TextView textView;
	private ImageView pullImage; // 箭头图片
	/**
	 * Mirrors the footer's visibility, but only the default click handler updates it.
	 */
	private boolean isShow = false;

	public SpinerView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public SpinerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 创建头部
		headLayout = new RelativeLayout(mContext);
		headLayout.setId(HEAD_ID);

		textView = Util.getNewTextView(mContext);
		headLayout.addView(textView);

		pullImage = new ImageView(mContext);

		LayoutParams headImageLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		headLayout.addView(pullImage, headImageLayoutParams);

		addView(headLayout);

		footLayout = new RelativeLayout(mContext);
		LayoutParams footLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		footLayoutParams.addRule(RelativeLayout.BELOW, HEAD_ID);
		addView(footLayout, footLayoutParams);
		footLayout.setVisibility(View.GONE);
		isShow = false;

		// Passing null installs the default toggle. A non-null listener replaces it, and after
		// that header clicks no longer show or hide the footer.
		setListener(null);
	}

	public SpinerView setListener(OnClickListener listener) {
		if (listener == null) {
			headLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isShow) {
						footLayout.setVisibility(View.GONE);
					} else {
						footLayout.setVisibility(View.VISIBLE);
					}
					isShow = !isShow;
				}
			});

		} else {
			headLayout.setOnClickListener(listener);
		}
		return this;

	}

	public ViewGroup addFootView(View view) {
		if (view == null) {
			return footLayout;
		} else {
			LayoutParams viewLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Clears earlier footer content so the footer holds only the latest view. A null view
			// leaves the content unchanged and just returns the footer.
			footLayout.removeAllViews();
			footLayout.addView(view, viewLayoutParams);
			return footLayout;
		}
	}

	public ViewGroup addHeadView(View view) {
		if (view == null) {
			return headLayout;
		} else {
			LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Also removes the default text view and arrow, so getTextView and getImageView then
			// return views that are no longer on screen.
			headLayout.removeAllViews();
			headLayout.addView(view, viewLayoutParams);
			return headLayout;
		}
	}

	public TextView getTextView() {
		return textView;
	}

	public ImageView getImageView() {
		return pullImage;
	}
}
