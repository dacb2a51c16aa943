/*
 * Drives member login. `getPlatData` loads the list of login platforms and falls back to a cached
 * copy on network error. `onLoginAction` builds the login parameters, encrypting the name and
 * password with a configured AES key when it is valid. It posts them to `userInfo/m_login`, stores
 * any YouZan tokens and remembers the last login name, then calls `MemberManager.onUserLogin`. It
 * then chains into `getUserInfo`, which fetches the full profile, re-saves it with the login token
 * and notifies the `LoginListener`. Last, it passes the raw login response to
 * `AuthenticationUtil`. The database, context and request helper all come in through the
 * constructor.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.AESUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.FinalDb;

public class LoginBiz implements ILoginBiz {

	private FinalDb fdb;
	private Context mContext;
	private DataRequestUtil mDataRequestUtil;

	public LoginBiz(FinalDb fdb, DataRequestUtil mDataRequestUtil,
			Context mContext) {
		this.fdb = fdb;
		this.mContext = mContext;
		this.mDataRequestUtil = mDataRequestUtil;
	}

	@Override
	public void getPlatData(final GetPlatListener platListener) {
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_plant");
		// The cached copy is read before the request, keyed by the URL, so the error callback can
		// fall back to it.
		final DBListBean listBean = Util.find(fdb,
				DBListBean.class, url);
		mDataRequestUtil.request(url, new SuccessResponseListener() {
	
			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					// Only valid responses replace the cache, so the fallback below always holds
					// the last good list.
					Util.save(fdb, DBListBean.class, result, url);
					platListener.initLoginPlat(result);
					// Config entries are parsed only when the text contains "config". A parse
					// failure is ignored, so `handlerPlatConfig` is simply not called.
					if (!TextUtils.isEmpty(result) && result.contains("config")) {
						try {
							ArrayList<UserConfigBean> list = LoginJsonUtil
									.getSettingConfigList(result);
							platListener.handlerPlatConfig(list);
						} catch (Exception e) {
	
						}
					}
				}else {
					// An invalid response gives the listener an empty string, not the cached list.
					platListener.initLoginPlat("");
				}
			}
		}, new ErrorResponseListener() {
	
			@Override
			public void errorResponse(String result) {
				if (!Util.isConnected()) {
					showToast(mContext.getString(R.string.load_failure), 100);
				}
				// If there is no cache, or the cached data is invalid, the listener gets no call
				// at all on a network error.
				if (listBean != null) {
					String data = listBean.getData();
					if (ValidateHelper.isValidData(mContext, data)) {
						platListener.initLoginPlat(data);
					}
				}
			}
		});
	
	}
	

	public void getUserInfo(String access_token, LoginListener listener) {
		getUserInfo(access_token, listener, "");
	}

	/**
	 * 登陆成功之后获取用户信息，一次性把app需要的用户配置信息都获取了
	 * 
	 * @param access_token
	 *            身份信息token
	 * @param listener
	 *            登录回调方法
	 * @param data
	 *            登录接口的返回信息，保存了认证信息
	 */
	public void getUserInfo(final String access_token,
			final LoginListener listener, final String data) {
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_member");
		mDataRequestUtil.request(url, new SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				// Set just before `loginSuccess`. If anything throws from that point on, the catch
				// block does not also report `loginFailure`.
				boolean notified = false;
				try {
					UserBean bean = JsonUtil.getSettingList(result).get(0);

					// Puts the token from the login step into the profile, so `saveUserInfo`
					// stores it as `SETTING_USER_TOKEN`.
					bean.setAccess_token(access_token);

					MemberManager.onUserInfoUpdate(mContext, bean);

					if (listener != null) {
						notified = true;
						listener.loginSuccess(bean);
					}
					/*
					 * 用户认证信息
					 */
					if (!TextUtils.isEmpty(data)) {
						// The login response is passed on for authentication on every path,
						// including parse failures and network errors, whenever one was given.
						AuthenticationUtil.goLoginAuthentication(mContext, data);
					}
				} catch (Exception e) {
					if (!notified && listener != null) {
						listener.loginFailure(null);
					}
					if (!TextUtils.isEmpty(data)) {
						AuthenticationUtil.goLoginAuthentication(mContext, data);
					}
				}

			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (listener != null) {
					listener.loginFailure(mContext.getString(R.string.load_failure));
				}

				if (!TextUtils.isEmpty(data)) {
					AuthenticationUtil.goLoginAuthentication(mContext, data);
				}
			}
		});
	}

	@Override
	public void onLoginAction(final String name, final String avatarUrl,
			final UserBean bean, final String platforms_id, final ThirdBean thirdBean,
			final LoginListener listener) {

		// `type_name` comes from the bean's name. The `name` argument is what is sent as
		// `member_name` and, for platform logins, as `nick_name`.
		final String type_name = bean.getName();
		HashMap<String, Object> params = new HashMap<String, Object>();

		String key = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/aes_private_key", "");
		// Encryption is used only for a 16-character key, the AES-128 key size. For example, a
		// 12-character key sends the name and password in plain text with no `encrypt_field`.
		if (!TextUtils.isEmpty(key) && key.length() == 16) {
			params.put("member_name", AESUtils.encrypt(name, key));
			if (!TextUtils.isEmpty(bean.getPassword())) {
				params.put("password",
						AESUtils.encrypt(bean.getPassword(), key));
			}
			params.put("encrypt_field", "member_name,password");
		} else {
			params.put("member_name", name);
			if (!TextUtils.isEmpty(bean.getPassword()))
				params.put("password", bean.getPassword());
		}

		if (!Util.isEmpty(bean.getCode())) {
			params.put("area_code", bean.getCode());
		}

		if (!TextUtils.isEmpty(bean.getMark()))
			params.put("type", bean.getMark());

		if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
			params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
		}

		// A non-empty platform id marks a third-party login and adds profile fields. A password
		// login passes an empty id and sends none of them.
		if (!TextUtils.isEmpty(platforms_id)) {
			params.put("platform_id", platforms_id);
			params.put("nick_name", name);
			params.put("avatar_url", avatarUrl);
			params.put("type_name", type_name);
		}

		if (!Util.isEmpty(Variable.YOUZAN_APPID)
				&& !Util.isEmpty(Variable.YOUZAN_APPSECRET)) {
			params.put("client_id", Variable.YOUZAN_APPID);
			params.put("client_secret", Variable.YOUZAN_APPSECRET);
		}

		// Null OAuth fields are replaced with "" on the caller's own `ThirdBean` before they are
		// sent.
		if (null != thirdBean) {
			if (thirdBean.getOpenid() == null) {
				thirdBean.setOpenid("");
			}
			if (thirdBean.getAccess_token() == null) {
				thirdBean.setAccess_token("");
			}
			if (thirdBean.getExpires_in() == null) {
				thirdBean.setExpires_in("");
			}
			if (thirdBean.getRefresh_token() == null) {
				thirdBean.setRefresh_token("");
			}
			if (thirdBean.getUnionid() == null) {
				thirdBean.setUnionid("");
			}

			params.put("openid", thirdBean.getOpenid());
			params.put("oauth2_access_token", thirdBean.getAccess_token());
			params.put("oauth2_expires_in", thirdBean.getExpires_in());
			params.put("oauth2_refresh_token", thirdBean.getRefresh_token());
			params.put("unionid", thirdBean.getUnionid());
		}

		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_login");
		// The offline check comes after the parameters are built. The listener is told of the
		// failure at once and no request is made.
		if (!Util.isConnected()) {
			listener.loginFailure(mContext.getString(R.string.no_connection));
			return;
		}
		mDataRequestUtil.post(url, new SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				try {
					if (ValidateHelper.isHogeValidData(mContext, result)) {
						UserBean userBean = JsonUtil.getSettingList(result).get(0);
						// YouZan data is parsed only when an app id and secret are configured. An
						// empty YouZan list throws into the catch block and turns the whole login
						// into a failure.
						if (!Util.isEmpty(Variable.YOUZAN_APPID)
								&& !Util.isEmpty(Variable.YOUZAN_APPSECRET)) {
							YouZanBean youZanBean = JsonUtil.getYouZanList(
									result).get(0);
							if (youZanBean != null) {
								Variable.YOUZAN_ACCESS_TOKEN = youZanBean
										.getYouzan_access_token();
								Variable.YOUZAN_COOKIE_KEY = youZanBean
										.getYouzan_cookie_key();
								Variable.YOUZAN_COOKIE_VALUE = youZanBean
										.getYouzan_cookie_value();
								Variable.YOUZAN_OPEN_USER_ID = youZanBean
										.getYouzan_open_user_id();

								Util.getFinalDb().deleteByWhere(
										YouZanBean.class, null);
								Util.getFinalDb().save(youZanBean);
							}
						}

						// The login name is remembered only for password logins. Any other login
						// clears `last_login_name`.
						if (!TextUtils.isEmpty(bean.getPassword())) {
							SharedPreferenceService.getInstance(mContext).put(
									"last_login_name", name);
						} else {
							SharedPreferenceService.getInstance(mContext).put(
									"last_login_name", "");
						}
						// Saves the basic login result first. `getUserInfo` then replaces it with
						// the full profile and runs authentication on the whole login response.
						MemberManager.onUserLogin(mContext, userBean);
						// 获取用户信息
						getUserInfo(userBean.getAccess_token(), listener, result);
					} else {
						listener.loginFailure(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.loginFailure(null);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// Unlike the offline check before the request, this path both tells the listener
				// and shows a toast.
				listener.loginFailure(mContext.getString(R.string.load_failure));
				showToast(mContext.getString(R.string.load_failure), 100);
			}
		}, params);
	}

	/**
	 * Empty or null text shows no toast.
	 */
	private void showToast(String str, int showTime) {
		if (!TextUtils.isEmpty(str)) {
			CustomToast.showToast(mContext, str, showTime);
		}
	}

	/**
	 * `initLoginPlat` receives the raw JSON, or "" when the response is invalid.
	 * `handlerPlatConfig` is called only when config entries parse.
	 */
	public interface GetPlatListener {
		void initLoginPlat(String result);

		void handlerPlatConfig(ArrayList<UserConfigBean> list);

	}

	/**
	 * `loginFailure` receives either null or a message string taken from resources.
	 */
	public interface LoginListener {
		void loginSuccess(UserBean bean);

		void loginFailure(String error);
	}

}
