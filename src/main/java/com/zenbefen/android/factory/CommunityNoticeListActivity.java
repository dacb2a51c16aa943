/*
 * Shows one forum's header (cover image, avatar, name, follower and post counts, brief text,
 * manager grid) above its list of announcements, and lets the user follow or unfollow the forum.
 * onCreate binds and sizes the views, shows a cached header, then asks the server for a fresh
 * header and, in a separate request, for the announcements. Every header render goes through
 * setHeaderViewData, which replaces headerBean and is_my_care; the follow button reads both. Login
 * success and a finished follow toggle both call getTitleData again, so the header and the follow
 * icon reflect the new state. The LoginUtil registration made in onCreate is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityManagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityNoticeListActivity extends BaseSimpleActivity {
	private ScrollView notice_scroll_view;
	private RelativeLayout module_title_layout;
	private ImageView module_title_bg_iv;
	private ImageView module_title_head_img;
	private LinearLayout module_title_content_layout;
	private TextView module_title_content_name;
	private TextView module_title_content_brief;
	private LinearLayout module_title_content_brief_layout;
	private TextView module_title_content_brief_text1;
	private TextView module_title_content_brief_text2;
	private LinearLayout module_title_content_right_layout;
	private ImageView module_title_content_right_img;
	private LinearLayout notice_main_layout;
	private LinearLayout notice_introduce_layout;
	private TextView notic_brief;
	private LinearLayout notice_ower_layout;
	private NoScrollGridView notice_ower_gridview;
	private LinearLayout notice_ll;

	/**
	 * Starts as an empty bean and is replaced by the first parsed entry on each header render;
	 * addAttention reads its id.
	 */
	private CommunityBBSBean headerBean = new CommunityBBSBean();
	/**
	 * Null until a header has rendered, "1" when the user follows the forum; the click listener
	 * does nothing while it is empty.
	 */
	private String is_my_care;
	private String forum_id;
	/**
	 * Set once in initViews to a quarter of the screen width; the cover image is loaded at this
	 * height so it matches its layout params.
	 */
	private int title_bg_height;

	private CommunityManagerAdapter managerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_notice_brief);
		actionBar.setTitle("");
		// forum_id is put into every request URL and into the detail screen's bundle.
		forum_id = bundle.getString("forum_id");
		// initViews must run before any data call, since getTitleDataFromDb and the request
		// callbacks write into these views.
		initViews();
		initBaseViews();
		getTitleDataFromDb();
		getNoticeData();
		setListener();
		LoginUtil.getInstance(mContext).register(this);
	}

	/**
	 * Fills the announcement list; offline, on an error or on an empty reply, the whole list
	 * container is hidden instead of shown empty.
	 */
	private void getNoticeData() {
		if (!Util.isConnected()) {
			Util.setVisibility(notice_ll, View.GONE);
			return;
		}
		final String url = ConfigureUtils.getUrl(api_data, "bbs_announcement_show") + "&forum_id=" + forum_id;

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Replies of "", "[]", "\"\"" or "null" (any case) count as no announcements.
				if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {
					ArrayList<CommunityModuleNoticeBean> Beans = CommunityJsonParse.getModuleNoticeData(response);
					setNoticeData(Beans);
				} else {
					Util.setVisibility(notice_ll, View.GONE);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				Util.setVisibility(notice_ll, View.GONE);

			}
		});

	}

	/**
	 * Adds one inflated row per bean to notice_ll; a null list leaves the container as it was.
	 */
	protected void setNoticeData(ArrayList<CommunityModuleNoticeBean> beans) {
		if (beans != null) {
			for (final CommunityModuleNoticeBean bean : beans) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.community_notice_view, null);
				TextView notice_title_tv = (TextView) view.findViewById(R.id.notice_title_tv);
				// Two spaces are put before the title, and the notice icon drawable is added to
				// the text through SpannableStringUtil.addDrawable.
				notice_title_tv.setText(SpannableStringUtil.addDrawable(mContext, "  " + bean.getTitle(), 0, R.drawable.community_notice_icon, 2));
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The detail screen gets both the announcement id and the forum id; bean
						// is final so each row's click keeps its own id.
						Bundle b = new Bundle();
						b.putString("id", bean.getId());
						b.putString("forum_id", forum_id);
						Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityNoticeDetail", null), "", "", b);
					}
				});
				notice_ll.addView(view);
			}
			Util.setVisibility(notice_ll, View.VISIBLE);
		}
	}

	private void setListener() {
		module_title_content_right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no user token the click goes to login; otherwise the toggle runs only once
				// a header has set is_my_care.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					goLogin();
				} else if (!TextUtils.isEmpty(is_my_care)) {
					addAttention();
				}
			}
		});
	}

	/************************ 登录 *******************************************/
	private void goLogin() {
		CustomToast.showToast(mContext, "请先登录", 100);
		// The login screen opens 500 ms after the toast is shown, through a delayed empty message
		// on this Handler.
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

					@Override
					public void onLoginSuccess(Context mContext) {
						// After login the header is fetched again so that is_my_care and the
						// follow icon are those of the logged-in user.
						getTitleData();
					}

					@Override
					public void onLoginCancel(Context mContext) {
						((BaseSimpleActivity) mContext).goBack();
					}
				});
			};
		}.sendEmptyMessageDelayed(0, 500);
	}

	/************************ 数据加载 *******************************************/
	private void getTitleDataFromDb() {
		// This URL is built the same way as in getTitleData; it is also the cache key, so the two
		// must stay identical for the cached header to be found.
		String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id=" + forum_id;
		// A cached header is shown first; the server is asked in every case, so the header
		// follows the latest data.
		DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
		if (dbListBean != null) {
			if (!TextUtils.isEmpty(dbListBean.getData())) {
				setHeaderViewData(dbListBean.getData(), dbListBean.getSave_time() + "");
			}
		}
		getTitleData();
	}

	private void initViews() {
		notice_scroll_view = (ScrollView) findViewById(R.id.notice_scroll_view);
		module_title_layout = (RelativeLayout) findViewById(R.id.module_title_layout);
		module_title_bg_iv = (ImageView) findViewById(R.id.module_title_bg_iv);
		module_title_head_img = (ImageView) findViewById(R.id.module_title_head_img);
		module_title_content_layout = (LinearLayout) findViewById(R.id.module_title_content_layout);
		module_title_content_name = (TextView) findViewById(R.id.module_title_content_name);
		module_title_content_brief = (TextView) findViewById(R.id.module_title_content_brief);
		// The one-line brief under the name is hidden; the brief text goes into notic_brief in the
		// introduce section.
		Util.setVisibility(module_title_content_brief, View.GONE);
		module_title_content_brief_layout = (LinearLayout) findViewById(R.id.module_title_content_brief_layout);
		module_title_content_brief_text1 = (TextView) findViewById(R.id.module_title_content_brief_text1);
		module_title_content_brief_text2 = (TextView) findViewById(R.id.module_title_content_brief_text2);
		module_title_content_right_layout = (LinearLayout) findViewById(R.id.module_title_content_right_layout);
		module_title_content_right_img = (ImageView) findViewById(R.id.module_title_content_right_img);

		notice_main_layout = (LinearLayout) findViewById(R.id.notice_main_layout);
		notice_introduce_layout = (LinearLayout) findViewById(R.id.notice_introduce_layout);
		notic_brief = (TextView) findViewById(R.id.notic_brief);
		notice_ower_layout = (LinearLayout) findViewById(R.id.notice_ower_layout);
		notice_ower_gridview = (NoScrollGridView) findViewById(R.id.notice_ower_gridview);
		notice_ll = (LinearLayout) findViewById(R.id.notice_ll);

		// Falls back to #ebebeb when the module configuration has no listBackground colour.
		notice_main_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));// 背景颜色

		// 布局调整
		title_bg_height = (int) (Variable.WIDTH * 0.25);// 标题背景高度

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) module_title_head_img.getLayoutParams();
		// The avatar is a square of 11% of the screen width, e.g. 1080 * 0.11 = 118.8, truncated
		// to 118 pixels.
		params.height = (int) (Variable.WIDTH * 0.11);
		params.width = (int) (Variable.WIDTH * 0.11);
		module_title_head_img.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) module_title_bg_iv.getLayoutParams();

		params.height = title_bg_height;
		params.width = Variable.WIDTH;
		module_title_bg_iv.setLayoutParams(params);

		LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) module_title_content_right_img
				.getLayoutParams();
		// The follow icon is fixed at 23 passed through Util.toDip, independent of screen width.
		params1.height = Util.toDip(23);
		params1.width = Util.toDip(23);
		module_title_content_right_img.setLayoutParams(params1);

	}

	/**
	 * Fetches the header from the server, caches the raw reply under the request URL and renders
	 * it; on failure it falls back to the cached copy.
	 */
	private void getTitleData() {
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
			return;
		}
		// The request layout is shown here and hidden again only by a successful
		// setHeaderViewData.
		Util.setVisibility(mRequestLayout, View.VISIBLE);
		final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id=" + forum_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Only a reply accepted by ValidateHelper is stored and rendered, so an invalid
				// reply leaves the earlier header and cache untouched.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					Util.save(fdb, DBListBean.class, response, url);
					// The current time is passed as the save time since the data was just fetched.
					setHeaderViewData(response, System.currentTimeMillis() + "");
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				// Offline or on error, the header is rendered from the last reply saved by the
				// success branch above, if one exists.
				DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
				if (dbListBean != null) {
					if (!TextUtils.isEmpty(dbListBean.getData())) {
						setHeaderViewData(dbListBean.getData(), dbListBean.getSave_time());
					}
				}
			}
		});
	}

	/**
	 * Sends a follow request unless is_my_care is "1", in which case it sends an unfollow request;
	 * both use care_type=1 and the forum id from headerBean.
	 */
	private void addAttention() {
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
			return;
		}
		String url;
		if (!TextUtils.equals(is_my_care, "1")) {
			url = ConfigureUtils.getUrl(api_data, "bbs_care_care") + "&care_type=1&uorf_id=" + headerBean.getId();
		} else {
			url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare") + "&uorf_id=" + headerBean.getId() + "&care_type=1";
		}

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// The server's "care" field is shown as the toast text for either direction.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					try {
						JSONObject object = new JSONObject(response);
						showToast(object.getString("care"), 102);
						// is_my_care still holds the state from before the request, so "0" here
						// means the user has just followed and credit is added only for following.
						if (TextUtils.equals(is_my_care, "0")) {
							CCMemberCreditUtil.creditOprationWithParam("bbs_care", headerBean.getId(), null);  //增加积分
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even if the JSON could not be read, so the header, counts and icon are
					// reloaded after any valid reply.
					getTitleData();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/********************************* 标题设置 *********************************************/
	private void setHeaderViewData(String data, String saveTime) {
		// Only the first parsed entry is used; when parsing gives null nothing changes and the
		// request layout stays visible.
		ArrayList<CommunityBBSBean> beans = CommunityJsonParse.getModuleHeaderList(data);
		if (beans != null) {
			headerBean = beans.get(0);
			// 头像
			CommunityStyle1Util.loadImage(mContext, headerBean.getPicUrl(), module_title_head_img, (int) (Variable.WIDTH * 0.11),
					(int) (Variable.WIDTH * 0.11), R.drawable.community_module_list_default);
			// 背景图
			CommunityStyle1Util.loadImage(mContext, headerBean.getModule_bg_url(), module_title_bg_iv, Variable.WIDTH, title_bg_height,
					R.drawable.community_module_header_default);

			module_title_content_name.setText(headerBean.getTitle());

			notic_brief.setText(headerBean.getBrief());

			// Empty follower and post counts are shown as "0" instead of blank text.
			module_title_content_brief_text1.setText(TextUtils.isEmpty(headerBean.getCares_num()) ? "0" : headerBean.getCares_num());
			module_title_content_brief_text2.setText(TextUtils.isEmpty(headerBean.getAll_post_num()) ? "0" : headerBean.getAll_post_num());

			Util.setVisibility(module_title_content_layout, View.VISIBLE);

			// Every render refreshes is_my_care, so the follow toggle always works from the state
			// of the latest header.
			is_my_care = headerBean.getIs_my_care();
			changeAttentionState(is_my_care);
			Util.setVisibility(module_title_content_right_layout, View.VISIBLE);

			ArrayList<CommunityPeopleBean> groupmanagers = headerBean.getManagerinfo();
			// The manager section is shown only when at least one manager is listed, and hidden
			// when the list is null or empty.
			if (groupmanagers != null && groupmanagers.size() > 0) {
				managerAdapter = new CommunityManagerAdapter(sign, mContext, groupmanagers);
				notice_ower_gridview.setAdapter(managerAdapter);
				Util.setVisibility(notice_ower_layout, View.VISIBLE);
				Util.setVisibility(notice_ower_gridview, View.VISIBLE);
			} else {
				Util.setVisibility(notice_ower_layout, View.GONE);
			}

			Util.setVisibility(mRequestLayout, View.GONE);
			Util.setVisibility(notice_scroll_view, View.VISIBLE);
		}
	}

	// 切换关注状态
	private void changeAttentionState(String is_my_care) {
		// Any value other than "1", including null, shows the not-followed icon.
		if (TextUtils.equals(is_my_care, "1")) {// 已关注
			ThemeUtil.setImageResource(mContext, module_title_content_right_img, R.drawable.community_module_right_added);
		} else {// 未关注
			ThemeUtil.setImageResource(mContext, module_title_content_right_img, R.drawable.community_module_right_add);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate.
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
