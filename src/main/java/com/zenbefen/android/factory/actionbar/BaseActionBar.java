/*
 * Base class for the app's action bars. It is a RelativeLayout that holds a bar height, a
 * module_data map and a below-action-bar flag for subclasses. It overrides setVisibility so that,
 * inside MainActivity or ModuleActivity, hiding shrinks the bar to a transparent strip as tall as
 * the status bar instead of hiding it, unless hide_actionBar is set.
 */
package com.zenbefen.android.factory.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public abstract class BaseActionBar extends RelativeLayout {
	/**
	 * When true, setVisibility passes every value straight through; when false, GONE may turn into
	 * the status-bar placeholder.
	 */
	protected boolean hide_actionBar;
	
	/**
	 * Bar height in pixels as returned by Util.toDip(44); subclasses may overwrite it, and
	 * setActionBarHeight changes it.
	 */
	public int barHeight = Util.toDip(44);
	
	/**
	 * 当前view中module_data的自读
	 */
	protected Map<String, String> module_data;
	/**
	 * 当前父窗口的上下文
	 */
	private Context mContext ;
	public BaseActionBar(Context context){
		super(context);
		this.mContext = context ;
	}
	
	public BaseActionBar(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context ;
	}
	
	public BaseActionBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.mContext = context ;
	}

	public void setHide_actionBar(boolean hide_actionBar) {
		this.hide_actionBar = hide_actionBar;
	}
		
	public int getActionBarHeight(){
		return barHeight;
	}
	/**
	 * Replaces the bar's whole layout params with full width and the given height, so any margins
	 * or rules set earlier are dropped.
	 */
	public void setActionBarHeight(int barHeight){
		this.barHeight = barHeight;
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}
	
	public void setModule_data(Map<String, String> module_data) {
		this.module_data = module_data;
	}
	
	/**
	 * In a MainActivity or ModuleActivity, GONE strips the children and keeps a transparent strip
	 * as tall as the status bar; the view itself stays visible, so a later VISIBLE call does not
	 * bring the removed children back.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (hide_actionBar) {
			super.setVisibility(visibility);
		} else {
			if (visibility == View.GONE
					&& ((Activity) mContext instanceof MainActivity || (Activity) mContext instanceof ModuleActivity)) {
				// 隐藏时只保留状态栏高度的透明占位
				removeAllViewsInLayout();
				this.setBackgroundColor(Color.TRANSPARENT);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight((Activity) mContext));
				this.setLayoutParams(lp);
			} else {
				super.setVisibility(visibility);
			}
		}
	}
	
	/**
	 * Flag stored for callers; nothing in this class reads it.
	 */
	protected boolean isBelowActionBar;
	public boolean isBelowActionBar(){
		return isBelowActionBar;
	}
	public void setBelowActionBar(boolean isBelowActionBar){
		this.isBelowActionBar = isBelowActionBar;
	}
}
