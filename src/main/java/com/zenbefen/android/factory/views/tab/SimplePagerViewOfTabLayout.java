/*
 * Shows plain Views in a tab-layout pager, with titles from TagBean entries, through a
 * SimpleViewPagerAdapter. The first setViewPagerAdapter call creates the adapter and gives it
 * whatever instantiate-item listener was set before. Later calls reset column state and swap the
 * adapter's lists. Page selections go to the base class first and then to an optional listener.
 * The handler comes from Util.getHandler for the view's context.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.List;
import java.util.Map;

public class SimplePagerViewOfTabLayout extends TabPagerViewOfTabLayout {

	protected List<View> views;
	protected List<TagBean> tagBeanList;
	private OnPageSelectListener pageSelectListener;
	/**
	 * Handed to the adapter only when it is created, so it must be set before the first
	 * setViewPagerAdapter call.
	 */
	private SimpleViewPagerAdapter.InstantiateItemListener listener;
	protected Handler handler;

	public SimplePagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(context);
	}

	public SimplePagerViewOfTabLayout(Context context,Map<String, String> map, HogeActionBar actionBar) {
		super(context, map);
		handler = Util.getHandler(mContext);
	}

	public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}

	public void setViewPagerAdapter(List<View> views, List<TagBean> tagBeanList, boolean resetColumnState) {
		this.views = views;
		this.tagBeanList = tagBeanList;
		setTagBeans(tagBeanList);//重置栏目数据
		if (mPagerAdapter == null) {
			mPagerAdapter = new SimpleViewPagerAdapter(this.views, tagBeanList);
			((SimpleViewPagerAdapter) mPagerAdapter).setInstantiateItemListener(listener);
			setViewPagerAdapter(mPagerAdapter);
		} else {
			// For an existing adapter, the base class first resets column state as requested, then
			// the adapter replaces its lists.
			updateViewPagerAdapter(resetColumnState);
			((SimpleViewPagerAdapter) mPagerAdapter).updateViews(views, tagBeanList);
		}
	}

	/**
	 * Setting this after the adapter exists does not reach the adapter.
	 */
	public void setInstantiateItemListener(SimpleViewPagerAdapter.InstantiateItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int id) {
		super.onPageSelected(id);
		if (pageSelectListener != null) pageSelectListener.onPageSelect(id);
	}

	public void setViews(List<View> views) {
		// Replaces only this field; the adapter keeps the list it was given until
		// setViewPagerAdapter runs again.
		this.views = views;
	}

	public MyViewPager getViewPager() {
		return mViewPager;
	}

	public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
		return mCompColumnBarBase;
	}

	@Override
	public void enableTabBar(boolean flag) {

	}

}
