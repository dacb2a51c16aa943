/*
 * Runs sign-in for Sina Weibo, QQ and WeChat and hands the resulting profile and token data to one
 * IThirdPlat listener. One shared instance is kept. Each getInstance call rebinds the Activity and
 * the listener. Each flow starts from a public entry point (getSinaData, getQQData, or
 * bindOfWeixin followed by getCode), fetches profile data over HTTP on a background thread, and
 * ends in onBindAction. The host must forward onActivityResult to onActivityResultAction so Weibo
 * and QQ can finish, and must call destory to unregister WeChat and release the pending Weibo
 * lookup.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.HGQQLogin;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class ThirdPlatUtil {
	private static ThirdPlatUtil platUtil;

	private IThirdPlat listener;
	private Activity mContext;

	protected SsoHandler mSsoHandler;
	private Oauth2AccessToken accessToken;
	private UserBean bean;

	/**
	 * Holds only the Weibo profile lookup; destory does not reach the QQ and WeChat requests,
	 * which run on plain threads.
	 */
	private Future<String> future;

	// 微信
	protected IWXAPI mWApi; // 微信wapi

	/**
	 * Every call replaces mContext and listener, so a later caller takes over the callbacks of an
	 * earlier one. initPlat returns at once unless destory has set mWApi to null.
	 */
	public static ThirdPlatUtil getInstance(Activity context, IThirdPlat listener) {
		if (platUtil == null)
			platUtil = new ThirdPlatUtil(context, listener);
		platUtil.mContext = context;
		platUtil.listener = listener;
		platUtil.initPlat();
		return platUtil;
	}

	public void setIThreadPlat(IThirdPlat listener) {
		this.listener = listener;
	}

	private ThirdPlatUtil(Activity context, IThirdPlat listener) {
		this.mContext = context;
		this.listener = listener;
		initPlat();
	}

	/**
	 * mWApi doubles as the initialised flag, so QQ init and WeChat registration run only on first
	 * use or after destory.
	 */
	protected void initPlat() {
		if (mWApi != null)
			return;
		// qq
		HGQQLogin.getInstance(mContext).init(Variable.TENCENT_ZONE_APP_ID);
		// wx
		mWApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Variable.WEIXIN_APP_ID, false);
		mWApi.registerApp(Variable.WEIXIN_APP_ID);
	}

	public void setUserBean(UserBean bean) {
		this.bean = bean;
	}

	/**
	 * 新浪微博授权
	 */
	public void getSinaData() {
		// Sets the private wbAppInfo field of the WeiboAppManager instance to null by reflection,
		// before the SsoHandler is created.
		Field f = null;
		try {
			f = WeiboAppManager.class.getDeclaredField("wbAppInfo");
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		f.setAccessible(true);
		try {
			f.set(WeiboAppManager.getInstance(mContext), null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mSsoHandler = new SsoHandler(mContext);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	/**
	 * 获得用户 uid 用户昵称 用户头像
	 */
	private void getUserInfoOfSina(final String token, final String uid, final String expires_in, final String refresh_token) {
		// An empty response, or any exception, ends the Weibo flow without calling the listener.
		future = ThreadPoolUtil.executeCachedThread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "https://api.weibo.com/2/users/show.json?uid=" + uid + "&access_token=" + token;
					String back = Util.loadUrl(url);
					if (!TextUtils.isEmpty(back)) {
						UserBean settingBean = JsonUtil.getSettingBean(back);
						ThirdBean thirdBean = new ThirdBean();
						thirdBean.setAccess_token(token);
						thirdBean.setOpenid(uid);
						thirdBean.setExpires_in(expires_in);
						thirdBean.setRefresh_token(refresh_token);

						// The Weibo uid goes into the nickName parameter, just as the QQ and
						// WeChat paths pass their openid there.
						onBindAction(settingBean.getSina_name(), settingBean.getSina_avatar_url(), "sina", uid, thirdBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 腾讯QQ授权
	 */
	public void getQQData() {
		HGQQLogin.getInstance(mContext).goLogin(new HGQQLogin.QQLoginListener() {
			@Override
			public void loginCallBack(Bundle bundle) {
				// isLoginCall drops a callback that arrives within 500 ms of the previous one, so
				// a doubled login result gives one unionid lookup.
				if (isLoginCall()) {
					return;
				}

				getQQUnionid(bundle);
			}
		}).login(mContext);
	}

	/**
	 * 腾讯QQ授权
	 */
	public void getQQData(Fragment fragment) {
		HGQQLogin.getInstance(mContext).goLogin(new HGQQLogin.QQLoginListener() {
			@Override
			public void loginCallBack(Bundle bundle) {
				if (isLoginCall()) {
					return;
				}
				getQQUnionid(bundle);
			}
		}).login(fragment);
	}


	public void getQQUnionid(final Bundle bundle) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://graph.qq.com/oauth2.0/me?access_token=" + bundle.getString("access_token") + "&unionid=1";
				try {
					String back = Util.loadUrl(url);
					if (!TextUtils.isEmpty(back)) {
						// Keeps everything from the first "{" to the last "}". For callback(
						// {"unionid":"u1"} ); begin is 10 and the substring is {"unionid":"u1"}.
						// If "{" is at index 0, or there is no brace, the whole body is parsed. A
						// failed parse reaches the catch, which still reports the login with an
						// empty unionid.
						int begin = back.indexOf("{");
						int end = back.lastIndexOf("}") + 1;
						String json = back;
						if (begin > 0 && end > 0) {
							json = back.substring(begin, end);
						}
						json = new JSONObject(json).optString("unionid");
						onBindActionForQQ(json);
					}
				} catch (Exception e) {
					onBindActionForQQ("");
				}
			}

			private void onBindActionForQQ(String unionid) {
				ThirdBean thirdBean = new ThirdBean();
				thirdBean.setAccess_token(bundle.getString("access_token"));
				thirdBean.setOpenid(bundle.getString("openid"));
				thirdBean.setExpires_in(bundle.getString("expires_in"));
				thirdBean.setRefresh_token("");
				thirdBean.setUnionid(unionid);
				onBindAction(bundle.getString("nickname"), bundle.getString("figureurl_qq_2"), "qq", bundle.getString("openid"), thirdBean);
			}
		}).start();
	}

	/**
	 * 微信授权
	 */
	public void bindOfWeixin() {
		// Only the request is sent here; the returned code has to be passed to getCode to
		// continue.
		if (isWeChatAppInstalled()) {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			mWApi.sendReq(req);
		} else {
			CustomToast.showToast(mContext, "您尚未安装微信或者安装的微信版本不支持", 0);
		}
	}

	/**
	 * 检测是否安装微信
	 */
	public boolean isWeChatAppInstalled() {
		if (mWApi.isWXAppInstalled()) {
			return true;
		}

		List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packageName = packageInfos.get(i).packageName;
				if (packageName.equalsIgnoreCase("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 微信授权获取code，用于后续token、access_token等 *
	 */
	public void getCode(final String code) {
		// Shares lastLoginCall with the QQ callbacks, so a WeChat code that arrives right after a
		// QQ result is dropped as well.
		if (isLoginCall()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Variable.WEIXIN_APP_ID + "&secret=" + Variable.WEIXIN_SECRET + "&code=" + code + "&grant_type=authorization_code";
				try {
					String back = Util.loadUrl(url);
					if (!TextUtils.isEmpty(back)) {
						JSONObject obj = new JSONObject(back);
						// Any body containing "errcode" counts as an error and its errmsg is
						// shown. Otherwise the tokens go to getWXUserInfo on a second thread.
						if (back.contains("errcode")) {
							showToast(JsonUtil.parseJsonBykey(obj, "errmsg") + "!", 101);
						} else {
							String token = JsonUtil.parseJsonBykey(obj, "access_token");
							String openid = JsonUtil.parseJsonBykey(obj, "openid");
							String expires_in = JsonUtil.parseJsonBykey(obj, "expires_in");
							String refresh_token = JsonUtil.parseJsonBykey(obj, "refresh_token");
							String unionid = JsonUtil.parseJsonBykey(obj, "unionid");
							getWXUserInfo(token, openid, expires_in, refresh_token,unionid);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 微信授权获取用户信息
	 */
	private void getWXUserInfo(final String token, final String openid, final String expires_in, final String refresh_token,final String unionid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
				try {
					String back = Util.loadUrl(url);
					if (!TextUtils.isEmpty(back)) {
						JSONObject obj = new JSONObject(back);
						if (back.contains("errcode")) {
							showToast(JsonUtil.parseJsonBykey(obj, "errmsg") + "!", 101);
						} else {
							String name = JsonUtil.parseJsonBykey(obj, "nickname");
							String icon = JsonUtil.parseJsonBykey(obj, "headimgurl");
							ThirdBean weixinBean = new ThirdBean();
							weixinBean.setAccess_token(token);
							weixinBean.setOpenid(openid);
							weixinBean.setExpires_in(expires_in);
							weixinBean.setRefresh_token(refresh_token);
							weixinBean.setUnionid(unionid);
							onBindAction(name, icon, "weixin", openid, weixinBean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 授权回调
	 */
	private void onBindAction(String name, String icon, String type, String nickName, ThirdBean bean) {
		// Nothing is reported without a listener. Once setUserBean holds a bean, the type string
		// ("sina", "qq" or "weixin") is not passed on; the stored UserBean takes its place.
		if (listener != null) {

			if(null==this.bean){
				listener.callBack(name, icon, type, nickName, bean);
			}else {
				listener.callBack(name, icon, this.bean, nickName, bean);
			}
		}
	}

	/**
	 * 解绑QQ
	 */
	public void unBindQQ() {
		HGQQLogin.getInstance(mContext).logout(Variable.TENCENT_ZONE_APP_ID);
	}

	/**
	 * 解绑新浪第三方
	 */
	public void unBindSina() {
		AccessTokenKeeper.clear(mContext);
	}

	/**
	 * 解绑腾讯第三方
	 */
	public void unBindTencent() {
		com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
	}

	/**
	 * 第三方授权回调
	 */
	public interface IThirdPlat {
		/**
		 * 第三方登录回调
		 */
		public void callBack(String name, String icon, String type, String nickName, ThirdBean bean);


		/**
		 * Called instead of the first overload whenever a non-null UserBean has been stored
		 * through setUserBean.
		 */
		public void callBack(String name, String icon, UserBean userBean, String nickName, ThirdBean bean);
	}

	class AuthDialogListener implements WbAuthListener {
		@Override
		public void onSuccess(Oauth2AccessToken token) {
			accessToken = token;
			getUserInfoOfSina(accessToken.getToken(), accessToken.getUid(), String.valueOf(accessToken.getExpiresTime()), accessToken.getRefreshToken());
		}

		@Override
		public void cancel() {
			ThirdPlatUtil.this.showToast(mContext.getString(R.string.cancle_auth), Toast.LENGTH_SHORT);
		}

		@Override
		public void onFailure(WbConnectErrorMessage arg0) {
			ThirdPlatUtil.this.showToast(mContext.getString(R.string.auth_failed), 101);
		}
	}

	public void showToast(String str, int duration) {
		CustomToast.showToast(mContext, str, 0, duration);
	}

	private long lastLoginCall = -1;

	/**
	 * Returns true when the previous call was less than 500 ms ago, and records the current time
	 * either way. With calls at 0, 300 and 600 ms, the first passes and the second is dropped. The
	 * third is dropped too, because it is measured from 300, not from 0.
	 */
	private boolean isLoginCall() {
		long delTime = 500;
		long curTime = System.currentTimeMillis();
		boolean isCur = (curTime - lastLoginCall) < delTime;
		lastLoginCall = curTime;
		return isCur;
	}

	/**
	 * 处理Activity结果
	 */
	public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
		// mSsoHandler exists only after getSinaData; before that, only QQ receives the result.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		HGQQLogin.getInstance(mContext).onActivityResultAction(requestCode, resultCode, data);
	}

	/**
	 * Nulling mWApi makes the next getInstance run initPlat in full again.
	 */
	public void destory() {
		if (mWApi != null) {
			mWApi.unregisterApp();
			mWApi = null;
		}
		if (future != null) {
			ThreadPoolUtil.releaseThreadPool(future);
		}
	}
}
