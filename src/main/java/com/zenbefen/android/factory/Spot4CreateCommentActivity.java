/*
 * Shows an input screen for a comment or a reply that slides up from the bottom, sends the typed
 * text to a configured endpoint and reports the result. onCreate sets the layout, widens the
 * window, reads the intent bundle and then wires the views, in that order because initViews reads
 * sendComment and the layout's views. Submit runs createComment, which builds params through
 * initParams, posts them and, on a valid response, toasts the server's message and sends
 * statistics. Every exit goes through goBack, which posts "finishComment" on the event bus under
 * sign before finishing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Spot4CreateCommentActivity extends Activity {
	private Context mContext;
	private TextView mSubmitTv;
	private TextView mCloseView;
	private TextView mShareTitle;
	private EditText mContent;
	private String topic_id;// 话题的id
	private String thread_id;
	private String reply_id;
	private boolean sendComment;
	private String content;
	private String sign;
	private Map<String, String> api_data;

	private CloudStatisticsShareBean statiscsBean;

	/**
	 * Rebuilt by initParams on each submit. The request reads it right after that call.
	 */
	HashMap<String, Object> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
		this.setContentView(R.layout.spot1_create_comment_layout);
		setFullScreen();
		getIntentData();
		initViews();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
	}

	private void initParams() {

		// Both modes send content, topic_id, thread_id and type "comment". Only the reply mode
		// (sendComment false) adds reply_id.
		if (sendComment) {
			params = new HashMap<String, Object>();
			params.put("content", content);
			params.put("topic_id", topic_id);
			params.put("thread_id", thread_id);
			params.put("type", "comment");
		} else {
			params = new HashMap<String, Object>();
			params.put("content", content);
			params.put("topic_id", topic_id);
			params.put("thread_id", thread_id);
			params.put("type", "comment");
			params.put("reply_id", reply_id);

		}

	}

	private void setFullScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sets only the window width to the display width. The height and other attributes stay as
		// they were.
		params.width = display.getWidth();
		getWindow().setAttributes(params);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getBundleExtra("extra");
		// sign falls back to empty when the "extra" bundle is missing.
		sign = bundle != null ? bundle.getString("sign") : "";
		topic_id = bundle.getString("topic_id");
		thread_id = bundle.getString("thread_id");
		reply_id = bundle.getString("reply_id");
		statiscsBean = (CloudStatisticsShareBean) bundle
				.getSerializable("statiscsBean");
		sendComment = bundle.getBoolean("sendComment");
		// The module data found for sign supplies its "api" entry, converted to the map used for
		// URL lookups. When there is no module data, api_data is null and createComment passes
		// null to ConfigureUtils.getUrl.
		Map<String, String> modMap = ConfigureUtils.getModuleData(sign);
		api_data = modMap != null ? ConfigureUtils.toMap(modMap.get("api"))
				: null;

	}

	private void initViews() {
		mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
		mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
		mShareTitle = (TextView) findViewById(R.id.share_title);
		if (sendComment) {
			mShareTitle.setText(getResources().getString(
					R.string.spot_live_send_comment));
		} else {
			mShareTitle.setText(getResources().getString(
					R.string.spot_live_send_reply));
		}
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mSubmitTv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// When offline, a tap only shows a toast. No request is made and the button stays
				// clickable.
				if (!Util.isConnected()) {
					CustomToast.showToast(Spot4CreateCommentActivity.this,
							R.string.no_connection, 100);
				} else {
					createComment();
				}
			}
		});
		mContent = (EditText) findViewById(R.id.comment_edit_input);
	}

	public void goBack() {
		EventUtil.getInstance().post(sign, "finishComment", null);
		finish();
		overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself, rather than being taken by a child view,
		// closes the screen.
		goBack();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void createComment() {
		content = mContent.getText().toString();
		// Empty input shows a prompt and returns before the button is disabled, so the user can
		// retry at once.
		if (TextUtils.isEmpty(content)) {
			CustomToast.showToast(Spot4CreateCommentActivity.this,
					R.string.create_comment_content, 100);
			return;
		}
		// Blocks repeat submits while the request is pending. Both callbacks turn the button back
		// on.
		mSubmitTv.setClickable(false);
		initParams();
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
		DataRequestUtil.getInstance(mContext).post(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String resultJson) {
						if (ValidateHelper.isHogeValidData(mContext,
								resultJson)) {
							JSONObject object = null;
							String copywriting = "";
							String copywriting_credit = "";
							try {
								// Expects a JSON array whose first object may carry "copywriting"
								// and "copywriting_credit". Any parse error is printed and leaves
								// both empty, so the default success text is used.
								JSONArray array = new JSONArray(resultJson);
								object = (JSONObject) array.get(0);
								if (object != null) {
									if (object.has("copywriting")) {
										copywriting = JsonUtil
												.parseJsonBykey(object,
														"copywriting");
									}
									if (object.has("copywriting_credit")) {
										copywriting_credit = JsonUtil
												.parseJsonBykey(object,
														"copywriting_credit");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (Util.isEmpty(copywriting)) {
								copywriting = getResources().getString(
										R.string.spot_live_send_success);
							}
							String eTip = copywriting;
							if (!Util.isEmpty(copywriting_credit)) {
								// For example, copywriting "Sent" and credit "+5" give "Sent，+5",
								// joined by a full-width comma. An empty credit leaves just
								// copywriting.
								eTip = copywriting + "，" + copywriting_credit;
							}
							CustomToast.showToast(mContext, eTip, 102);

							commentSucessUploadStatitic();

							setResult(111);
						}

						// Runs for any reply delivered to the success listener, valid or not. Only
						// the toast, statistics and result code depend on the validity check.
						goBack();
						mSubmitTv.setClickable(true);
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String msg) {
						// On error the screen stays open with the typed text kept, and the button
						// is re-enabled for another try.
						mSubmitTv.setClickable(true);
						ValidateHelper.showFailureError(
								Spot4CreateCommentActivity.this, msg);
					}
				}, params);
	}

	private void commentSucessUploadStatitic() {
		// No statistics are sent when the intent carried no statiscsBean.
		if (statiscsBean == null) {
			return;
		}

		HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil
				.getContentDataParams(mContext, statiscsBean,
						StatsEventType.comment + ""));

		// The third-party action is logged only when the bean has a non-empty pre-action. It uses
		// fixed labels for live and comment.
		if (!TextUtils.isEmpty(statiscsBean.getStatiticsPreAction())) {
			ThirdStatisticsUtil.onNormalAction(mContext,
					statiscsBean.getTitle(),
					statiscsBean.getStatiticsPreAction(), statiscsBean.getId(),
					"直播", "评论");
		}
	}
}
