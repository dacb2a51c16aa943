/*
 * Hosts an XListView together with overlay panels for loading, failure, generic empty,
 * comment-empty, search-empty and login states, and switches their visibility as loads start,
 * succeed or fail. Loading is handed to a DataLoadListener. Pull-to-refresh, the retry button and
 * sub-tag taps call onLoadMore(this, true), and paging calls onLoadMore(this, false). The loader
 * then reports back through showData, showFailure or showEmpty. Right after construction the
 * animated loading panel is visible and the list and the other panels are hidden. Header views are
 * kept in fields so they can be removed or re-added later, and an optional horizontal strip of
 * sub-tags selects which TagBean the loader fetches.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list callback for the XListView, as the DataListView handed to the adapter and
 * loader, and as the listener through which XListView asks for the column header to be removed.
 */
public class ListViewLayout extends LinearLayout implements IXListViewListener, DataListView,
		XListView.RemoveColumnListener {

	/**
	 * Assigned only by the five-argument constructor. With the login constructor it stays null,
	 * and addExtraView then does nothing.
	 */
	private RelativeLayout mRootLayout;
	private Context mContext;
	private XListView listView;

	private RelativeLayout mEmptyLayout;

	private ImageView emptyView;

	private TextView mEmptyText;
	private LinearLayout mRequestLayout;
	private ImageView mRequestLoadingIv;
	private View headerView;
	private View secondHeaderView;
	private View cardView;
	private View cardLineView;
	private View marqueeView;
	private View mixTitleHScrollView;
	private View columnView;
	private String title;
	private int tagsize;
	private String firstColumn;
	private HogeActionBar actionBar;
	private OnCommentListener onCommentListener;
	private OnSearchContentListener onSearchContentListener;
	private DataListAdapter adapter;
	private DataLoadListener listLoadCall;
	/**
	 * Set by the first firstLoad call unless the view is local. Once set, later firstLoad calls go
	 * through checkToRefreshList instead of loading unconditionally.
	 */
	private boolean isLoad = false;
	/**
	 * When true, an empty adapter shows the bare list instead of an empty panel. It is turned on
	 * by setEmptyText("-1") or setIsIgnoreEmpty.
	 */
	private boolean isIgnoreEmpty = false;
	/**
	 * When true, showData makes the list visible again after the empty panel is shown.
	 */
	private boolean isPullRefreshInEmpty = false;
	private TabData tabData;
	private boolean isLocal;
	private int index;
	private boolean hasnewmsg;
	/**
	 * The sub-tag strip and its container are looked up only by the five-argument constructor, so
	 * setSubTagDates depends on that constructor having been used.
	 */
	private HorizontalScrollView list_view_group_subtag_layout;
	private LinearLayout list_view_group_subtag_rg;
	private View view;
	/**
	 * The tag view that is currently selected. A tap on a different tag deselects it.
	 */
	private View mPreTagView;
	/**
	 * The TagBean of the selected sub-tag, which the loader reads through getSubTag.
	 */
	private TagBean subTag;
	/**
	 * Positions in this list match both the view ids given to the tags and the positions in the
	 * subtabs list.
	 */
	private ArrayList<TextView> btns;
	private Map<String, String> module_data;
	private LinearLayout mLoginLayout;
	private RelativeLayout comment_empty_layout;
	private TextView comment_empty_retry_tv;
	private RelativeLayout search_empty_layout;
	private TextView search_empty_retry_tv;
	private TextView mFailureRetryText, mFailureRetryTip;
	private ImageView mFailureImageView;
	private LinearLayout mFailureLayout;
	private int oldPosition;

	public void setColumnCount(int count) {
	}

	public void setEmptyHeadImage(int resId) {
	}

	/**
	 * Color.parseColor throws IllegalArgumentException if the string is not a colour it can parse.
	 */
	public void setEmptyTextColor(String color) {
		mEmptyText.setTextColor(Color.parseColor(color));
	}

	@Override
	public void setEmptyImage(final int resId) {
		emptyView.setImageResource(resId);
	}

	public TextView getmFailureRetryText() {
		return mFailureRetryText;
	}

	public ImageView getmFailureImageView() {
		return mFailureImageView;
	}

	public TextView getmFailureRetryTip() {
		return mFailureRetryTip;

	}

	/**
	 * Called when the login button shown by showLoginLayout or LoginBtnLisent is tapped.
	 */
	public interface ILogin {
		void goLogin();
	}

	/**
	 * Builds the login variant. It uses column id 0 and never looks up the root layout or the
	 * sub-tag strip.
	 */
	public ListViewLayout(Context context, AttributeSet attrs, int pluginId, int id, boolean isLogin,
						  Map<String, String> module_data) {
		super(context, attrs);
		this.mContext = context;

		this.module_data = module_data;

		// Inflating with a null parent means the root element's layout_* attributes from XML are
		// not applied.
		view = LayoutInflater.from(context).inflate(R.layout.x_list_layout_login, null);

		mLoginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
		// Has to run after view is assigned, because every lookup in initLayout searches inside
		// it.
		initLayout(pluginId, id, 0);
		Util.setVisibility(mEmptyLayout, View.GONE);
		Util.setVisibility(comment_empty_layout, View.GONE);
		Util.setVisibility(search_empty_layout, View.GONE);
		addView(view);

	}

	/**
	 * Finds all child panels, starts the loading state and wires the click listeners. The column
	 * id is passed to XListView as a string.
	 */
	private void initLayout(int pluginId, int id, int column_id) {
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.init(pluginId, id, column_id + "");
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
		mRequestLoadingIv = (ImageView) mRequestLayout.findViewById(R.id.request_loading_iv);
		mFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
		mFailureRetryText = (TextView) mFailureLayout.findViewById(R.id.failure_retry_text);
		mFailureImageView = (ImageView) mFailureLayout.findViewById(R.id.failure_imageView);
		mFailureRetryTip = (TextView) mFailureLayout.findViewById(R.id.failure_retry_tip);
		mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		emptyView = (ImageView) view.findViewById(R.id.empty_layout_img);
		mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_layout_text);
		search_empty_layout = (RelativeLayout) view.findViewById(R.id.search_empty_layout);
		search_empty_retry_tv = (TextView) view.findViewById(R.id.search_empty_retry_tv);
		comment_empty_layout = (RelativeLayout) view.findViewById(R.id.comment_empty_layout);
		comment_empty_retry_tv = (TextView) view.findViewById(R.id.comment_empty_retry_tv);

		Util.setVisibility(comment_empty_layout, View.GONE);
		Util.setVisibility(search_empty_layout, View.GONE);
		Util.setVisibility(mEmptyLayout, View.GONE);
		Util.setVisibility(mFailureLayout, View.GONE);
		Util.setVisibility(listView, View.GONE);
		// Initial state: only the loading panel among these views is visible, and its animated
		// drawable is set on the next line.
		Util.setVisibility(mRequestLayout, View.VISIBLE);
		startRequestLoadingAnimation(mRequestLoadingIv, mContext);
		// Must come after the lookups above, since it attaches listeners to the retry views they
		// return.
		setListener();
	}

	/**
	 * 设置背景
	 */
	public void setBackgroundColor(int color) {
		if (listView != null) {
			listView.setBackgroundColor(color);
		}
	}

	/**
	 * 设置模式
	 *
	 * @param resId
	 */
	public void setModeBg(int resId) {
		// A resource id of zero or less is ignored and the current backgrounds stay.
		if (resId > 0) {
			mRequestLayout.setBackgroundResource(resId);
			mFailureLayout.setBackgroundResource(resId);
			mEmptyLayout.setBackgroundResource(resId);
			search_empty_layout.setBackgroundResource(resId);
			comment_empty_layout.setBackgroundResource(resId);
		}
	}

	public void setNight(boolean isNight) {
		// Passing false changes nothing and does not restore any earlier background.
		if (isNight) {
			mRequestLayout.setBackgroundResource(R.color.night_bg_color);
			mFailureLayout.setBackgroundResource(R.color.night_bg_color);
			mEmptyLayout.setBackgroundResource(R.color.night_bg_color);
			search_empty_layout.setBackgroundResource(R.color.night_bg_color);
			comment_empty_layout.setBackgroundResource(R.color.night_bg_color);
		}
	}

	public void setResetListHeaderListener(XListView.ResetListHeaderListener mResetListHeaderListener) {
		listView.setResetListHeaderListener(mResetListHeaderListener);
	}

	public void setOnCommentListener(OnCommentListener onCommentListener) {
		this.onCommentListener = onCommentListener;
	}

	public void setOnSearchContentListener(OnSearchContentListener onSearchContentListener) {
		this.onSearchContentListener = onSearchContentListener;
	}

	private void setListener() {
		// Retry returns to the loading state, then after 500 ms asks the loader for a refreshing
		// load. If no loader is set, the loading panel simply stays visible.
		mFailureRetryText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.setVisibility(search_empty_layout, View.GONE);
				Util.setVisibility(comment_empty_layout, View.GONE);
				Util.setVisibility(mEmptyLayout, View.GONE);
				Util.setVisibility(mFailureLayout, View.GONE);
				Util.setVisibility(listView, View.GONE);
				Util.setVisibility(mRequestLayout, View.VISIBLE);
				Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						if (listLoadCall != null)
							listLoadCall.onLoadMore(ListViewLayout.this, true);
					}
				}, 500);
			}
		});
		comment_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (onCommentListener != null) {
					onCommentListener.setOnCommentListener();
				}
			}
		});
		search_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (onSearchContentListener != null) {
					onSearchContentListener.setOnSearchContentListener();
				}
			}
		});
	}

	/**
	 * 显示内容界面
	 */
	public void showContentLayout() {
		// Only hides the login panel. The list and the other panels are left as they are.
		if (mLoginLayout != null && mLoginLayout.getVisibility() == View.VISIBLE) {
			mLoginLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示无登录界面
	 */
	public void showLoginLayout(final ILogin iLogin) {
		Util.setVisibility(search_empty_layout, View.GONE);
		Util.setVisibility(comment_empty_layout, View.GONE);
		Util.setVisibility(mEmptyLayout, View.GONE);
		Util.setVisibility(mFailureLayout, View.GONE);
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoginLayout, View.VISIBLE);
		Button submit_login_btn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
		// The configured button background colour, falling back to the default given here when
		// module_data has no entry.
		int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
		if (submit_login_btn != null) {
			submit_login_btn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(
					Color.parseColor("#dddddd")), new ColorDrawable(color)));
			submit_login_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (iLogin != null) {

						iLogin.goLogin();
					}
				}
			});
		}

	}

	/**
	 * Applies the same button styling and click wiring as showLoginLayout(ILogin) without changing
	 * any panel visibility.
	 */
	public void LoginBtnLisent(final ILogin iLogin) {
		Button submit_login_btn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
		int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
		if (submit_login_btn != null) {
			submit_login_btn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(
					Color.parseColor("#dddddd")), new ColorDrawable(color)));
			submit_login_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (iLogin != null) {

						iLogin.goLogin();
					}
				}
			});
		}
	}

	/**
	 * Shows only the login panel and also hides the list.
	 */
	public void showLoginLayout() {
		Util.setVisibility(search_empty_layout, View.GONE);
		Util.setVisibility(comment_empty_layout, View.GONE);
		Util.setVisibility(mEmptyLayout, View.GONE);
		Util.setVisibility(mFailureLayout, View.GONE);
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoginLayout, View.VISIBLE);
		Util.setVisibility(listView, View.GONE);

	}

	@SuppressLint("ResourceType")
	private void startRequestLoadingAnimation(ImageView imageView, Context context) {
		imageView.setImageDrawable(APNGDrawable.fromResource(context, R.drawable.request_loading));
	}

	/**
	 * A null or empty list does nothing. The pluginId argument is used here as the strip's top
	 * margin in pixels. The list is hidden and pushed down 40dp, and it only comes back once
	 * initSubTag's delayed refresh leads to showData.
	 */
	@Override
	public void setSubTagDates(List<TabData> subtabs, int pluginId, int postion) {
		if (subtabs != null && subtabs.size() > 0) {
			list_view_group_subtag_layout.setVisibility(View.VISIBLE);
			// The strip background uses the sub-column colour, falling back to the column colour,
			// which in turn falls back to white.
			String columnColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBackgroundColor",
					"#ffffff");
			list_view_group_subtag_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
					"attrs/CompColumnBar/subColumnBackgroundColor", columnColor));
			if (list_view_group_subtag_layout.getLayoutParams() != null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) list_view_group_subtag_layout
						.getLayoutParams();
				layoutParams.setMargins(0, pluginId, 0, 0);
			}

			listView.addTopMargin(Util.dip2px(40));
			listView.setVisibility(View.GONE);
			initSubTag(subtabs);
		}
	}

	private void initSubTag(final List<TabData> subtabs) {
		list_view_group_subtag_rg.removeAllViews();
		LayoutParams mLayoutParams = null;
		// Fewer than four tags share the screen width evenly: width = (WIDTH − 5dp × (n + 1)) / n.
		// For example, with WIDTH 1080, dip2px(5) = 15 and n = 3, that gives (1080 − 60) / 3 = 340
		// px each. Four or more tags wrap their content and the strip scrolls. The caller
		// guarantees n > 0.
		if (subtabs.size() < 4) {
			mLayoutParams = new LayoutParams((Variable.WIDTH - Util.dip2px(5) * (subtabs.size() + 1)) / subtabs.size(),
					Util.dip2px(30));
		} else {
			mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(30));
		}
		// One LayoutParams object is shared by every tag, so each tag gets the same size and the
		// same 5dp right margin.
		mLayoutParams.setMargins(0, 0, Util.dip2px(5), 0);
		btns = new ArrayList<TextView>();
		for (int i = 0, length = subtabs.size(); i < length; i++) {
			// Each TabData's tag must be a TagBean, or this cast throws.
			TagBean tagBean = (TagBean) subtabs.get(i).getTag();
			TextView textView = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.listview_subtag_textview_item, null);
			// The first tag becomes the initial selection. Its selected state is set by the
			// delayed runnable below.
			if (i == 0) {
				mPreTagView = textView;
				subTag = tagBean;
			}
			// The id equals the index, so the click handler can map the view back to subtabs and
			// btns.
			textView.setId(i);
			textView.setTextColor(getTabTextColor());
			textView.setText(tagBean.getName());
			textView.setBackgroundDrawable(getButtonColor());
			textView.setLayoutParams(mLayoutParams);
			textView.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the already-selected tag changes no selection state, but it still
					// scrolls and reloads.
					if (mPreTagView != v) {
						v.setSelected(true);
						mPreTagView.setSelected(false);

					}
					scrollHorizontalScrollView(v.getId());
					TagBean mTagBean = (TagBean) subtabs.get(v.getId()).getTag();
					// subTag is updated before onRefresh so the loader reads the new tag through
					// getSubTag.
					subTag = mTagBean;
					onRefresh();
					listView.showRefreshProgress((int) (60 * Variable.DESITY));
					mPreTagView = v;
					listView.setSelection(0);
				}
			});
			btns.add(textView);
			list_view_group_subtag_rg.addView(textView);
		}

		// Moves each overlay panel 75dp down so it sits below the tag strip. These casts assume
		// the panels sit in a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
		layoutParams.setMargins(0, Util.dip2px(75), 0, 0);
		mEmptyLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) search_empty_layout.getLayoutParams();
		layoutParams1.setMargins(0, Util.dip2px(75), 0, 0);
		search_empty_layout.setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) comment_empty_layout.getLayoutParams();
		layoutParams2.setMargins(0, Util.dip2px(75), 0, 0);
		comment_empty_layout.setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mRequestLayout.getLayoutParams();
		layoutParams3.setMargins(0, Util.dip2px(75), 0, 0);
		mRequestLayout.setLayoutParams(layoutParams3);

		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mFailureLayout.getLayoutParams();
		layoutParams4.setMargins(0, Util.dip2px(75), 0, 0);
		mFailureLayout.setLayoutParams(layoutParams4);

		// After 200 ms the first tag is marked selected and the first load for it is requested.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!btns.get(0).isSelected()) {
					btns.get(0).setSelected(true);
				}
				onRefresh();
			}
		}, 200);

	}

	/**
	 * Builds the tag text colours. ColorStateList takes the first matching entry, so unselected
	 * tags match the −state_selected entry and selected tags match the second one. The defaults
	 * are white for selected and grey for unselected.
	 */
	public ColorStateList getTabTextColor() {
		int selectedTextColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/CompColumnBar/subColumnBtnSelectedTextColor", "#FFFFFF");
		int unselectedTextColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/CompColumnBar/subColumnBtnUnSelectedTextColor", "#999999");
		int[][] state = new int[][] { new int[] { -android.R.attr.state_selected }, // unselected
				new int[] { android.R.attr.state_selected }, // selected

		};
		int[] colors = new int[] { unselectedTextColor, selectedTextColor };
		return new ColorStateList(state, colors);
	}

	/**
	 * The selected background falls back to the general button colour, and that falls back to its
	 * own default. The empty state set matches every state, so it has to be added after the
	 * selected entry to act as the fallback.
	 */
	private Drawable getButtonColor() {
		String normalColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#3B9AC6");
		int selectedTextColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/CompColumnBar/subColumnBtnSelectedBackgroundColor", normalColor);
		int unselectedTextColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/CompColumnBar/subColumnBtnUnSelectedBackgroundColor", "#dddddd");
		StateListDrawable drawable = new StateListDrawable();
		try {
			drawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(selectedTextColor));
			drawable.addState(new int[] {}, new ColorDrawable(unselectedTextColor));
		} catch (Exception e) {
		}
		return drawable;
	}

	/**
	 * smoothScrollBy scrolls by a relative amount that brings the tapped tag's centre to one third
	 * of the screen width. For example, a tag at screen x 700 that is 200 wide, with WIDTH 1080,
	 * gives 700 + 100 − 360 = 440 px to the right. For index 0 the delta is 0, so the strip is not
	 * moved.
	 */
	private void scrollHorizontalScrollView(int index) {
		int scrollpostion = 0;
		if (index == 0) {
			scrollpostion = 0;
		} else {
			int[] location = new int[2];
			btns.get(index).getLocationOnScreen(location);
			// Uses the width of the tapped tag itself.
			int tagWidth = btns.get(index).getWidth();
			scrollpostion = location[0] + tagWidth / 2 - Variable.WIDTH / 3;
		}
		list_view_group_subtag_layout.smoothScrollBy(scrollpostion, 0);
		oldPosition = index;
	}

	@Override
	public void setModule_data(Map<String, String> module_data) {
		this.module_data = module_data;
	}

	public LinearLayout getLoginLayout() {
		return mLoginLayout;
	}

	/**
	 * Delegates down to the five-argument constructor with plugin id, id and column id all 0.
	 */
	public ListViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
		this.mContext = context;
	}

	public ListViewLayout(final Context context, AttributeSet attrs, int pluginId, int id) {
		this(context, attrs, pluginId, id, 0);
	}

	/**
	 * Builds the standard variant. It looks up the root layout and the sub-tag strip before
	 * initLayout, which only handles the shared panels.
	 */
	public ListViewLayout(Context context, AttributeSet attrs, int pluginId, int id, int column_id) {
		super(context, attrs);
		this.mContext = context;

		view = LayoutInflater.from(context).inflate(R.layout.mxu_x_list_layout, null);

		mRootLayout = (RelativeLayout) view.findViewById(R.id.rootRL);
		list_view_group_subtag_layout = (HorizontalScrollView) view.findViewById(R.id.list_view_group_subtag_layout);
		list_view_group_subtag_rg = (LinearLayout) view.findViewById(R.id.list_view_group_subtag_rg);

		initLayout(pluginId, id, column_id);
		addView(view);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean isLocal() {
		return isLocal;
	}

	@Override
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	@Override
	public View getHeaderView() {
		return headerView;
	}

	/**
	 * A null header clears the field without removing a header that was added earlier.
	 */
	@Override
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		if (headerView != null) {
			getListView().addHeaderView(headerView);
		}

	}

	/**
	 * The field is kept, so readdHeaderView can put the same header back.
	 */
	public void removeHeaderView() {
		if (headerView != null) {
			getListView().removeHeaderView(headerView);
		}
	}

	public void readdHeaderView() {
		if (headerView != null) {
			getListView().addHeaderView(headerView);
		}
	}

	/**
	 * 强制父控件添加view
	 *
	 * @param view
	 */
	public void addExtraView(View view) {
		if (mRootLayout != null) {
			mRootLayout.addView(view);
		}
	}

	@Override
	public void setEmptyText(String text) {
		// "-1" works as a marker: it turns on isIgnoreEmpty, and nothing here turns it off again.
		// The text is still shown as given, and paging is disabled for any text.
		if (TextUtils.equals("-1", text)) {
			isIgnoreEmpty = true;
		}
		mEmptyText.setText(text);
		listView.setPullLoadEnable(false);
	}

	public void setScrollListener(PauseOnScrollListener listener) {
		listView.setOnScrollListener(listener);
	}

	@Override
	public XListView getListView() {
		return listView;
	}

	public View getmRequestLayout() {
		return mRequestLayout;
	}

	public LinearLayout getmFailureLayout() {
		return mFailureLayout;
	}

	@Override
	public DataListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The adapter must be non-null. It receives this layout as its list view.
	 */
	@Override
	public void setAdapter(DataListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		adapter.setListView(this);
	}

	@Override
	public void setListLoadCall(DataLoadListener listLoadCall) {
		this.listLoadCall = listLoadCall;
	}

	/**
	 * Does nothing until a loader is set. The first call always triggers a refreshing load. When
	 * isLocal is true, isLoad stays false, so every call loads again.
	 */
	@Override
	public void firstLoad() {
		if (listLoadCall != null) {
			if (!isLoad) {
				if (!isLocal) {
					isLoad = true;
				}
				listLoadCall.onLoadMore(this, true);
			} else {
				checkToRefreshList();
			}
		}
	}

	public void setisLoad(boolean load) {
		isLoad = load;
	}

	@Override
	public void onRefresh() {
		if (listLoadCall != null) {
			listLoadCall.onLoadMore(this, true);
		}
	}

	public void updateRefreshTime(String currentTime) {

		listView.setRefreshTime(currentTime);

	}

	public void updateRefreshTime() {

		listView.setRefreshTime(System.currentTimeMillis() + "");

	}

	/**
	 * Returns at once while NEWS_CAN_CHECKREFRESH is true. If there is no stored refresh time, it
	 * does a plain load.
	 */
	public void checkToRefreshList() {
		if (Variable.NEWS_CAN_CHECKREFRESH) {
			return;
		}
		String time = listView.getRefreshTime();
		if (TextUtils.isEmpty(time)) {
			if (listLoadCall != null) {
				listLoadCall.onLoadMore(this, true);
			}
			return;
		}
		// Expects the stored time to be epoch milliseconds, as written by updateRefreshTime(). A
		// non-numeric string makes parseLong throw NumberFormatException.
		Long timeout = System.currentTimeMillis() - Long.parseLong(time);
		// The elapsed time must be strictly greater than the threshold. For example, a time stored
		// 10 minutes ago against a 5-minute threshold refreshes, but an elapsed time equal to the
		// threshold does not.
		if (timeout > Variable.NEWS_CHECKREFRESH_TIME) {
			listView.showRefreshProgress((int) (80 * Variable.DESITY));
			listView.setSelection(0);
			onRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if (listLoadCall != null) {
			listLoadCall.onLoadMore(this, false);
		}
	}

	@Override
	public void showFailure() {
		// The refresh and load-more indicators are stopped 200 ms later, whichever branch below
		// runs.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		}, 200);
		mRequestLayout.setVisibility(View.GONE);
		// The failure panel replaces the list only when an adapter exists and holds no rows.
		// Otherwise, including when the adapter is null, the existing list stays visible.
		if (adapter != null && adapter.getCount() == 0) {
			Util.setVisibility(search_empty_layout, View.GONE);
			Util.setVisibility(comment_empty_layout, View.GONE);
			Util.setVisibility(mEmptyLayout, View.GONE);

			Util.setVisibility(listView, View.GONE);
			Util.setVisibility(mFailureLayout, View.VISIBLE);
			Util.setVisibility(mRequestLayout, View.GONE);
		} else {
			Util.setVisibility(search_empty_layout, View.GONE);
			Util.setVisibility(comment_empty_layout, View.GONE);
			Util.setVisibility(mEmptyLayout, View.GONE);
			Util.setVisibility(mFailureLayout, View.GONE);

			Util.setVisibility(mRequestLayout, View.GONE);
			Util.setVisibility(listView, View.VISIBLE);
		}
	}

	@Override
	public void showData(boolean isRefresh) {
		showData(isRefresh, false, false);
	}

	@Override
	public void showDataComment(boolean isRefresh) {
		showData(isRefresh, true, false);
	}

	@Override
	public void showDataSearch(boolean isRefresh) {
		showData(isRefresh, false, true);
	}

	/**
	 * Requires a non-null adapter. Every panel is hidden first, and then exactly one outcome is
	 * picked from the adapter's emptiness.
	 */
	@Override
	public void showData(boolean isRefresh, boolean dataComment, boolean dataSearch) {
		if (mLoginLayout != null && mLoginLayout.getVisibility() == View.VISIBLE) {
			mLoginLayout.setVisibility(View.GONE);
		}

		Util.setVisibility(search_empty_layout, View.GONE);
		Util.setVisibility(comment_empty_layout, View.GONE);
		Util.setVisibility(mEmptyLayout, View.GONE);
		Util.setVisibility(mFailureLayout, View.GONE);
		Util.setVisibility(mRequestLayout, View.GONE);
		if (adapter.isEmpty()) {
			// A visible header keeps the list on screen even with no rows, so the header is not
			// covered by an empty panel.
			if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
				Util.setVisibility(listView, View.VISIBLE);
				stopListRefresh(isRefresh);
				return;
			}
			if (!isIgnoreEmpty) {
				showEmpty(dataComment, dataSearch);

				if (isPullRefreshInEmpty) {
					Util.setVisibility(listView, View.VISIBLE);
				}
			} else {
				Util.setVisibility(listView, View.VISIBLE);
			}
		} else {
			Util.setVisibility(listView, View.VISIBLE);
			showContentLayout();
		}
		// Every path reaches stopListRefresh, including the early return above.
		stopListRefresh(isRefresh);
	}

	public void setIsPullRefreshInEmpty(boolean pullRefresh) {
		isPullRefreshInEmpty = pullRefresh;
	}

	public void setIsIgnoreEmpty(boolean isIgnoreEmpty) {
		this.isIgnoreEmpty = isIgnoreEmpty;
	}

	/**
	 * After 500 ms, load-more is always stopped, and the refresh indicator is stopped only for
	 * refresh loads.
	 */
	public void stopListRefresh(final boolean isRefresh) {
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isRefresh) {
					listView.stopRefresh();
				}
				listView.stopLoadMore();
			}
		}, 500);
	}

	public void showEmpty() {
		showEmpty(false, false);
	}

	/**
	 * If both flags are true, the comment panel wins over the search panel.
	 */
	public void showEmpty(boolean dataComment, boolean dataSearch) {
		stopListRefresh(true);
		Util.setVisibility(mFailureLayout, View.GONE);
		Util.setVisibility(listView, View.GONE);
		Util.setVisibility(mRequestLayout, View.GONE);
		// The listener returns false, so touches on the empty panel are not consumed.
		mEmptyLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		if (dataComment) {
			Util.setVisibility(mEmptyLayout, View.GONE);
			Util.setVisibility(search_empty_layout, View.GONE);
			Util.setVisibility(comment_empty_layout, View.VISIBLE);
		} else if (dataSearch) {
			Util.setVisibility(mEmptyLayout, View.GONE);
			Util.setVisibility(search_empty_layout, View.VISIBLE);
			Util.setVisibility(comment_empty_layout, View.GONE);
		} else {
			Util.setVisibility(mEmptyLayout, View.VISIBLE);
			Util.setVisibility(search_empty_layout, View.GONE);
			Util.setVisibility(comment_empty_layout, View.GONE);
		}
	}

	@Override
	public void showRefreshProgress(int distance) {
		listView.showRefreshProgress(distance);
	}

	@Override
	public void setRefreshTime(String timeFlag) {
		listView.setRefreshTime(timeFlag);
	}

	@Override
	public void setPullLoadEnable(boolean canLoadMore) {
		setPullLoadEnable(canLoadMore, false);

	}

	@Override
	public void setPullLoadEnable(boolean canLoadMore, boolean needAuth) {
		listView.setPullLoadEnable(canLoadMore, needAuth);
	}

	@Override
	public void setPullRefreshEnable(boolean canRefresh) {
		listView.setPullRefreshEnable(canRefresh);
	}

	@Override
	public void stopRefresh() {
		listView.stopRefresh();
	}

	@Override
	public void setTabData(TabData tabData) {
		this.tabData = tabData;
	}

	@Override
	public TabData getTab() {
		return tabData;
	}

	/**
	 * Only one column header is accepted until removeColumnHeader clears it, and later calls
	 * return early. Registering this object lets XListView call back into removeColumnHeader.
	 */
	@Override
	public void setColumnHeaderView(View columnHeaderView, HogeActionBar actionBar, String title, int length, String url) {
		if (this.columnView != null) {
			return;
		}
		this.columnView = columnHeaderView;
		this.actionBar = actionBar;
		this.title = title;
		this.tagsize = length;
		this.firstColumn = url;
		if (this.columnView != null) {
			listView.setExtraHeaderView(columnView, ListHeadViewForGZ.HEADVIEWHIGHT);
			listView.setRemoveColumnHeaderListener(this);
		}
	}

	@Override
	public View getColumnHeaderView() {
		return columnView;
	}

	@Override
	public void setSelection(final int position) {
		// The selection is applied 100 ms later through the handler rather than at once.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.setSelection(position);
			}
		}, 100);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void removeColumnHeader() {
		// Clearing the field and the listener allows setColumnHeaderView to accept a new header.
		if (columnView != null) {
			listView.removeExtraHeaderView(columnView);
			columnView = null;
			listView.setRemoveColumnHeaderListener(null);
		}

	}

	@Override
	public TagBean getSubTag() {
		return subTag;
	}

	@Override
	public View getSecondHeaderView() {
		return secondHeaderView;
	}

	@Override
	public void setSecondHeaderView(View headerView) {
		this.secondHeaderView = headerView;
		getListView().addHeaderView(secondHeaderView);
	}

	@Override
	public View getCardView() {
		return cardView;
	}

	/**
	 * A null header is ignored. With addline, a light-grey divider one pixel high and as wide as
	 * the screen is added as another header below the card. An exception while styling it is
	 * printed, and the divider is still added.
	 */
	@Override
	public void setCardHeaderView(View headerView, boolean addline) {
		if (headerView == null) {
			return;
		}
		this.cardView = headerView;
		getListView().addHeaderView(cardView);
		if (addline) {
			cardLineView = LayoutInflater.from(mContext).inflate(R.layout.h_line_transparent, null);
			try {
				cardLineView.setBackgroundColor(Color.LTGRAY);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(Variable.WIDTH, 1);
				cardLineView.setLayoutParams(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			getListView().addHeaderView(cardLineView);
		}
	}

	@Override
	public View getMarqueeView() {
		return marqueeView;
	}

	@Override
	public void setMarQHeaderView(View marqView, boolean addline) {
		this.marqueeView = marqView;
		getListView().addHeaderView(marqueeView);
	}

	@Override
	public void setMixTitleHScrollView(View mixTitleView) {
		this.mixTitleHScrollView = mixTitleView;
		getListView().addHeaderView(mixTitleHScrollView);
	}

	@Override
	public View getMixTitleHScrollView() {
		return mixTitleHScrollView;
	}

	/**
	 * Removes the card, its divider, the marquee and the mixed-title header. Each field is set to
	 * null, so calling this again is a no-op.
	 */
	public void removeCardHeaderView() {
		if (cardView != null) {
			listView.removeHeaderView(cardView);
			cardView = null;
		}
		if (cardLineView != null) {
			listView.removeHeaderView(cardLineView);
			cardLineView = null;
		}
		if (marqueeView != null) {
			listView.removeHeaderView(marqueeView);
			marqueeView = null;
		}
		if (mixTitleHScrollView != null) {
			listView.removeHeaderView(mixTitleHScrollView);
			mixTitleHScrollView = null;
		}
	}

	@Override
	public boolean getNewMsg() {
		return hasnewmsg;
	}

	@Override
	public void setNewMsg(boolean hasnewmsg) {
		this.hasnewmsg = hasnewmsg;
	}

	@Override
	public void removeSecondHeaderView() {
		// The field is set to null after removal, so a second call does nothing.
		if (secondHeaderView != null) {
			listView.removeHeaderView(secondHeaderView);
			secondHeaderView = null;
		}
	}

}
