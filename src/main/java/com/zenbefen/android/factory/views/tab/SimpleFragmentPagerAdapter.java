/*
 * Feeds a ViewPager from a fragment list, with titles taken from a matching TagBean list.
 * getItemPosition returns POSITION_NONE, so every notify rebuilds all live pages. Pages are
 * destroyed only when column sorting is on and the latest update marked the columns as changed.
 * When the config flag "attrs/hasCompColumnBarNested" is on, pages of the listed fragment class
 * are served as new instances made by its static newInstance from the stored fragment's arguments.
 */
package com.zenbefen.android.factory.views.tab;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Arrays;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
	protected List<Fragment> fragments;
	protected List<TagBean> tagBeanList;
	private boolean openColumnSort;
	private boolean isChangeTag = false;//默认未改变栏目
	/**
	 * Matched by exact class name, so subclasses are not included.
	 */
	private final List<String> NEW_INSTANCE_FRAGMENTS = Arrays.asList("com.zenbefen.android.factory.ModListContainerStyle1Fragment");//只复用此类fragment
	private final String NEW_INSTANCE_METHOD = "newInstance";//获取创建已复用过的Fragment实例的方法名
	public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TagBean> tagBeanList) {
		super(fm);
		this.fragments = fragments;
		this.tagBeanList = tagBeanList;
	}

	public void openColumnSort(boolean openColumnSort) {
		this.openColumnSort = openColumnSort;
	}

	@Override
	public Fragment getItem(int position) {
		// The flag is read on every getItem call; a missing value defaults to "0", which gives
		// false.
		final boolean hasCompColumnBarNested = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/hasCompColumnBarNested", "0"), false);
		// 1、判断如果支持
		// 2、是需要复用Fragment实例的样式
		// 3、页面最新Fragment列表里，已经范围创建过的Fragment实例
		if (hasCompColumnBarNested) {
			Fragment fragment = fragments.get(position);
			String fragmentClassName = fragment.getClass().getName();
			if (NEW_INSTANCE_FRAGMENTS.contains(fragmentClassName)) {
				// The new instance receives the same arguments Bundle as the stored fragment.
				Object o = ReflectUtil.invokeByStaticMethod(fragmentClassName, NEW_INSTANCE_METHOD, new Class[]{Bundle.class}, new Object[]{fragment.getArguments()});
				if (o == null) {
					return fragments.get(position);//创建新实例如果为空，则使用原实例
				}
				return (Fragment) o;
			}
		}
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// tagBeanList must have at least as many entries as fragments for each page to get a
		// title.
		return tagBeanList.get(position).getName();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (openColumnSort && isChangeTag) {//仅在栏目改变后销毁页面
			// When this is skipped, super.destroyItem never runs, so the fragment is neither
			// removed by the adapter nor has its state saved.
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * Keeps isChangeTag false, which stops pages from being destroyed.
	 */
	public void updateViews(List<Fragment> fragments, List<TagBean> tagBeanList) {
		updateViews(false, fragments, tagBeanList);
	}

	public void updateViews(boolean isChangeTag, List<Fragment> fragments, List<TagBean> tagBeanList) {
		// Set before notifying so that destroyItem calls caused by the refresh see the new value.
		this.isChangeTag = isChangeTag;
		this.fragments = fragments;
		this.tagBeanList = tagBeanList;
		try {
			// Any exception from the refresh is swallowed, and the new lists stay in place.
			this.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
