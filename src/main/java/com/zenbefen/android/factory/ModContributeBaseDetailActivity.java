/*
 * Provides shared behavior for contribution detail screens: it loads one contribution, builds and
 * reports its statistics record, and pages through its comments into a recycler layout.
 * getDataFromNet stores the first parsed item in detailBean, calls setDataToView to build
 * statisticsShareBean, then triggers a refreshing comment load. clickOnShare reads both detailBean
 * and statisticsShareBean, so it does nothing until a detail has loaded. Subclasses supply the id
 * and mListView and can override the layout hooks.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must set id and mListView before calling getDataFromNet, because both the request and
 * its failure handling use them.
 */
public class ModContributeBaseDetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
	public String id;
	public ContributeBean detailBean;
	public CloudStatisticsShareBean statisticsShareBean;
	public RecyclerViewLayout mListView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected String getNameText(String name){
		// Matches two fixed client names and maps them to localized labels; any other name gets
		// the generic label.
		if("Android\u5ba2\u6237\u7aef".equals(name)){
			return getString(R.string.user_android);
		}else if("ios\u5ba2\u6237\u7aef".equals(name)){
			return getString(R.string.user_ios);
		}else{
			return getString(R.string.user_other);
		}
	}

	public void clickOnShare(String markType) {
		if (detailBean == null)
			return;
		String share_headInfo = detailBean.getBrief();
		// The share text is the brief cut to at most 25 characters, followed by the client name. A
		// 40-character brief keeps its first 25.
		if (!TextUtils.isEmpty(share_headInfo)) {
			if (share_headInfo.length() > 25) {
				share_headInfo = share_headInfo.substring(0, 25);
			}

		}else {
			share_headInfo = "";
		}

		share_headInfo += ShareCommonUtil.getShareClientName();
		String content_url = detailBean.getContent_url();
		String share_content_url = "";

		// The configured share link is used first. If that is unavailable, the code falls back to
		// the default link page, then to the content URL with the outlink query added, and finally
		// to the fixed default URL.
		if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
			share_content_url = ShareUtils.getShareLink("contribute", detailBean.getId(), null, null);
		}

		if (TextUtils.isEmpty(share_content_url) ||  "null".equals(share_content_url)) {
			if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
				if (!TextUtils.isEmpty(content_url)) {
					// Uses & when the URL already has a query string, so "a?x=1" becomes
					// "a?x=1&_hgOutLink=..." while "a" becomes "a?_hgOutLink=...".
					if (content_url.contains("?")) {
						share_content_url = content_url + "&_hgOutLink=contribute/contributeDetail&id=" + id;
					} else {
						share_content_url = content_url + "?_hgOutLink=contribute/contributeDetail&id=" + id;
					}
				} else {
					share_content_url = Variable.SHARE_URL_DEFAULT;
				}
			} else {
				share_content_url = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + id;
			}

		}

		Bundle bundle = new Bundle();
		bundle.putString("content", share_headInfo);
		bundle.putString("module", sign);
		bundle.putString("title", TextUtils.isEmpty(detailBean.getTitle())?"":detailBean.getTitle());
		bundle.putString("content_url", share_content_url);
		// The report link is only passed when the module enables reporting.
		if(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.showReport, "0"))){
			bundle.putString("newReportLink", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", ""));
		}

		String pic_url = "";
		// The index picture is preferred. Otherwise the first picture of the contribution is used,
		// or an empty string.
		if (!Util.isEmpty(detailBean.getIndexPic())) {
			pic_url = detailBean.getIndexPic();
		} else if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0 && detailBean.getPicList().get(0) != null) {
			pic_url = detailBean.getPicImageDataLists().get(0).getUrl();
		}
		bundle.putString("pic_url",pic_url);
		// A markType of "1" tells the share screen the request came from full-screen video.
		if(TextUtils.equals("1", markType)){
			bundle.putString("from_full_video", "1");
		}
		//上报数据（分享数）
		bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
		Go2Util.goShareActivity(mContext, sign, bundle, null);
	}

	public String getTelText(String tel){
		if (Util.isEmpty(tel)){
			return "";
		}
		String telText = "";
		try {
			// Keeps the first three and last four characters, so "13812345678" becomes
			// "138****5678". Input shorter than three characters throws inside the try, and "" is
			// returned.
			telText = tel.substring(0,3)+"****"+tel.substring(tel.length()-4,tel.length());
		}catch (Exception e){
			e.printStackTrace();
		}
		return telText;
	}

	public void setDataToView(){
		// Must run before clickOnShare, which attaches this bean to the share bundle.
		statisticsShareBean = ContributeJsonUtil.getCloudBean(detailBean);
		ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);
	}



	public void getDataFromNet(){
		final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if (!ValidateHelper.isValidData(mActivity, result)) {
					return;
				}
				// The raw detail response is cached under the request URL before parsing.
				Util.save(fdb, DBDetailBean.class, result, url);

				ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(result);
				// An empty or unparsable list leaves detailBean unchanged and skips the comment
				// load.
				if (list == null || list.size() <= 0) {
					return;
				}
				detailBean = list.get(0);
				setDataToView();

				if(detailBean != null){
					// A refreshing load, so the comment list starts at offset 0.
					onLoadMore(mListView,true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String errorMsg) {
				ValidateHelper.showFailureError(mActivity, errorMsg);
				mListView.showFailure();
			}
		});
	}

	protected RotateAnimation getRotateAnim(Float x, Float y) {
		// Rotates about the view's own center over 300 ms and holds the final angle.
		RotateAnimation rotate = new RotateAnimation(x, y, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(300);
		rotate.setFillAfter(true);
		rotate.setStartOffset(0);
		return rotate;
	}


	@Override
	public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
		final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
		if(adapter == null){
			return;
		}
		int offset = 0;
		// Loading more continues from the number of comments already shown; a refresh starts again
		// from 0.
		if (!isRefresh){
			offset= adapter.getAdapterItemCount();
		}

		Map<String, String> params = new HashMap<>();
		params.put("cid", id);
		params.put("offset", offset + "");
		params.put("mod_uniqueid", "contribute");
		params.put("app_uniqueid", "contribute");
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);

		/** 显示缓存 */
		if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
			DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
			if (dbListBean != null) {
				ArrayList<CommentBean> finalCommentBeans = JsonUtil.getCommentBeanList(dbListBean.getData());
				if (finalCommentBeans != null && finalCommentBeans.size() != 0) {
					adapter.clearData();
					adapter.appendData(finalCommentBeans);
					recyclerLayout.showData(false);
				}
			}
		}

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				try {
					// Only the first page is cached, keyed by the URL the cache lookup above uses.
					if (isRefresh)
						Util.save(fdb, DBListBean.class, result, url);
					if (ValidateHelper.isValidData(mActivity, result, false)) {
						showCommentAndLineLayout(true);
						ArrayList<CommentBean> finalCommentBeans = JsonUtil.getCommentBeanList(result);
						if (finalCommentBeans.size() == 0) {
							if (!isRefresh)
								CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
						} else {
							if (isRefresh)
								adapter.clearData();
							adapter.appendData(finalCommentBeans);
						}
						// More pages are offered only when this page is at least DEFAULT_COUNT
						// long; a shorter page is taken as the last.
						recyclerLayout.setPullLoadEnable(finalCommentBeans.size() >= Variable.DEFAULT_COUNT);
					} else {
						showCommentAndLineLayout(false);
						if (isRefresh)
							adapter.clearData();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even if parsing throws, so the layout always leaves its loading state
					// after a response.
					recyclerLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String errorMsg) {
				recyclerLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, errorMsg);
			}
		});

	}

	/**
	 * Does nothing here. It is called with true when comment data is valid and false otherwise, so
	 * subclasses can show or hide their comment section.
	 */
	public void showCommentAndLineLayout(boolean isShow){}

}
