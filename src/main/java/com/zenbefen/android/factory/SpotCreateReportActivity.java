/*
 * Screen where a user reports one content item. It reads the item's id, title, body and author
 * from the launching bundle, fetches the report reasons from the server and shows them as radio
 * buttons split across two radio groups. Checking a button in one group clears the other, and each
 * button's view id is also its index into the fetched reason list. Submitting needs a user token;
 * without one it opens login first and submits only after login succeeds. The post sends the
 * chosen reason id and any free text, then shows the server's result or error message.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotDataBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotCreateReportActivity extends BaseSimpleActivity {
	private EditText reason;
	private TextView submmit;
	private RadioButton default_radio;
	private RadioGroup radioGroup_left, radioGroup_right;
	private LinearLayout radiogroup_ll;
	/**
	 * Index into column_data of the checked reason, or -1 while nothing is checked; submitConfirm
	 * refuses to post while it is -1.
	 */
	private int reason_radio_id = -1;
	private String reason_radio;

	private String id_2;
	private String content_title;
	private String content;
	private String userid;
	private String username;
	private List<SpotDataBean> column_data;
	/**
	 * True only while one group's clearCheck runs, so listener callbacks raised by that clear are
	 * not treated as a new choice.
	 */
	private boolean isChangeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle("举报");
		setContentView(R.layout.spot1_create_report);
		id_2 = bundle.getString("id");
		content_title = bundle.getString("content_title");
		content = bundle.getString("content");
		userid = bundle.getString("userid");
		username = bundle.getString("username");
		// Views are looked up before the request and listeners are set up, because the request
		// callbacks and the listeners use these fields.
		initViews();
		getColumn();
		setListener();
		LoginUtil.getInstance(mContext).register(this);
	}

	private void getColumn() {
		String url = ConfigureUtils.getUrl(api_data, "report_reason");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// A response that fails validation disables submit, so no report can be started
				// without a list of reasons.
				if (!ValidateHelper.isValidData(mContext, response, false)){
					submmit.setEnabled(false);
					return;
				}
				
				submmit.setEnabled(true);
				setColumn2View(response);
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Failures are only reported when the device is offline; other request errors
				// leave the screen unchanged with no message.
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.error_connection), 100);
				}
			}
		});
	}

	protected void setColumn2View(String response) {
		column_data = SpotJsonUtil.getReportReason(response);
		if (column_data == null || column_data.size() <= 0) {
			return;
		}
		int size = column_data.size();
		// A single reason is placed on the left and checked once it is in the group.
		if (size == 1) {
			radioGroup_left.addView(getCommenRadioButton(0, false));
			radioGroup_left.check(0);
		} else {
			// With an even count the loop's own i++ and the ++i inside the body together advance
			// two per pass, e.g. size 4 puts indexes 0 and 2 on the left and 1 and 3 on the right.
			if (size % 2 == 0) {
				for (int i = 0; i < size; i++) {
					radioGroup_left.addView(getCommenRadioButton(i, false));
					radioGroup_right.addView(getCommenRadioButton(++i, false));
				}
			} else {
				// For an odd count such as 5, the loop pairs (0,1) and (2,3) and stops with j at
				// 4, which then goes to the left column.
				int j = 0;
				for (j = 0; j < size - 1; j++) {
					radioGroup_left.addView(getCommenRadioButton(j, false));
					radioGroup_right.addView(getCommenRadioButton(++j, false));
				}
				// odd count: the last option goes to the left column
				if (j < size) {
					radioGroup_left.addView(getCommenRadioButton(j, false));
				}
			}
		}
	}

	/**
	 * 生成一个举报原因选项
	 */
	private RadioButton getCommenRadioButton(int position, boolean isChecked) {
		RadioButton defaults = new RadioButton(mContext);
		defaults.setText(" " + column_data.get(position).getContent());
		defaults.setTextColor(0xff333333);
		defaults.setChecked(isChecked);
		// The view id equals the list position; radioGroupChecked looks the button up by this id,
		// submitConfirm uses it as the list index, and check(0) for a single reason depends on it.
		defaults.setId(position);
		defaults.setTextSize(14);
		defaults.setGravity(Gravity.CENTER_VERTICAL);
		defaults.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(45)));
		defaults.setButtonDrawable(R.drawable.spot_radiobutton_selector);
		return defaults;
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("unused")
	private void showInput() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void setListener() {
		radioGroup_left.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radioGroupChecked(group, checkedId);
			}
		});
		radioGroup_right.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radioGroupChecked(group, checkedId);
			}
		});
		submmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty token means the user is not logged in: a toast is shown, login is
				// opened after a 500 ms delay, and submitConfirm runs from the login success
				// callback.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					CustomToast.showToast(mContext, "请先登录", 100);
					ThreadPoolUtil.executeScheduledThread(new Runnable() {
						@Override
						public void run() {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context con) {
									submitConfirm();
								}
							});
						}
					}, 500);
				}
				else{
					submitConfirm();
				}
			}
		});
	}

	private void radioGroupChecked(RadioGroup group, int checkId) {
		if (group != null) {
			// clearCheck reports -1 to the listener, and this check skips that callback.
			if (checkId > -1) {
				if (!isChangeGroup) {
					// only one option may be checked across both columns
					if (group.equals(radioGroup_left)) {
						isChangeGroup = true;
						radioGroup_right.clearCheck();
						isChangeGroup = false;
					} else if (group.equals(radioGroup_right)) {
						isChangeGroup = true;
						radioGroup_left.clearCheck();
						isChangeGroup = false;
					}

					// The checked id is the list index; trimming removes the leading space that
					// getCommenRadioButton adds to each label.
					RadioButton reason_radioBtn = (RadioButton) findViewById(checkId);
					reason_radio = reason_radioBtn.getText().toString().trim();
					reason_radio_id = checkId;
					// Turning the submit text white marks it as active once a reason has been
					// chosen.
					submmit.setTextColor(Color.WHITE);
				}
			}
		}
	}

	private void initViews() {
		radiogroup_ll = (LinearLayout) findViewById(R.id.radiogroup_ll);
		radioGroup_left = (RadioGroup) findViewById(R.id.radiogroup1);
		radioGroup_right = (RadioGroup) findViewById(R.id.radiogroup2);
		reason = (EditText) findViewById(R.id.reason);
		submmit = (TextView) findViewById(R.id.submmit);
	}

	/**
	 * 提交
	 */
	private void submitConfirm() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_uniqueid", "spot");
		params.put("mod_uniqueid", "spot");
		params.put("userid", userid);
		params.put("content_id",id_2);
		// An empty title falls back to the content body, and the title field keeps that value for
		// later submits.
		if (TextUtils.isEmpty(content_title)) {
			content_title = content;
		}
		params.put("content_title", content_title);
		params.put("content", content);
		params.put("username", username);
		// The reason is sent only when a checked index lies inside the fetched list; otherwise the
		// user is asked to choose a type and nothing is posted.
		if (column_data != null && reason_radio_id < column_data.size() && reason_radio_id != -1) {
			params.put("reason_id", column_data.get(reason_radio_id).getId());
		} else {
			CustomToast.showToast(mContext, "请选择举报类型", 100);
			return;
		}
		// The free-text explanation is optional and is only added when the user typed something.
		if (!TextUtils.isEmpty(reason.getText().toString())) {
			params.put("report_content", reason.getText().toString());
		}
		String url = ConfigureUtils.getUrl(api_data, "report_create");
		mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// For an invalid response, ErrorText is preferred and ErrorCode is the fallback,
				// and the literal string "null" counts as absent. If parsing fails or both are
				// missing, no message is shown.
				if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
					if (response.contains("ErrorText") || response.contains("ErrorCode")) {
						String errorMsg = "";
						try {
							JSONObject obj = new JSONObject(response);
							String parseJsonBykey = JsonUtil.parseJsonBykey(obj, "ErrorText");
							String parseJsonBykey2 = JsonUtil.parseJsonBykey(obj, "ErrorCode");
							if (TextUtils.isEmpty(parseJsonBykey) || TextUtils.equals(parseJsonBykey, "null")) {
								if (!TextUtils.isEmpty(parseJsonBykey2) && !TextUtils.equals(parseJsonBykey2, "null")) {
									errorMsg = parseJsonBykey2;
								}
							} else {
								errorMsg = parseJsonBykey;
							}
						} catch (Exception e) {
						}
						if (!TextUtils.isEmpty(errorMsg)) {
							CustomToast.showToast(mContext, errorMsg, 100);
						}
					}
				} else {
					String result = "";
					try {
						JSONObject jsonObject = new JSONObject(response);
						result = JsonUtil.parseJsonBykey(jsonObject, "result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On success the server's "result" text is shown if present, otherwise a
					// default success message, and then the screen is left.
					if (!TextUtils.isEmpty(result)) {
						showToast(result, 0);
					} else {
						showToast("举报成功", 102);
					}
					goBackFI_SR();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.error_connection), 100);
					return;
				}
			}
		}, params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so LoginUtil stops holding this activity after
		// it is destroyed.
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
