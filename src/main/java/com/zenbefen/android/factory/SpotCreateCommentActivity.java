/*
 * A bottom-sliding input screen with two modes that hit different endpoints: sendComment true
 * posts a comment to "tuwenol_interact", and false posts a new thread to "create_thread". onCreate
 * reads the intent bundle before initViews, which uses sendComment for the title and then focuses
 * the input and opens the soft keyboard. createComment builds params via initParams and posts
 * them. On a valid reply it toasts the server text, sends statistics, sets the result and posts
 * "freshComment". goBack then posts "finishComment" and finishes.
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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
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

public class SpotCreateCommentActivity extends Activity {
	private Context mContext;
	private TextView mSubmitTv;
	private TextView mCloseView;
	private TextView mShareTitle;
	private EditText mContent;
	private String topic_id;// 话题的id
	private String thread_id;
	private String tid;
	private boolean sendComment;
	private String content;
	private String sign;
	private Map<String, String> api_data;

	private CloudStatisticsShareBean statisticsShareBean;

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

	private void initParams() {

		// Comment mode sends content, topic_id, type and thread_id. Thread mode sends the text
		// under "thread" along with tid and thread_id, and sends no topic_id or type.
		if (sendComment) {
			params = new HashMap<String, Object>();
			params.put("content", content);
			params.put("topic_id", topic_id);
			params.put("type", "comment");
			params.put("thread_id", thread_id);
		} else {
			params = new HashMap<String, Object>();
			params.put("thread", content);
			params.put("tid", tid);
			params.put("thread_id", thread_id);
		}

	}

	private void setFullScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Only the width is widened to the display width.
		params.width = display.getWidth();
		getWindow().setAttributes(params);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getBundleExtra("extra");
		// sign becomes empty when the "extra" bundle is missing. sign also keys the event-bus
		// posts in goBack and on success.
		sign = bundle != null ? bundle.getString("sign") : "";
		topic_id = bundle.getString("topic_id");
		thread_id = bundle.getString("thread_id");
		tid = bundle.getString("tid");
		sendComment = bundle.getBoolean("sendComment");
		statisticsShareBean = (CloudStatisticsShareBean) bundle
				.getSerializable("statiscsBean");
		// The module entry for sign provides the "api" map used to look up both endpoint URLs. It
		// is null when no module data exists for sign.
		Map<String, String> modMap = ConfigureUtils.getModuleData(sign);
		api_data = modMap != null ? ConfigureUtils.toMap(modMap.get("api"))
				: null;

	}

	private void initViews() {
		mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
		mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
		mShareTitle = (TextView) findViewById(R.id.share_title);
		if (sendComment) {
			mShareTitle.setText("发评论");
		} else {
			mShareTitle.setText("发报道");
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
				if (!Util.isConnected()) {
					CustomToast.showToast(SpotCreateCommentActivity.this,
							R.string.no_connection, 100);
				} else {
					createComment();
				}
			}
		});
		mContent = (EditText) findViewById(R.id.comment_edit_input);
		// Requests focus first, then asks Util to show the soft keyboard for this field.
		mContent.requestFocus();
		Util.showSoftInput(mContent);
	}

	public void goBack() {
		EventUtil.getInstance().post(sign, "finishComment", null);
		finish();
		overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view close the screen.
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
		// Empty text shows a toast and returns with the button still enabled.
		if (TextUtils.isEmpty(content)) {
			CustomToast.showToast(SpotCreateCommentActivity.this,
					R.string.create_comment_content, 100);
			return;
		}
		// Stays disabled until one of the callbacks re-enables it, so a second tap cannot send
		// again while waiting.
		mSubmitTv.setClickable(false);
		initParams();
		// The endpoint chosen here pairs with the param keys that initParams chose for the same
		// sendComment value.
		String url = sendComment ? ConfigureUtils.getUrl(api_data,
				"tuwenol_interact") : ConfigureUtils.getUrl(api_data,
				"create_thread");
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
								JSONArray array = new JSONArray(resultJson);
								object = (JSONObject) array.get(0);
								// copywriting_credit is read only when "copywriting" exists, so a
								// reply with only a credit field shows the default text alone.
								if (object != null && object.has("copywriting")) {
									copywriting = JsonUtil
											.parseJsonBykey(object,
													"copywriting");
									copywriting_credit = JsonUtil
											.parseJsonBykey(object,
													"copywriting_credit");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (TextUtils.isEmpty(copywriting)) {
								// This fallback is used when the server gave no text or parsing
								// failed. For example, copywriting "OK" with credit "+2" becomes
								// "OK，+2".
								copywriting = "发送成功";
							}
							String eTip = copywriting;
							if (!TextUtils.isEmpty(copywriting_credit)) {
								eTip = copywriting + "，" + copywriting_credit;
							}
							CustomToast.showToast(mContext, eTip, 102);

							commentSucessUploadStatitic();

							setResult(111);
							// Posted under sign only after a valid reply, and before goBack posts
							// "finishComment".
							EventUtil.getInstance().post(sign, "freshComment",
									null);
						}
						// Closes the screen for every reply that reaches the success listener,
						// whether or not the validity check passed.
						goBack();
						mSubmitTv.setClickable(true);
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String msg) {
						// Errors keep the screen open and re-enable submit.
						mSubmitTv.setClickable(true);
						ValidateHelper.showFailureError(
								SpotCreateCommentActivity.this, msg);
					}
				}, params);
	}

	private void commentSucessUploadStatitic() {
		// Only the news report is sent, and only when the bundle carried a statiscsBean.
		if (statisticsShareBean != null) {
			HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil
					.getContentDataParams(mContext, statisticsShareBean,
							StatsEventType.comment + ""));
		}
	}
}
