/*
 * Shows a channel's notice page in a bridge web view: on each view creation it asks the server for
 * the notice and loads the "url" field of the JSON reply into the web view. The page can call the
 * "linkTo" bridge handler, whose "innerLink" value opens an in-app destination through Go2Util.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompLiveInteractiveStyle1NoticeFragment extends BaseFragment {

	private X5BridgeWebView mWebView;
	private String channel_id = "";

	public CompLiveInteractiveStyle1NoticeFragment(){}

	public CompLiveInteractiveStyle1NoticeFragment(Map<String, String> module_data, String channel_id) {
		this.module_data = module_data;
		this.channel_id = channel_id;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,Bundle savedInstanceState) {
		// The view and its bridge handler are set up once; later calls reuse them.
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.live_interactive1_notice_web, null);
			mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground", "#ffffff"));
			mWebView = (X5BridgeWebView) mContentView.findViewById(R.id.web_view);
			mWebView.registerHandler("linkTo",new GoToLinkHandler());
		}
		// Detached from any earlier container because Android will not add a view that still has a
		// parent.
		ViewGroup mParent = (ViewGroup) mContentView.getParent();
		if (mParent != null) {
			mParent.removeView(mContentView);
		}
		// Runs on every view creation, so the notice is fetched and reloaded each time the
		// fragment shows its view.
		setAbout();
		return mContentView;
	}



	private void setAbout() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 101);
			return;
		}
		// Offline, only a toast is shown and the web view stays as it was; no error listener is
		// passed, so a failed request changes nothing.
		String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_notice") + "&topic_id="+channel_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A reply without "url" or that is not JSON throws JSONException, which is
					// logged, and nothing is loaded.
					String url = jsonObject.getString("url");
					mWebView.loadUrl(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	/**
	 * Empty data is ignored; malformed JSON is logged and skipped.
	 */
	private class GoToLinkHandler implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			if(TextUtils.isEmpty(data)){
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				// The link is opened with empty title and extra arguments; the callback function
				// is never invoked.
				String mUrl = JsonUtil.parseJsonBykey(jsonObject, "innerLink");
				Go2Util.goTo(mContext, "", mUrl, "",null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
