/*
 * Shows one department's detail: a header with its name, counts, a rank area and a flipping notice
 * strip, above a three-page ViewPager of post lists. onCreate must create the views before
 * anything writes to them, then build the pages and fetch the header. All pages share one
 * onLoadMore, which reads depart_id to pick the forum and the type field, set by setSelected, to
 * pick the reply filter. Tapping the title opens a department chooser, and a new choice reloads
 * the header and the first page.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineTuWenBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.VerticalGestureDetector;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ModHotLineStyle1DepartmentDetailActivity extends BaseSimpleActivity implements DataLoadListener {
	/**
	 * The three ListViewLayout pages, indexed like type and the three tabs; setSelected casts each
	 * to DataListView to load it.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private ViewPager viewPager;
	private TextView d_title_tv, d_title_num1, d_title_num2, d_title_num3, d_title_tv1, d_title_tv2, d_title_tv3;
	private LinearLayout d_title_right;
	private RelativeLayout d_title_rl;
	private View d_title_view;
	/**
	 * True only after header data has been shown, and false again if the header is hidden; the
	 * title click that opens the chooser checks it.
	 */
	private boolean title_can_click = false;
	private FrameLayout notice_gesture_fl;
	private VerticalGestureDetector notice_gesture;
	private LinearLayout notice_ll;
	/**
	 * Notice items from the latest header bean; the flipper items and their click handlers read
	 * this field, so a later header load changes what a tap opens.
	 */
	private List<HotLineTuWenBean> list;
	private ViewFlipper viewFlipper;
	private View noticeFlipperView;

	private View mContentView;
	/**
	 * Page being shown: 0 sends no reply filter, 1 sends is_reply=1, 2 sends is_reply=0.
	 */
	private int type = 0;
	private String depart_id;
	private String depart_name;
	private HotLineDepartmentBean titleBean;
	private TextView post_column_text;
	private ImageView post_column_image;
	private View infoContent = null;

	/**
	 * Request code for the department chooser, matched in onActivityResult.
	 */
	private static final int CHOOSE_D = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = mLayoutInflater.inflate(R.layout.hotline_d_detail_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		setContentView(mContentView);
		// initMyActionBar must run before getBundle, because getBundle writes into
		// post_column_text, which initMyActionBar creates.
		initMyActionBar();
		getBundle();
		initBaseViews(mContentView);
		initHeaderViews(mContentView);
		// initView comes after initHeaderViews because its setSelected(0) colors the tab views and
		// starts the first page load.
		initView();
		setListener();
		// The header is fetched only after the views exist, because its callbacks fill them.
		getTitleData();
	}

	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Swiping and tab taps both end here, because a tap only moves the pager. Each page
			// change therefore reloads that page from offset 0.
			public void onPageSelected(int arg0) {
				setSelected(arg0);

			}
		});

		d_title_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);

			}
		});

		d_title_tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		d_title_tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}

	private void getBundle() {
		// The starting department comes from the "id" and "name" extras; an empty name leaves the
		// title text as it was.
		depart_id = bundle.getString("id");
		depart_name = bundle.getString("name");
		if (!TextUtils.isEmpty(depart_name)) {
			post_column_text.setText(depart_name);
		}
	}

	private void getTitleData() {
		// Being offline only shows a toast. The request is still sent, and its error path falls
		// back to the cached copy.
		if (!Util.isConnected()) {
			showToast(R.string.error_connection,100);
		}
		final String url = ConfigureUtils.getUrl(api_data, "ghl_forum_detail") + "&forum_id=" + depart_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// A valid response is cached under its own URL, so the error path can look it
					// up with the same key.
					Util.save(fdb, DBListBean.class, response, url);
					setHeaderViewData(response, System.currentTimeMillis() + "");
				} else {
					setHeaderViewVisible(false);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String response) {
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				// If a cache entry exists but its data is empty, the header is neither filled nor
				// hidden and keeps its current state.
				DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
				if (dbListBean != null) {
					if (!TextUtils.isEmpty(dbListBean.getData())) {
						setHeaderViewData(dbListBean.getData(), dbListBean.getSave_time());
					}
				} else {
					setHeaderViewVisible(false);
				}

			}
		});

	}

	protected void setHeaderViewData(String response, String time) {
		// Only the first parsed bean is used; a null or empty list hides the header.
		ArrayList<HotLineDepartmentBean> headerList = HotLineJsonParse.getModuleHeaderList(response);
		if (headerList != null && headerList.size() > 0) {
			titleBean = headerList.get(0);
			// An empty title becomes "", which also clears the title text.
			depart_name = TextUtils.isEmpty(titleBean.getTitle()) ? "" : titleBean.getTitle();
			post_column_text.setText(depart_name);
			Util.setVisibility(post_column_image, View.VISIBLE);
			d_title_tv.setText(depart_name);
			String satisfaction_rate = TextUtils.isEmpty(titleBean.getSatisfaction_rate()) ? "" : titleBean
					.getSatisfaction_rate();
			d_title_num3.setText(satisfaction_rate);
			// The counts default to "0" when empty, while an empty satisfaction rate stays "".
			String reply = TextUtils.isEmpty(titleBean.getReply_num()) ? "0" : titleBean.getReply_num();
			d_title_num2.setText(reply);
			String all = TextUtils.isEmpty(titleBean.getAll_post_num()) ? "0" : titleBean.getAll_post_num();
			d_title_num1.setText(all);
			// When the bean has no notice list, list keeps its previous items and the strip is not
			// rebuilt.
			if (titleBean.getTuwenList() != null) {
				list = titleBean.getTuwenList();
				setNoticeData();
			}
			// Only an is_rank of exactly "0" hides d_title_right; any other value, null included,
			// shows it.
			Util.setVisibility(d_title_right, TextUtils.equals("0", titleBean.getIs_rank()) ? View.GONE : View.VISIBLE);
			setHeaderViewVisible(true);
		} else {
			setHeaderViewVisible(false);
		}

	}

	private void setHeaderViewVisible(boolean visible) {
		title_can_click = visible;
		// Hiding also hides notice_ll. Showing leaves notice_ll alone, because setNoticeData
		// decides that from the list size.
		if (!visible) {
			Util.setVisibility(notice_ll, View.GONE);
			Util.setVisibility(d_title_view, View.GONE);
			Util.setVisibility(d_title_rl, View.GONE);
		} else {
			Util.setVisibility(d_title_view, View.VISIBLE);
			Util.setVisibility(d_title_rl, View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Choosing the department already shown does nothing.
		if (RESULT_OK == resultCode && requestCode == CHOOSE_D) {
			Bundle bundle = data.getExtras();
			if (!TextUtils.equals(depart_id, bundle.getString("id"))) {
				depart_id = bundle.getString("id");
				depart_name = bundle.getString("name");
				post_column_text.setText(depart_name);
				getTitleData();
				// If page 0 is already showing, moving to it does not fire onPageSelected, so
				// setSelected is called directly. Otherwise the page change triggers the reload.
				if (type == 0) {
					setSelected(0);
				} else {
					viewPager.setCurrentItem(0);
				}
			}
		}
	}

	private void initView() {
		viewPager = (ViewPager) mContentView.findViewById(R.id.listViewPager);
		// The base activity's request and failure layouts are hidden; each page shows its own
		// empty and failure state through showData and showFailure.
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);
		views.clear();
		// Each of the three pages gets its own adapter and calls back into this activity's
		// onLoadMore for refresh and load-more.
		for (int i = 0; i < 3; i++) {

			HotLineListAdapter mAdapter = new HotLineListAdapter(mContext, sign, false);
			ListViewLayout layout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
			layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
			layout.setListLoadCall(this);
			layout.setAdapter(mAdapter);
			layout.setEmptyText(Util.getString(R.string.no_data));
			layout.setEmptyTextColor("#999999");
			layout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
			layout.getListView().setPullLoadEnable(true);
			layout.getListView().setDividerHeight(0);
			views.add(layout);
		}
		viewPager.setAdapter(new MyPagerAdapter(views));
		// The first page is loaded by hand because setting the adapter does not report page 0 as
		// selected.
		setSelected(0);
	}

	private void setSelected(int index) {
		// type is set before onLoadMore because the URL filter is read from it. For example, index
		// 1 sets type 1, colors the second tab red and the other two gray, then refreshes page 1
		// with is_reply=1. A later load-more from any list also uses the current type.
		switch (index) {
		case 0:
			type = 0;
			d_title_tv1.setTextColor(0xffff0000);
			d_title_tv2.setTextColor(0xff999999);
			d_title_tv3.setTextColor(0xff999999);
			onLoadMore((DataListView) views.get(0), true);
			break;
		case 1:
			type = 1;
			d_title_tv2.setTextColor(0xffff0000);
			d_title_tv1.setTextColor(0xff999999);
			d_title_tv3.setTextColor(0xff999999);
			onLoadMore((DataListView) views.get(1), true);
			break;
		case 2:
			type = 2;
			d_title_tv3.setTextColor(0xffff0000);
			d_title_tv2.setTextColor(0xff999999);
			d_title_tv1.setTextColor(0xff999999);
			onLoadMore((DataListView) views.get(2), true);
			break;
		default:
			break;
		}
	}

	private void initHeaderViews(View contentView) {
		notice_ll = (LinearLayout) contentView.findViewById(R.id.notice_ll);
		notice_gesture = (VerticalGestureDetector) contentView.findViewById(R.id.notice_gesture);
		notice_gesture_fl = (FrameLayout) contentView.findViewById(R.id.notice_gesture_fl);
		d_title_rl = (RelativeLayout) contentView.findViewById(R.id.d_title_rl);
		d_title_tv = (TextView) contentView.findViewById(R.id.d_title_tv);
		d_title_num1 = (TextView) contentView.findViewById(R.id.d_title_num1);
		d_title_num2 = (TextView) contentView.findViewById(R.id.d_title_num2);
		d_title_view = contentView.findViewById(R.id.d_title_view);
		d_title_num3 = (TextView) contentView.findViewById(R.id.d_title_num3);
		d_title_tv1 = (TextView) contentView.findViewById(R.id.d_title_tv1);
		d_title_tv2 = (TextView) contentView.findViewById(R.id.d_title_tv2);
		d_title_tv3 = (TextView) contentView.findViewById(R.id.d_title_tv3);
		d_title_right = (LinearLayout) contentView.findViewById(R.id.d_title_right);
	}

	private void initMyActionBar() {
		infoContent = LayoutInflater.from(mContext).inflate(R.layout.hotline_edit_header, null);
		post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
		post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
		post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.hotline_edit_title_down));
		Util.setVisibility(post_column_image, View.GONE);
		// The cast requires post_column_image to sit in a LinearLayout; the image is sized to a
		// 15dp square.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
		params.height = Util.toDip(15);
		params.width = Util.toDip(15);
		post_column_image.setLayoutParams(params);
		actionBar.setTitleView(infoContent);
		post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		infoContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Taps are ignored until header data has been shown.
				if (!title_can_click) {
					return;
				}
				// The current bundle goes to the chooser, and its result returns to
				// onActivityResult under CHOOSE_D.
				Go2Util.startDetailActivityForResult(mContext, sign, "HotLineDepartmentChoose", null, bundle, CHOOSE_D);
			}
		});
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		// A refresh starts at offset 0, while load-more uses the adapter's item count. For
		// example, with 20 items shown the request carries offset=20&count=20.
		int num = 0;
		if (!isRefresh) {
			num = adapter.getCount();
		}
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_index") + "&forum_id=" + depart_id + "&offset=" + num
				+ "&count=20";
		// type 0 adds no is_reply parameter, so its list is unfiltered.
		if (type == 0) {
		} else if (type == 1) {
			url += "&is_reply=1";
		} else if (type == 2) {
			url += "&is_reply=0";
		}
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					if (ValidateHelper.isValidData(mActivity, response, false)) {
						ArrayList<HotLineDataBean> dataList = HotLineJsonParse.getModuleListData(response);
						if (dataList != null && dataList.size() > 0) {
							// On a refresh, old items are cleared only once new ones have arrived.
							// An empty refresh result clears them in the else branch below.
							if (isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							adapter.appendData(dataList);
							xListLayout.setRefreshTime(System.currentTimeMillis() + "");
						} else {
							if (!isRefresh) {
								showToast(Util.getString(R.string.no_more_data), 0);
							} else {
								adapter.clearData();
							}
						}
						// Pull-to-load stays enabled only if at least 10 items came back. For
						// example, 15 items keep it on and 5 turn it off.
						xListLayout.setPullLoadEnable(dataList.size() >= 10 ? true : false);
					} else {

						if (isRefresh) {
							adapter.clearData();
						} else {
							showToast(Util.getString(R.string.no_more_data), 0);
						}
						xListLayout.setPullLoadEnable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// showData runs in finally, so the list leaves its loading state even when
					// parsing throws.
					xListLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String ex) {
				// On a network error the page shows its failure view and message, and the adapter
				// keeps its items.
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, ex);
			}
		});
	}

	private void setNoticeData() {
		// A null or empty list hides the strip and returns, and any earlier flipper stays attached
		// but hidden.
		if (list != null && list.size() > 0) {
			Util.setVisibility(notice_ll, View.VISIBLE);
		} else {
			Util.setVisibility(notice_ll, View.GONE);
			return;
		}

		// The gesture handlers read the viewFlipper field, so after a reload they act on the
		// newest flipper. Up shows the next item and down shows the previous one, each with its
		// own slide animation, and both restart auto-flipping afterwards.
		notice_gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {
			public void up() {
				viewFlipper.stopFlipping();
				viewFlipper.setInAnimation(mContext, R.anim.in_bottomtop);
				viewFlipper.setOutAnimation(mContext, R.anim.out_bottomtop);
				viewFlipper.showNext();
				viewFlipper.startFlipping();
			}

			public void right() {
			}

			public void left() {
			}

			public void down() {
				viewFlipper.stopFlipping();
				viewFlipper.setInAnimation(mContext, R.anim.in_topbottom);
				viewFlipper.setOutAnimation(mContext, R.anim.out_topbottom);
				viewFlipper.showPrevious();
				viewFlipper.startFlipping();
			}
		});
		// A new flipper is added on every header load. The previous one is stopped and removed
		// first, and only the newest one is kept in viewFlipper.
		if (viewFlipper != null) {
			viewFlipper.stopFlipping();
		}
		if (noticeFlipperView != null) {
			notice_gesture_fl.removeView(noticeFlipperView);
		}
		View v = getLayoutInflater().inflate(R.layout.verticalgesturedetector_flipp_layout, null);
		viewFlipper = (ViewFlipper) v.findViewById(R.id.homepage_notice_vf);
		noticeFlipperView = v;
		notice_gesture_fl.addView(v);
		// A single notice is shown without auto-play; two or more cycle automatically.
		fristLoop(list.size() == 1 ? false : true);
	}

	private void fristLoop(boolean isAutoPlay) {
		addFilView();
		if (isAutoPlay) {
			viewFlipper.setInAnimation(this, R.anim.in_bottomtop);
			viewFlipper.setOutAnimation(this, R.anim.out_bottomtop);
			// Auto-play advances one notice every 2000 ms.
			viewFlipper.setFlipInterval(2000);
			viewFlipper.startFlipping();
		}
	}

	private void addFilView() {
		for (int i = 0; i < list.size(); i++) {
			View notice_view = getLayoutInflater().inflate(R.layout.verticalgesturedetector_notice_item, null);
			LinearLayout notice_item = (LinearLayout) notice_view.findViewById(R.id.notice_ll);
			TextView notice_title = (TextView) notice_item.findViewById(R.id.notice_tv);
			TextView notice_status = (TextView) notice_item.findViewById(R.id.notice_type);
			notice_title.setText(list.get(i).getTitle());

			// live_status "1" and "0" each get their own label and color, and any other value,
			// null included, gets the third label in gray.
			if (TextUtils.equals("1", list.get(i).getLive_status())) {
				notice_status.setText("正在直播");
				notice_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, 0xffff0000, 0, 0xffff0000));
			} else if (TextUtils.equals("0", list.get(i).getLive_status())) {
				notice_status.setText("即将开始");
				notice_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, 0xffFB9A31, 0, 0xffFB9A31));
			} else {
				notice_status.setText("直播结束");
				notice_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, 0xffCCCCCC, 0, 0xffCCCCCC));
			}

			// The item's index is stored as its tag. The click handler reads it back and checks it
			// against the current list, which a later header load may have replaced with a shorter
			// one.
			notice_item.setTag(i);
			notice_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (position >= 0 && position < list.size()) {
						// The notice's inlink is handed to Go2Util.goTo for navigation.
						Go2Util.goTo(mContext, "", list.get(position).getInlink(), null, null);

					}
				}
			});
			viewFlipper.addView(notice_view);
		}
	}

}
