/*
 * Shows fragments in a tab-layout pager, where selecting a tab can do more than show its page.
 * Each selection reports column statistics, may open the "MAgent" activity when the tab matches
 * Variable.MAGENT_RECOMMENT_ID, or may navigate to the tab's linkUrl. After leaving for another
 * screen, a delayed task selects lastPosition again, so the pager returns to the last tab that
 * stayed on screen. setViewPagerAdapter must run first so that views and tagBeanList, which
 * onPageSelected indexes by position, are filled. The adapter is created once and later updated in
 * place.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ReflectUtil;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerViewOfTabLayout extends TabPagerViewOfTabLayout {
	/**
	 * Passed to the adapter only when it is first created; later changes do not reach an adapter
	 * that already exists.
	 */
	private boolean openColumnSort;
	protected Handler handler;
	/**
	 * Updated only at the end of onPageSelected, so tabs that open another screen never become the
	 * one restored.
	 */
	private int lastPosition = 0;
	/**
	 * Starts at -1 so the first selection, including position 0, is always reported.
	 */
	private int lastPositionForReport = -1;
	private List<Fragment> views;
	protected List<TagBean> tagBeanList;

	public FragmentStatePagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(context);
	}

	public FragmentStatePagerViewOfTabLayout(Context context, Map<String, String> map) {
		super(context, map);
		handler = Util.getHandler(mContext);
	}

	public FragmentStatePagerViewOfTabLayout(Context context,int mResId, Map<String, String> map, BaseActionBar actionBar) {
		super(context, map, actionBar);
		handler = Util.getHandler(mContext);
	}

	public void openColumnSort(boolean openColumnSort) {
		this.openColumnSort = openColumnSort;
	}

	@Override
	public void onPageSelected(final int position) {
		super.onPageSelected(position);
		// Both lists must already be set, non-null, and indexable at position.
		if (views.size() == 0 || tagBeanList.size() == 0) {
			return;
		}
		Fragment fragment = views.get(position);
		TagBean tagBean = tagBeanList.get(position);
		String column_id = null;
		try {
			// Pulls column_id out of the link's query string; for "a?x=1&column_id=12" the query
			// "x=1&column_id=12" splits into "x=1" and "column_id=12", giving "12".
			if (!Util.isEmpty(tagBean.getLinkUrl()) && tagBean.getLinkUrl().contains("column_id") && tagBean.getLinkUrl().contains("?")) {
				String temp[] = tagBean.getLinkUrl().split("\\?");
				if (temp != null && temp.length > 1 && temp[1].contains("&")) {
					String temp_1[] = temp[1].split("&");
					for (int i = 0; i < temp_1.length; i++) {
						if (temp_1[i].contains("column_id")) {
							String temp_2[] = temp_1[i].split("=");
							if (temp_2 != null && temp_2.length > 1) {
								column_id = temp_2[1];
								break;
							}
						}
					}
				}
			}

			// The news report goes out only when the position changes; the third-party tab event
			// below is sent on every selection.
			if (lastPositionForReport != position) {
				HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getColumnParams(mContext, tagBean.getId(), tagBean.getName(), tagBean.getTitle()));
				lastPositionForReport = position;
			}
			ThirdStatisticsUtil.onColumnTabAction(mContext, tagBean.getName(), "", "", "按钮", "上导航点击");

			// The recommended ID can match either the tab's own id or the column_id taken from its
			// link, and both checks require MAGENT_RECOMMENT_ID to be non-empty.
			boolean isRecommodForTagBean = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(tagBeanList.get(position).getId());
			boolean enterMagentRecommodForTagBean = position < tagBeanList.size()
					&& TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, tagBeanList.get(position).getId()) && isRecommodForTagBean;
			boolean isRecommodForColumnId = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(column_id);
			boolean enterMagentRecommodForColumnId = TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, column_id) && isRecommodForColumnId;
			if (enterMagentRecommodForTagBean || enterMagentRecommodForColumnId) {
				Class<?> class1 = ReflectUtil.getClass(Go2Util.getActivityName("MAgent"));
				// If the activity class cannot be resolved, the method returns before any link
				// handling and leaves lastPosition unchanged.
				if (class1 == null) {
					return;
				}
				Intent magentIntent = new Intent(mContext, class1);
				Bundle bundle = new Bundle();
				bundle.putString("title", tagBeanList.get(position).getName());
				magentIntent.putExtra("extra", bundle);
				mContext.startActivity(magentIntent);
				// The restore runs 1000 ms later, and lastPosition still holds the tab that was
				// selected before this one.
				postDelayed(new Runnable() {//恢复到之前选中的状态
					@Override
					public void run() {
						setCurrentIndex(lastPosition);
					}
				}, 1000);
				return;
			}
		} catch (Exception e) {
			// An exception in parsing, reporting or the MAgent launch is only printed, and
			// handling continues with the link logic below.
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")) {
			String linkUrl = tagBean.getLinkUrl();
			// A link with no query, or one ending in "?", opens directly.
			if (linkUrl.contains("?") && !linkUrl.endsWith("?")) {
				Bundle linkBundle = getLinkBundle(linkUrl);
				String params = linkBundle.getString("mxu_params");
				if (!Util.isEmpty(params) && params.contains("mxuinner=1")) {//mxuinner=1时不跳入，生命周期捕获回调
					// The visible hint is set again only on a fragment that already reports itself
					// visible.
					if (fragment != null && fragment.getUserVisibleHint()) {
						fragment.setUserVisibleHint(true);
					}
				} else {
					goToLink(tagBean.getLinkUrl());
					return;
				}
			} else {
				goToLink(tagBean.getLinkUrl());
				return;
			}
		} else {
			if (fragment != null && fragment.getUserVisibleHint()) {
				fragment.setUserVisibleHint(true);
			}
		}
		// Reached only when the selected tab stays on screen.
		this.lastPosition = position;
	}

	/**
	 * Opens the link through Go2Util, then brings the tab strip back to the previous selection
	 * after 1000 ms.
	 */
	private void goToLink(String linkUrl) {
		Go2Util.goTo(mContext, "", linkUrl, "", null);
		postDelayed(new Runnable() {//恢复到之前选中的状态
			@Override
			public void run() {
				setCurrentIndex(lastPosition);
			}
		}, 1000);
	}

	/**
	 * For "h/p?a=1" this gives mxu_params "a=1" and sign "h/p". Without a "?", sign is the empty
	 * string and mxu_params is absent. Only the part between the first and second "?" is kept, and
	 * HIDE_ACTIONBAR is always "1".
	 */
	public Bundle getLinkBundle(String link) {
		Bundle bundle = new Bundle();
		String url = "";
		if (!TextUtils.isEmpty(link)) {
			String mxu_params = "";
			if (link.contains("?")) {
				String[] arrWeb = link.split("\\?");
				if (arrWeb.length > 1 && !TextUtils.isEmpty(arrWeb[1])) {
					mxu_params = arrWeb[1];
					bundle.putString("mxu_params", mxu_params);
				}
				url = arrWeb[0];
			}
		}
		bundle.putString("HIDE_ACTIONBAR", "1");
		bundle.putString("sign", url);
		return bundle;
	}

	@Override
	public void enableTabBar(boolean flag) {
		// GONE removes the bar from layout entirely instead of leaving empty space.
		mCompColumnBarBase.setVisibility(flag ? VISIBLE : GONE);
	}

	public void setCanScroll(boolean canScroll) {
		mViewPager.setCanScroll(canScroll);
	}

	public void setViews(List<Fragment> views) {
		// Only the list read by onPageSelected is replaced; the adapter keeps its own list until
		// setViewPagerAdapter is called.
		this.views = views;
	}

	public MyViewPager getViewPager() {
		return mViewPager;
	}

	public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
		return mCompColumnBarBase;
	}

	public void setViewPagerAdapter(List<Fragment> views, List<TagBean> tagBeanList, boolean resetColumnState, FragmentManager fragmentManager) {
		setViewPagerAdapter(views, tagBeanList, resetColumnState, false, fragmentManager);
	}

	public void setViewPagerAdapter(List<Fragment> views, List<TagBean> tagBeanList, boolean resetColumnState, boolean isChangeTag, FragmentManager fragmentManager) {
		this.views = views;
		this.tagBeanList = tagBeanList;
		setTagBeans(tagBeanList);//重置栏目数据
		// The first call builds the adapter and applies the current openColumnSort value.
		if (mPagerAdapter == null) {
			mPagerAdapter = new SimpleFragmentPagerAdapter(fragmentManager, this.views, tagBeanList);
			((SimpleFragmentPagerAdapter) mPagerAdapter).openColumnSort(openColumnSort);
			setViewPagerAdapter(mPagerAdapter);
		} else {
			// For an existing adapter, the base class first resets column state as requested, then
			// the adapter swaps in the new lists and notifies the pager.
			updateViewPagerAdapter(resetColumnState);
			((SimpleFragmentPagerAdapter) mPagerAdapter).updateViews(isChangeTag, views, tagBeanList);
		}
	}
}
