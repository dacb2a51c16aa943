/*
 * Builds a module screen whose list header holds an image slider and a row of up to five shortcut
 * icons, above a paged list of posts, each fed by its own configured API URL. getContentView
 * inflates the layout, reads colours and the slider ratio from module_data, builds the list and
 * then attaches the header. The header must come after the list because initHeader hands it to
 * listViewLayout. onStart schedules a refresh through onLoadMore, which on refresh also starts the
 * slider fetch (seeded from the fdb cache) and the shortcut fetch, then asks for 20 posts at an
 * offset. The fields header_items and module_items keep the last parsed slider and shortcut data,
 * which later drawing and click handlers read. The fragment registers with LoginUtil when its view
 * is built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModHotLineStyle1SpotFragment extends BaseSimpleFragment implements
		DataLoadListener, ModuleBackEvent {

	private ListViewLayout listViewLayout;
	private LinearLayout title_spot_grid_ll, title_spot_slide_ll, title_spot_list_ll,
			title_spot_grid_ll_1,title_spot_grid_ll_2,title_spot_grid_ll_3,title_spot_grid_ll_4,title_spot_grid_ll_5;
	private DataListAdapter dataListAdapter;
	/**
	 * Set to true only in the finally block of the post list's success callback. onStart schedules
	 * a load only while it is false, so a visit after any handled response does not reload, while
	 * after a network error it stays false and the next onStart tries again.
	 */
	private boolean dataIsInView = false;
	/**
	 * Slider height divided by width; the configured value replaces it in getMultiValue. Example:
	 * with a screen width of 1080 the slider is (int)(1080 * 0.563) = 608 pixels high.
	 */
	private float cardScale = 0.563f;// 幻灯卡片宽高比
	/**
	 * Slider entries, parsed either from the cached JSON or from a fresh response; read by
	 * creatSlideImage and by each page's image loader.
	 */
	private List<HotLineDepartmentBean> header_items = null;
	/**
	 * Shortcut entries; entry i drives grid cell i + 1, and entries past the fifth are never
	 * shown.
	 */
	private List<HotLineDepartmentBean> module_items = null;
	private ArrayList<HotLineDataBean> list = new ArrayList<HotLineDataBean>();
	private CircleImageView grid_1_iv,grid_2_iv,grid_3_iv,grid_4_iv,grid_5_iv;
	private TextView grid_1_tv,grid_2_tv,grid_3_tv,grid_4_tv,grid_5_tv;
	private View headerView;
	private int categoryMenuTextColor;
	private String lifeModuleTitle;

	/**
	 * The bundle must not be null, or reading moduleTitle throws a NullPointerException before the
	 * fragment exists.
	 */
	public ModHotLineStyle1SpotFragment(Bundle bundle) {
		super();
		lifeModuleTitle = bundle.getString("moduleTitle");
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The content view is inflated only once and reused. The order of steps matters:
		// getMultiValue must run before initHeader, which colours the header text with
		// categoryMenuTextColor. initListView must run before initHeader, which adds the header to
		// the list. setListener must run after initHeader, which finds the grid cells.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.hotline_main_layout, null);
		}
		getMultiValue();
		initBaseViews(mContentView);
		initListView();
		initHeader();
		setListener();
		// A reused view may still sit in the container it was returned to before, and Android
		// refuses to add a view that already has a parent, so it is detached here.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// Paired with the unregister call in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		return mContentView;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(lifeModuleTitle);
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		// Each cell opens the shortcut entry at the same index (cell 1 opens index 0). The size
		// check makes taps on cells with no loaded entry do nothing, including before getModules
		// has answered.
		title_spot_grid_ll_1
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (module_items != null
								&& module_items.size() > 0) {
							Go2Util.goTo(
									mContext,
									Go2Util.join(module_items
											.get(0).getModuleId(), "", null),
									module_items.get(0).getOutLink(),
									"", null);
						}
					}
				});
		title_spot_grid_ll_2
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (module_items != null
								&& module_items.size() > 1) {
							Go2Util.goTo(
									mContext,
									Go2Util.join(module_items
											.get(1).getModuleId(), "", null),
									module_items.get(1).getOutLink(),
									"", null);
						}
					}
				});
		title_spot_grid_ll_3
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (module_items != null
								&& module_items.size() > 2) {
							Go2Util.goTo(
									mContext,
									Go2Util.join(module_items
											.get(2).getModuleId(), "", null),
									module_items.get(2).getOutLink(),
									"", null);
						}
					}
				});
		title_spot_grid_ll_4
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (module_items != null
								&& module_items.size() > 3) {
							Go2Util.goTo(
									mContext,
									Go2Util.join(module_items
											.get(3).getModuleId(), "", null),
									module_items.get(3).getOutLink(),
									"", null);
						}
					}
				});
		title_spot_grid_ll_5
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (module_items != null
								&& module_items.size() > 4) {
							Go2Util.goTo(
									mContext,
									Go2Util.join(module_items
											.get(4).getModuleId(), "", null),
									module_items.get(4).getOutLink(),
									"", null);
						}
					}
				});
	}
	/**
	 * 获取自定义布局中自定义字段的值
	 */
	private void getMultiValue() {
		// The background falls back to white when the config has no listBackground colour.
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/listBackground", "#ffffff"));
		View split = mContentView.findViewById(R.id.space);
		Util.setVisibility(split, View.GONE);
		// Float.valueOf throws NumberFormatException if the configured ratio is not a number; the
		// default string "0.563" matches the field's initial value.
		cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data,
				"attrs/CompSlider/slider_aspect_ratio", "0.563"));
		categoryMenuTextColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/categoryMenuTextColor", "#222222");
	}

	/**
	 * 初始化数据视图
	 */
	private void initListView() {
		// These two views are hidden on every call, but the guard below keeps the list from being
		// built or added twice.
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);
		if (listViewLayout != null) {
			return;
		}
		// Pull-load starts disabled and is only turned on by onLoadMore after a page with more
		// than five posts arrives. The list is inserted as the first child of the content view.
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0),
				Util.toDip(0), true, module_data);
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/listBackground", "#ffffff"));
		listViewLayout.setListLoadCall(this);
		dataListAdapter = new HotLineListAdapter(mContext, sign);
		listViewLayout.setAdapter(dataListAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.getListView().setPullLoadEnable(false);
		((ViewGroup) mContentView).addView(listViewLayout, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The first refresh runs on the handler 100 ms later, with isRefresh true, so it also
		// fetches the slider and the shortcuts.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 100);
		}
	}

	/**
	 * Returns early when the header already exists, so the views and the header are set up only
	 * once per fragment.
	 */
	private void initHeader() {
		if (headerView != null) {
			return;
		}
		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.hotline_list_title_spot, null);
		title_spot_slide_ll = (LinearLayout) headerView
				.findViewById(R.id.title_spot_slide_ll);
		title_spot_grid_ll = (LinearLayout) headerView
				.findViewById(R.id.title_spot_grid_ll);
		title_spot_grid_ll_1 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_1);
		title_spot_grid_ll_2 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_2);
		title_spot_grid_ll_3 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_3);
		title_spot_grid_ll_4 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_4);
		title_spot_grid_ll_5 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_5);
		title_spot_list_ll = (LinearLayout) headerView
				.findViewById(R.id.title_spot_list_ll);
		grid_1_iv = (CircleImageView) headerView.findViewById(R.id.grid_1_iv);
		grid_1_tv = (TextView) headerView.findViewById(R.id.grid_1_tv);
		grid_1_tv.setTextColor(categoryMenuTextColor);
		grid_2_iv = (CircleImageView) headerView.findViewById(R.id.grid_2_iv);
		grid_2_tv = (TextView) headerView.findViewById(R.id.grid_2_tv);
		grid_2_tv.setTextColor(categoryMenuTextColor);
		grid_3_iv = (CircleImageView) headerView.findViewById(R.id.grid_3_iv);
		grid_3_tv = (TextView) headerView.findViewById(R.id.grid_3_tv);
		grid_3_tv.setTextColor(categoryMenuTextColor);
		grid_4_iv = (CircleImageView) headerView.findViewById(R.id.grid_4_iv);
		grid_4_tv = (TextView) headerView.findViewById(R.id.grid_4_tv);
		grid_4_tv.setTextColor(categoryMenuTextColor);
		grid_5_iv = (CircleImageView) headerView.findViewById(R.id.grid_5_iv);
		grid_5_tv = (TextView) headerView.findViewById(R.id.grid_5_tv);
		grid_5_tv.setTextColor(categoryMenuTextColor);
		listViewLayout.setHeaderView(headerView);

	}

	/**
	 * The cache lookup uses the request URL as its key and only fills header_items; nothing is
	 * drawn here. The slider is drawn later by getSlideData's callbacks, and its error path can
	 * fall back on these cached items.
	 */
	private void getSlideDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "ghl_index_show");
		DBDetailBean dbBean = Util.find(fdb, DBDetailBean.class, url);
		if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
			// 解析
			header_items = HotLineJsonParse.getIndexList(dbBean.getData());
		}
		getSlideData();
	}

	/**
	 * 创建幻灯
	 */
	private void creatSlideImage(LinearLayout slide_ll,
			List<HotLineDepartmentBean> childs_data) {

		// A null or empty list hides the whole slider section. Otherwise the old slider is removed
		// and a new one is built with one page and one title per entry.
		if (childs_data != null && childs_data.size() > 0) {
			slide_ll.removeAllViews();
			// 获取幻灯张数
			int siz = childs_data == null ? 0 : childs_data.size();

			// 保存每一页标题的字符数组
			List<String> title = new ArrayList<String>();

			for (int j = 0; j < siz; j++) {
				title.add(header_items.get(j).getTitle());
			}
			SliderImageViewBase view = CompUtil.getSliderImage(
					mContext, module_data);
			if (view != null) {
				// The width term Variable.WIDTH - DESITY * 2 * 0 is simply the screen width, and
				// the height is that width times cardScale.
				view.setAttr(
						mContext,
						module_data,
						(int) (Variable.WIDTH - Variable.DESITY * 2 * 0),
						(int) ((Variable.WIDTH - Variable.DESITY * 2 * 0) * cardScale));
				view.setPageIndicator(0);
				view.setTitles(title);
				view.setHeadItems(header_items);
				// Images are not loaded up front: the slider calls back with each page position
				// and item, and initImageView fills that page.
				view.setImages(siz, new LoadImageCallback() {
					@Override
					public void loadImage(int position, SliderImageViewItem item) {
						initImageView(header_items, position, item);
					}
				});
				view.show(mContext);
				slide_ll.addView(view);
			}
			
			Util.setVisibility(title_spot_slide_ll, View.VISIBLE);
		} else {
			Util.setVisibility(title_spot_slide_ll, View.GONE);
		}
	}

	/**
	 * 获取幻灯图片
	 */
	private void initImageView(final List<HotLineDepartmentBean> childs_data,
			final int pos, SliderImageViewItem view) {
		// The picture is requested at full screen width and the slider's scaled height, so it
		// matches the page size.
		ImageView imageView = view.getImageView();
		ImageData img = childs_data.get(pos).getPicUrl();
		HotLineUtil.loadImage(mContext, img, imageView, Variable.WIDTH,
				(int) ((Variable.WIDTH - Variable.DESITY * 2 * 0) * cardScale),
				0);
		imageView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// The entry is looked up again at click time. Its id and title are passed as
				// parameters to the target module or outside link.
				HotLineDepartmentBean data = childs_data.get(pos);
				if (data != null) {
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("id", data.getId());
					maps.put("title", data.getTitle());
					Go2Util.goTo(
							mContext,
							Go2Util.join(data.getModuleId(), "",
									maps), data.getOutLink(), "",
							null);
				}
			}
		});
	}

	/**
	 * 获取轮播数据
	 */
	private void getSlideData() {
		// The same URL serves as the cache key that getSlideDataFromDB reads.
		final String url = ConfigureUtils.getUrl(api_data, "ghl_index_show");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// Empty responses, "[]", an empty JSON string or "null" leave the current slider
				// and cache as they are.
				if (TextUtils.isEmpty(result) || result.equals("[]")
						|| result.equals("\"\"")
						|| result.equalsIgnoreCase("null")) {
					return;
				}
				if (!TextUtils.isEmpty(result)) {
					// The raw JSON is saved before parsing, so the next refresh can seed
					// header_items from it.
					Util.save(fdb, DBDetailBean.class, result, url);
					// 解析
					header_items = HotLineJsonParse.getIndexList(result);
					creatSlideImage(title_spot_slide_ll, header_items);
				}

			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity, error);
				// With cached items the slider is still drawn. Without them, tapping the list's
				// failure view shows its request view, asks for the slider again and refreshes the
				// list.
				if (header_items != null) {
					creatSlideImage(title_spot_slide_ll, header_items);
				} else {
					listViewLayout.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.setVisibility(listViewLayout.getmRequestLayout(), View.VISIBLE);
							Util.setVisibility(listViewLayout.getmFailureLayout(), View.GONE);
							getSlideData();
							onLoadMore(listViewLayout, true);
						}
					});
				}
			}
		});
	}

	/**
	 * Shortcut data is never cached: an empty response keeps the grid as it was, and an error only
	 * shows the message.
	 */
	private void getModules() {
		final String url = ConfigureUtils.getUrl(api_data, "ghl_index_module");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (TextUtils.isEmpty(result) || result.equals("[]")
						|| result.equals("\"\"")
						|| result.equalsIgnoreCase("null")) {
					return;
				}
				if (!TextUtils.isEmpty(result)) {
					module_items = HotLineJsonParse.getIndexModuleData(result);
					setModules2View();
				}
			}

		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity, error);

			}
		});
	}

	/**
	 * Cell n is filled and shown only when there are at least n entries, with a 50 dp square icon
	 * and an empty title if none is given. Example: 3 entries show cells 1 to 3 and hide cells 4
	 * and 5. No entries hide the whole grid row.
	 */
	protected void setModules2View() {
		if(module_items!=null&&module_items.size()>0){
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items.get(0).getPicUrl().getUrl(),
					grid_1_iv, Util.dip2px(50), Util.dip2px(50));
			grid_1_tv.setText(TextUtils.isEmpty(module_items.get(0).getTitle()) ? "" : module_items.get(0).getTitle());
			Util.setVisibility(title_spot_grid_ll_1, View.VISIBLE);
			if(module_items.size()>1){
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items.get(1).getPicUrl().getUrl(),
						grid_2_iv, Util.dip2px(50), Util.dip2px(50));
				grid_2_tv.setText(TextUtils.isEmpty(module_items.get(1).getTitle()) ? "" : module_items.get(1).getTitle());
				Util.setVisibility(title_spot_grid_ll_2, View.VISIBLE);
			}else{
				Util.setVisibility(title_spot_grid_ll_2, View.GONE);
			}
			if(module_items.size()>2){
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items.get(2).getPicUrl().getUrl(),
						grid_3_iv, Util.dip2px(50), Util.dip2px(50));
				grid_3_tv.setText(TextUtils.isEmpty(module_items.get(2).getTitle()) ? "" : module_items.get(2).getTitle());
				Util.setVisibility(title_spot_grid_ll_3, View.VISIBLE);
			}else{
				Util.setVisibility(title_spot_grid_ll_3, View.GONE);
			}
			if(module_items.size()>3){
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items.get(3).getPicUrl().getUrl(),
						grid_4_iv, Util.dip2px(50), Util.dip2px(50));
				grid_4_tv.setText(TextUtils.isEmpty(module_items.get(3).getTitle()) ? "" : module_items.get(3).getTitle());
				Util.setVisibility(title_spot_grid_ll_4, View.VISIBLE);
			}else{
				Util.setVisibility(title_spot_grid_ll_4, View.GONE);
			}
			if(module_items.size()>4){
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items.get(4).getPicUrl().getUrl(),
						grid_5_iv, Util.dip2px(50), Util.dip2px(50));
				grid_5_tv.setText(TextUtils.isEmpty(module_items.get(4).getTitle()) ? "" : module_items.get(4).getTitle());
				Util.setVisibility(title_spot_grid_ll_5, View.VISIBLE);
			}else{
				Util.setVisibility(title_spot_grid_ll_5, View.GONE);
			}
			Util.setVisibility(title_spot_grid_ll, View.VISIBLE);
		}else{
			Util.setVisibility(title_spot_grid_ll, View.GONE);
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onLoadMore(final DataListView xListLayout,
			final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout
				.getAdapter();
		// Only a refresh fetches the slider and the shortcuts again; loading more touches only the
		// post list.
		if (isRefresh) {
			getSlideDataFromDB();
			getModules();
		}
		int offset = 0;
		if (!isRefresh) {
			// Loading more continues from the number of posts already shown. Example: 40 shown
			// posts give "&offset=40&count=20".
			offset = adapter.getCount();
		}

		final String url = ConfigureUtils.getUrl(api_data, "ghl_post_index")
				+ "&offset=" + offset + "&count=" + 20;
		// Only refresh responses are saved, always under the offset-0 URL. The cached page is
		// therefore looked up only on a refresh into an empty list, so something appears before
		// the network answers.
		if (isRefresh && adapter.getCount() == 0) {
			DBListBean listDataBean = Util.find(fdb, DBListBean.class, url);
			if (listDataBean != null) {
				try {
					list = HotLineJsonParse.getModuleListData(listDataBean
							.getData());
					adapter.clearData();
					if (list != null) {// 列表
						adapter.appendData(list);
						Util.setVisibility(title_spot_list_ll, View.VISIBLE);
					}
					xListLayout.setRefreshTime(listDataBean.getSave_time());
					// Shows the cached page with its save time. A parse failure is only logged,
					// and the request below still runs.
					xListLayout.showData(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				try {
					// On an empty reply the list section stays visible only if posts are already
					// shown, and pull-load is turned off. The return still runs the finally block,
					// which marks the data as shown.
					if (TextUtils.isEmpty(result) || result.equals("[]")
							|| result.equals("\"\"")
							|| result.equalsIgnoreCase("null")) {
						if (adapter.getCount() > 0) {
							Util.setVisibility(title_spot_list_ll,
									View.VISIBLE);
						} else {
							Util.setVisibility(title_spot_list_ll, View.GONE);
						}
						listViewLayout.getListView().setPullLoadEnable(false);
						return;
					}

					if (isRefresh) {
						// Caching only refresh pages keeps the cache holding the first page, which
						// is what the lookup above expects.
						Util.save(fdb, DBListBean.class, result, url);
					}
					list = HotLineJsonParse.getModuleListData(result);
					if (list != null && list.size() > 0) {
						if (isRefresh) {
							// Clearing just before appending replaces any cached page shown
							// earlier instead of adding to it.
							adapter.clearData();
							xListLayout.updateRefreshTime();
							xListLayout.setRefreshTime(System
									.currentTimeMillis() + "");
						}
						Util.setVisibility(title_spot_list_ll, View.VISIBLE);
						adapter.appendData(list);
						// More can be pulled only after a page of more than five posts. Example: a
						// full page of 20 enables pull-load, a page of 4 disables it.
						listViewLayout.getListView().setPullLoadEnable(
								list.size() > 5);
					} else {
						if (!isRefresh) {
							// On a load-more, an empty parsed page tells the user there is no more
							// data, with the toast's third argument set to 0.
							CustomToast.showToast(mContext,
									Util.getString(R.string.no_more_data), 0);
						} else {
							if (adapter.getCount() > 0) {
								Util.setVisibility(title_spot_list_ll,
										View.VISIBLE);
							} else {
								Util.setVisibility(title_spot_list_ll,
										View.GONE);
							}
						}
						listViewLayout.getListView().setPullLoadEnable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while parsing or updating the adapter turns off pull-load so
					// the same failing request is not repeated by scrolling.
					listViewLayout.getListView().setPullLoadEnable(false);
				} finally {
					dataIsInView = true;
					listViewLayout.showData(true);
				}

			}

		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// dataIsInView is left false here, so the next onStart retries the load.
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, error);

			}
		});

	}

	/*
	 * 销毁界面时，反注册
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
