/*
 * Builds a paged tab screen: a RelativeLayout inflates a ViewPager from tab_pager_view and lays a
 * column bar from CompUtil over it, so the bar is drawn above the pages. Every page-change event
 * from the pager is passed on to the bar's tab layout. onPageSelected also sets the bar's two fade
 * flags from the page index and the tag count stored by setTagBeans. The sort container gets a top
 * padding equal to the bar height, plus the action bar height when it applies, so the sort layout
 * starts below the bars. Most public setters hand their work to the column bar, which initView
 * creates in every constructor.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.List;
import java.util.Map;

public abstract class TabPagerViewOfTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener{

	protected PagerAdapter mPagerAdapter;
	protected MyViewPager mViewPager;
	protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
	/**
	 * Null when the view is built from XML, since that constructor never sets it; setModuleData
	 * can supply it later.
	 */
	protected Map<String, String> module_data;
	protected Context mContext;
	protected BaseActionBar actionBar;
	protected RelativeLayout mTabSortContainerLayout;
	protected List<TagBean> tagBeanList;
	/**
	 * Last known size of tagBeanList; it stays 0 until setTagBeans gets a non-null list, and
	 * onPageSelected compares against it to find the last page.
	 */
	private int tagCount;
	/**
	 * module_data is assigned before initView because initView hands it to CompUtil to build the
	 * column bar.
	 */
	public TabPagerViewOfTabLayout(Context context,Map<String, String> module_data) {
		super(context);
		mContext = context;
		this.module_data = module_data;
		initView();
	}
	
	/**
	 * 带actionBar初始化
	 * @param context
	 * @param module_data
	 * @param actionBar
	 */
	public TabPagerViewOfTabLayout(Context context,Map<String, String> module_data,BaseActionBar actionBar) {
		super(context);
		this.actionBar = actionBar;
		mContext = context;
		this.module_data = module_data;
		initView();
	}
	
	/**
	 * Here initView runs with module_data still null, so the column bar is created without module
	 * data.
	 */
	public TabPagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	/**
	 * Relies on mCompColumnBarBase being non-null, which every constructor ensures by calling
	 * initView first.
	 */
	public void setModuleData(Map<String, String> module_data){
		this.module_data = module_data;
		mCompColumnBarBase.setModuleData(module_data);
	}
	
	private void initView() {
		// Inflated with a null root, so the layout_ attributes on the XML root element are not
		// applied when the view is added below.
		View view = LayoutInflater.from(mContext).inflate(R.layout.tab_pager_view, null);
		mViewPager = (MyViewPager) view.findViewById(R.id.viewpager);
		mViewPager.addOnPageChangeListener(this);
		mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(mContext, module_data);
		mTabSortContainerLayout =  (RelativeLayout) view.findViewById(R.id.tab_sort_layout);
		//为了和ColumnBarBase部分高度统一
		mCompColumnBarBase.post(new Runnable() {
			@Override
			public void run() {
				if (actionBar != null && actionBar.isBelowActionBar()) {
					//直接用
					mTabSortContainerLayout.setPadding(0,mCompColumnBarBase.getColumnBarHeight(),0,0);
				}else{
					//如果非透明,应该用CompColumnBarBase的高度加上actionBar的高度
					mTabSortContainerLayout.setPadding(0,((actionBar != null && actionBar.getVisibility()== View.VISIBLE) ? actionBar.getActionBarHeight():0)+mCompColumnBarBase.getColumnBarHeight(),0,0);
				}
			}
		});
		this.addView(view);
		//底部悬浮要后添加,后面添加的view显示在上层
		this.addView(mCompColumnBarBase);
	}
	
	/**
	 * 设置ViewPager的PagerAdapter
	 * @param adapter
	 */
	public void setViewPagerAdapter(PagerAdapter adapter){
		// The adapter goes on the pager before setCompBar, so the bar is linked to a pager that
		// already has its pages.
		mPagerAdapter = adapter;
		mViewPager.setAdapter(mPagerAdapter);
		mCompColumnBarBase.setCompBar(mViewPager, this);
	}
	
	/**
	 * 刷新数据时设置栏目
	 */
	public void setCompColumnBarData(){
		mCompColumnBarBase.setCompBar(mViewPager,this);
	}
	
	/**
	 * 是否显示栏目
	 * @param enable
	 */
	public void enableTabBar(boolean enable){
		if(enable){
			Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
		}else{
			Util.setVisibility(mCompColumnBarBase, View.GONE);
		}
	}
	
	/**
	 * 刷新viewpager
	 * @param isRefresh 是否是刷新
	 */
	public void updateViewPagerAdapter(boolean isRefresh){
		mCompColumnBarBase.updateViewPager(isRefresh);
	}

	/**
	 * A null list leaves tagCount at its previous value while the bar still gets the null list.
	 */
	public void setTagBeans(List<TagBean> tagBeans){
		tagBeanList = tagBeans;
		if(tagBeanList != null){
			tagCount = tagBeanList.size();
		}
		mCompColumnBarBase.setTagBeanList(tagBeanList);
	}
	
	/**
	 * 设置当前显示页
	 * @param index
	 */
	public void setCurrentIndex(int index){
		// Only index 0 sets the fade state here; for other indices the fade state is set in
		// onPageSelected when the page actually changes.
		mViewPager.setCurrentItem(index);
		if (index == 0){
			mCompColumnBarBase.setFadeView(false,true);
		}
	}
	
	public int getCurrentIndex(){
		return mViewPager.getCurrentItem();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCompColumnBarBase.getTabLayout().onPageScrolled(position,positionOffset,positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCompColumnBarBase.getTabLayout().onPageSelected(position);
		// Example with 5 tags: page 0 gives (false, true), page 4 gives (true, false), and pages 1
		// to 3 give (true, true). With one tag, page 0 takes the first branch.
		if (position == 0){
			mCompColumnBarBase.setFadeView(false,true);
		}else if (position == tagCount - 1){
			mCompColumnBarBase.setFadeView(true,false);
		}else {
			mCompColumnBarBase.setFadeView(true,true);
		}
	}

	/**
	 * 初始化栏目排序布局
	 */
	public void initColumnSort(){
		mCompColumnBarBase.initColumnSortLayout(mTabSortContainerLayout);
	}

}
