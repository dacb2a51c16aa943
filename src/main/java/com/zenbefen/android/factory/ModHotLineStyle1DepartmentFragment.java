/*
 * Loads a list of hotline departments over the network and shows it in a pull-to-refresh list,
 * optionally grouped by the first letter of each title's pinyin. onStart triggers a first refresh
 * unless a response has already been shown. onLoadMore builds a paged URL, shows cached JSON at
 * once when the list is empty, then requests fresh data. setData2View merges pages into
 * allDataList and turns them into SortModel rows via filledData; when sorting applies it orders
 * them and builds a letter side bar that jumps to the first row for a letter.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineDepartmentSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.sort.PinyinComparator;
import com.zenbefen.android.factory.sort.SideBar;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment listing hotline departments, optionally sorted by pinyin initial with a letter side
 * bar. It takes its settings through a constructor Bundle, so it is only built directly with that
 * Bundle; the no-argument constructor only lets the system recreate it, and both hosts then
 * replace it with one built from their Bundle.
 */
@SuppressLint("ValidFragment") public class ModHotLineStyle1DepartmentFragment extends BaseSimpleFragment implements
		DataLoadListener {

	/**
	 * Holds every page loaded since the last refresh; setData2View rebuilds the whole adapter list
	 * from it each time.
	 */
	private ArrayList<HotLineDepartmentBean> allDataList = new ArrayList<HotLineDepartmentBean>();
	private View mContentView;
	private ListViewLayout listViewLayout;
	private HotLineDepartmentSortAdapter dataListAdapter;
	/**
	 * url is the last requested address including offset and count, and also serves as the cache
	 * key; mUrl is the base address taken from the Bundle for a second-level view.
	 */
	private String url = "", mUrl = "";
	private String title;
	private boolean showLeftActionView;
	private boolean isSecondView;
	/**
	 * Set in the success callback's finally block, so a later onStart does not reload data already
	 * on screen.
	 */
	private boolean dataIsInView = false;

	/**
	 * The layout is inflated once and reused, so it is detached from any earlier parent before
	 * being returned, since a View can have only one parent. departmentOrder is re-read on every
	 * call, with "1" as the default.
	 */
	@Override protected View getContentView(LayoutInflater inflater) {
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.hotline_department_list, null);
		}
		mDepartmentOrder = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/departmentOrder", "1"));
		initView();
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	/**
	 * Leaves every setting at its default: no title, no left action views, and the first-level
	 * department URL.
	 */
	public ModHotLineStyle1DepartmentFragment() {
	}

	/**
	 * url and sign are read only when isSecondView is true; otherwise onLoadMore takes the
	 * department URL from api_data and sign stays unset.
	 */
	public ModHotLineStyle1DepartmentFragment(Bundle bundle) {
		if (bundle != null) {
			title = bundle.getString("moduleTitle");
			showLeftActionView = bundle.getBoolean("showLeftActionView");
			isSecondView = bundle.getBoolean("isSecondView");
			if (isSecondView) {
				mUrl = bundle.getString("url");
				sign = bundle.getString("sign");
			}
		}
	}

	/*********
	 * 名称排序
	 *************/

	private void setListener() {
		// Maps the touched letter to the first adapter position with that sort letter; -1 means no
		// row has it, so the list is not moved.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = dataListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listViewLayout.setSelection(position);
				}
			}
		});
	}

	private SideBar sideBar;
	private TextView dialog;
	/**
	 * One SortModel per distinct sort letter, used only to order the side-bar letters.
	 */
	private List<SortModel> list;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private ArrayList<SortModel> sourceDateList;
	/**
	 * Becomes true once any title's pinyin starts with A to Z.
	 */
	private boolean needSort;// 是否需要对列表排序
	private boolean mDepartmentOrder;
	/**
	 * Distinct sort letters, including "#", in the order they are first met.
	 */
	private List<String> sort_list;
	private String[] sts; // 存放A 到 Z 的数组

	/** 名称排序的相关代码结束 ***/

	private void initView() {
		initBaseViews(mContentView);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		listViewLayout.setListLoadCall(this);
		// sign is unset here unless the Bundle marked this as a second-level view.
		dataListAdapter = new HotLineDepartmentSortAdapter(mContext,sign);
		listViewLayout.setAdapter(dataListAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Pull-up loading starts off; a later response turns it on only when a page holds at least
		// 20 entries.
		listViewLayout.getListView().setPullLoadEnable(false);
		((ViewGroup) mContentView).addView(listViewLayout, 0);
	}

	@Override protected void initActionBar() {
		super.initActionBar();
		if (!showLeftActionView) {
			actionBar.removeAllLeftView();
		}
		actionBar.setTitle(title);
	}

	@Override public void onStart() {
		super.onStart();
		// Schedules the first refresh 100 ms later, and only while no response has been shown yet.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 100);
		}
	}

	/**
	 * A refresh uses offset 0; loading more uses the adapter's current count. For example, with 40
	 * rows a second-level view requests "&offset=40&count=20". First-level pages ask for 100
	 * entries.
	 */
	@Override public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {// 列表加载
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter == null)
			return;

		// 判断网络
		if (!Util.isConnected()) {
			// Only warns; the cached data and the request below still go ahead.
			CustomToast.showToast(mContext, R.string.error_connection, 100);
		}

		int currentCount = 0;// 当前请求位置
		// 判断当前是上拉刷新还是下拉加载
		if (!isRefresh) {
			currentCount = adapter.getCount();
		}
		if (isSecondView) {
			url = mUrl + "&offset=" + currentCount + "&count=20";
		}else{
			url = ConfigureUtils.getUrl(api_data, "ghl_forum_index") + "&offset=" + currentCount + "&count=100";//部门数据
			dataListAdapter.getUrl(ConfigureUtils.getUrl(api_data, "ghl_forum_index"));
		}

		// 如果刷新且adapter数据为空则读取缓存
		if (isRefresh && xListLayout.getAdapter().isEmpty()) {
			// The cache is keyed by the full paged url, so a refresh finds only the entry for
			// offset 0.
			DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
			if (dbListBean != null) {
				ArrayList<HotLineDepartmentBean> beans = HotLineJsonParse.getBBSBeanList(dbListBean.getData());
				if (beans != null && beans.size() != 0) {
					adapter.clearData();
					// Cached rows are shown at once while the network request is still pending.
					xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
					xListLayout.setRefreshTime(dbListBean.getSave_time());
					setData2View(beans, true);
					xListLayout.showData(false);
				}
			}
		}

		// 通过url请求数据
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override public void successResponse(String connResult) {
				Util.setVisibility(mLoadingFailureLayout, View.GONE);
				Util.setVisibility(mRequestLayout, View.GONE);
				try {
					if (ValidateHelper.isValidData(mActivity, connResult, false)) {

						if (isRefresh) {
							// Only refresh responses are saved, so the cache holds the first page.
							Util.save(fdb, DBListBean.class, connResult, url);
						}

						ArrayList<HotLineDepartmentBean> beans = HotLineJsonParse.getBBSBeanList(connResult);// 获取部门数据集合

						if (beans.size() != 0 && beans != null) {
							if (isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							xListLayout.setRefreshTime(System.currentTimeMillis() + "");

							// 更新数据到view上
							setData2View(beans, isRefresh);
						} else {
							if (!isRefresh) {
								showToast(Util.getString(R.string.no_more_data), 0);
							} else {
								adapter.clearData();
							}
						}
						// For example, a page of 12 entries disables pull-up loading, and a page
						// of 20 or more enables it.
						xListLayout.setPullLoadEnable(beans.size() >= 20);
					} else{
						if (!isRefresh) {
							showToast(Util.getString(R.string.no_more_data), 0);
						}
						xListLayout.setPullLoadEnable(false);	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					// Runs even when parsing throws, so onStart will not retry after a bad
					// response.
					dataIsInView = true;
					xListLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override public void errorResponse(String error) {
				// dataIsInView stays false here, so the next onStart tries again.
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, error);
			}
		});

	}

	/**
	 * Rebuilds the rows from all loaded pages rather than appending, so sorting covers every page;
	 * list and sort_list are recreated so the letters match the current data only.
	 */
	private void setData2View(ArrayList<HotLineDepartmentBean> beans, boolean isRefresh) {
		list = new ArrayList<SortModel>();
		sort_list = new ArrayList<String>();
		
		if (isRefresh) {
			allDataList.clear();
		}
		allDataList.addAll(beans);
		sourceDateList = filledData(allDataList);
		// Rows are sorted and the side bar built only when some title starts with a letter and
		// departmentOrder is on; otherwise the server order is kept.
		if(needSort && mDepartmentOrder){
			getSortAZ();
			Collections.sort(sourceDateList, pinyinComparator);
		}
		dataListAdapter.updateListView(sourceDateList);
	}

	/**
	 * Wraps each distinct letter in a SortModel whose name and sort letter are that letter, sorts
	 * them with the same comparator as the rows, copies the names into sts, then finds the
	 * side-bar views and registers the touch listener.
	 */
	private void getSortAZ() {// 取对应数据显示在侧边的字母表上
		for (int i = 0; i < sort_list.size(); i++) {
			SortModel model = new SortModel();
			String sortModel = sort_list.get(i);
			model.setName(sortModel);
			model.setSortLetters(sortModel);
			list.add(model);
		}
		Collections.sort(list, pinyinComparator);
		
		if (list.size()>0) {
			// With no letters, sts keeps its previous array.
			sts = new String[list.size()];
		}
		for (int i = 0; i < list.size(); i++) {
			sts[i] = list.get(i).getName();
		}
		sideBar = (SideBar) mContentView.findViewById(R.id.sidrbar);
		dialog = (TextView) mContentView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		updateSideBar();
		setListener();
	}
	
	private void updateSideBar(){
		if (sideBar != null) {
			if (sts!=null && sts.length>0 && mDepartmentOrder) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
				// Centres the bar vertically: 100 dp is reserved and each letter takes 20 dp, plus
				// one extra slot. For example, with Variable.HEIGHT 1920, dip2px(100) = 300,
				// dip2px(20) = 60 and 5 letters, the margin is (1920 − 300 − 360) / 2 = 630.
				params.setMargins(0, (Variable.HEIGHT - Util.dip2px(100) - (sts.length + 1) * Util.dip2px(20)) / 2, 0, 0);
				sideBar.setLayoutParams(params);
				sideBar.updateData(sts);
				sideBar.setVisibility(View.VISIBLE);
			} else {
				sideBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each title's pinyin from getSelling gives an upper-cased first character; a letter A to Z
	 * becomes the sort letter, and anything else, such as a leading digit, becomes "#". needSort
	 * is reset first so it reflects only this data.
	 */
	private ArrayList<SortModel> filledData(ArrayList<HotLineDepartmentBean> data) {
		needSort = false;// 先表示不需要排序
		ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setBbsBean(data.get(i));
			sortModel.setName(data.get(i).getTitle());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data.get(i).getTitle());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
				needSort = true;
			} else {
				sortModel.setSortLetters("#");
			}
			// Records each letter once, in first-seen order.
			if (!sort_list.contains(sortModel.getSortLetters())) {
				sort_list.add(sortModel.getSortLetters());
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

}
