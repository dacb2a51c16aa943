/*
 * Pull-up footer for the refresh layout: it inflates a fixed-height row with an animated image and
 * a hint label, passes drag movement on to an optional move listener, and has the refresh kernel
 * paint its background. The background color may arrive before or after the kernel is handed over,
 * so setPrimaryColors and onInitialized both request the draw, sharing mBackgroundColor.
 */
package com.zenbefen.android.factory.views.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.smartrefresh.internal.InternalAbstract;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;

public class SmartRecyclerViewExtendFooterStyle1 <T extends SmartRecyclerViewExtendFooterStyle1> extends InternalAbstract implements RefreshFooter {
	private Context mContext;
	private LinearLayout smart_refresh_footer_content_layout;
	private ImageView smart_refresh_footer_arrow_iv;
	private TextView smart_refresh_footer_hint_tv;

	/**
	 * Zero until setPrimaryColors supplies a color, so an early onInitialized requests a zero
	 * color.
	 */
	private int mBackgroundColor;
	/**
	 * Null until onInitialized runs; setPrimaryColors checks it before use.
	 */
	private RefreshKernel mRefreshKernel;

	public SmartRecyclerViewExtendFooterStyle1(Context context) {
		this(context, null, 0);
	}

	public SmartRecyclerViewExtendFooterStyle1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartRecyclerViewExtendFooterStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Inflated without a parent, so the root's XML layout params are dropped; the addView call
		// below sets full width and a 50 dp height instead.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_footer_layout1, null);
		smart_refresh_footer_content_layout = (LinearLayout)contentView.findViewById(R.id.smart_refresh_footer_content_layout);
		smart_refresh_footer_arrow_iv = (ImageView)contentView.findViewById(R.id.smart_refresh_footer_arrow_iv);
		smart_refresh_footer_hint_tv = (TextView)contentView.findViewById(R.id.smart_refresh_footer_hint_tv);
		addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50.0F)));

		// Starts the animated drawable in the arrow view once, at construction.
		HGLImageLoader.loadingGifImg(mContext, R.drawable.pullload_footer, smart_refresh_footer_arrow_iv);
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
		// Movement is only reported to the listener; the footer's own views stay unchanged.
		if (smartRecycleMoveListener != null) {
			smartRecycleMoveListener.onFooterMoving(isDragging, percent, offset, height, maxDragHeight);
		}
	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		// Every state change sets the same label, so the hint text never varies with the state.
		smart_refresh_footer_hint_tv.setText(R.string.xrefreshview_footer_label);
	}

	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
		mRefreshKernel = kernel;
		mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
	}

	@Deprecated
	@Override
	public void setPrimaryColors(@ColorInt int... colors) {
		// Only the first color is used; an empty array changes nothing.
		if (colors.length > 0) {
			mBackgroundColor = colors[0];
			if (this.mRefreshKernel != null) {
				mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
			}
		}
	}

	@Override
	public boolean setNoMoreData(boolean noMoreData) {
		// Reports true for either flag value and leaves the footer's views unchanged.
		return true;
	}
}
