/*
 * Reuses the comment editor to post an official reply to the post whose id arrives in the bundle.
 * initViews loads the module and API configuration used to build the request URL. createComment
 * posts the encoded text, then either closes the screen after broadcasting a success event or
 * sends the user to log in.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModHotLineStyle1ManagerReplyActivity extends CreateCommentActivity {

	private Map<String, String> module_data;
	private Map<String, String> api_data;

	@Override
	protected void initViews() {
		super.initViews();
		mShareTitle.setText("官方回复");
		mContent.setHint("请输入回复内容");
		module_data = ConfigureUtils.getModuleData(sign);
		// api_data stays null when no module data exists for this sign.
		api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

		if(bundle!=null){
			id_2=bundle.getString("id");
		}else{
			// Without a bundle the reply is sent with an empty id.
			id_2="";
		}
	}

	@Override
	protected void createComment() {
		content = mContent.getText().toString();
		if(TextUtils.isEmpty(content)){
			return;
		}
		// Submitting stays blocked until either callback runs, so repeated taps cannot send the
		// same reply twice.
		mSubmitLayout.setClickable(false);
		// The content is encoded before it is appended to the URL, so characters such as "&" stay
		// part of the reply.
		String params="&id="+id_2+"&content="+Uri.encode(content);
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_official_reply")+params;
		DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				mSubmitLayout.setClickable(true);
				Util.hideSoftInput(mContent);
				boolean isValid = ValidateHelper.isHogeValidData(mContext,result);
				if (isValid) {
					String message = "回复成功";
					try {
						JSONObject object = new JSONObject(result);
						String error = JsonUtil.parseJsonBykey(object, "error");
						String serverMessage = JsonUtil.parseJsonBykey(object, "message");
						// The server's message replaces the default text only when error is "0"
						// and message is non-empty; a JSON parse failure keeps the default.
						if (TextUtils.equals("0",error) && !TextUtils.isEmpty(serverMessage)) {
							message = serverMessage;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					CustomToast.showToast(mContext, message, 102);
					// Posts a success event under this sign and action name before the screen
					// closes.
					EventUtil.getInstance().post(sign, "ghl_post_official_reply", "success");
					goBack();
				}else if(result.contains("USER_NOT_LOGIN") || result.contains("NOTLOGIN")){
					CustomToast.showToast(mContext, getString(R.string.comment_create_need_login),100);
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context context) {
									mSubmitLayout.setClickable(true);
								}
							});
						}
					},1000);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mSubmitLayout.setClickable(true);
				ValidateHelper.showFailureError(ModHotLineStyle1ManagerReplyActivity.this,error);
			}
		}, new HashMap<String, Object>());
	}
}
