/*
 * Sends the account requests of a login module and reports their results: SMS and email
 * verification codes, code checks, account binding and unbinding, login, member data reads and
 * updates, and password resets. One shared instance comes from getInstance. Each request method
 * builds a URL from ConfigureUtils.api_map plus query parameters and passes it to DataRequestUtil.
 * Replies reach the caller through the IMobileLogin callback, toasts or LoginEvent posts. Sending
 * a code can also start a resend countdown: a scheduled task decrements TIME and posts messages to
 * a Handler that redraws mobile_view or email_view, so the matching view must be registered before
 * countDown runs. Theme-coloured enable and disable helpers for buttons and send-code views
 * complete the class.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginUtil implements IMobileLoginUtil {

    private static final String TAG = "MobileLoginUtil";
    public static final String IS_REGISTER_VERIFYCODE = "is_register_verifycode";

    /**
     * 注册第一步跳转：手机注册
     */
    public static final int REGISTER_BY_MOBILE = 1;
    /**
     * 注册第一步跳转：邮箱注册
     */
    public static final int REGISTER_BY_EMAIL = 2;
    /**
     * 登入第一步跳转：手机登入
     */
    public static final int LOGIN_BY_MOBILE = 3;
    /**
     * 用户第一步跳转：手机绑定(手机验证码登入绑定手机账号)
     */
    public static final int BIND_BY_MOBILE = 4;
    /**
     * 用户第一步跳转：邮箱绑定
     */
    public static final int BIND_BY_EMAIL = 5;
    /**
     * 忘记密码第一步跳转：邮箱
     */
    public static final int FORGET_BY_EMAIL = 6;
    /**
     * 忘记密码第一步跳转：手机
     */
    public static final int FORGET_BY_MOBILE = 7;
    /**
     * 忘记密码第一步跳转：手机(老手机号验证后跳转此方法，不需要提交老手机号掩码)
     */
    public static final int FORGET_BY_MOBILE_OLD = 12;
    /**
     * 验证成功返回第二步跳转：修改密码
     */
    public static final int RESET_PASSWORD = 8;
    /**
     * 修改密码
     */
    public static final int UPDATE_PASSWORD = 11;
    /**
     * 手机重绑点击第一步跳转：手机重绑(输入新手机验证码)（重绑手机验证老手机）
     */
    public static final int RESET_BY_MOBILE = 9;
    /**
     * 邮件重绑点击第一步跳转：邮件验证老手机
     */
    public static final int RESET_BY_EMAIL = 10;

	/**
	 * Theme colour read from "attrs/colorScheme" by initButtionColor; used as the text and stroke
	 * colour of a send-code view while it can be clicked.
	 */
	private  int main_color;
	/**
	 * Fill colour for solid buttons: read from "attrs/navBarBackground" under LOGIN_STYLE_2,
	 * otherwise the same value as main_color.
	 */
	private  int button_color;
	/**
	 * Opaque ARGB colour given to a send-code view while its countdown runs and by enableSendCode
	 * when the view is disabled.
	 */
	private  int gray_color = 0xff999999;
	public static final String FROM_AUTHORITY_ACTIVITY = "fromAuthorityActivity";
    /**
     * Runs the one active countdown task; countDown replaces it, and destory or a rejected send
     * releases it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Seconds left in the current countdown: countDown sets it to 60, the scheduled task
     * decrements it off the calling thread, and it returns to 0 when a countdown is stopped.
     */
    private int TIME;
    public final int TIP_EMPTY_CODE = R.string.email_code_input_hint;
	/**
	 * Send-code view redrawn by MOBILE_COUNTDOW and MOBILE_COUNTDOW_OVER messages; sendMobileCode
	 * sets it only when it is given a non-null view.
	 */
	private TextView mobile_view;
    /**
     * Send-code view redrawn by the email messages; sendEmailCode overwrites it on every call,
     * even with null.
     */
    private TextView email_view;
	/**
	 * Database where getLoginPlat caches the platform list; it is static so getInstance can swap
	 * it on the existing instance.
	 */
	private static FinalDb fdb;

	/**
	 * Besides choosing the button colour source, this decides how countdown views are styled:
	 * under LOGIN_STYLE_2 only their text colour changes, otherwise setStrokeBg also redraws the
	 * border.
	 */
	private int loginStyle;//登录未重新设计状态：LOGIN_STYLE_1,重新设计状态:LOGIN_STYLE_2
	public static final int LOGIN_STYLE_1 = 1;
	public static final int LOGIN_STYLE_2 = 2;
    /**
     * At most one progress dialog is held, because createDialog dismisses the previous one before
     * it opens a new one.
     */
    private ProgressDialog mDialog;
	private static MobileLoginUtil mInstance;
	/**
	 * Only the application context is kept, so the long-lived shared instance does not hold on to
	 * the Activity passed to getInstance.
	 */
	private Context mContext;
    private DataRequestUtil mDataRequestUtil;
	public static final String _NAME = "name";// 第三方登录标示
	public static final String _TYPE = "type";// 注册，登录，绑定邮箱还是手机
	public static final String _PASSWORD = "password";// 验证密码（两次，与注册，绑定，忘记密码）
	public static final String _CODE = "code";// 手机或邮箱对应的验证码
	public static final String _MOBILE = "mobile";// 手机
	public static final String _AREACODE = "areacode";// 区号
	public static final String _EMAIL = "email";// 邮箱
	/**
	 * Bundle key under which onBindAction stores RESET_PASSWORD when it opens a password setting
	 * page.
	 */
	public static final String OPRATION_TYPE = "opration_type";//操作的类型

	/**
	 * Colours are computed once here from configuration and the login style; getInstance never
	 * calls this again, so later style arguments have no effect.
	 */
	private MobileLoginUtil(Activity activity, FinalDb db, int loginStyle) {
		mContext = activity.getApplicationContext();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		initButtionColor(loginStyle);
		fdb = db;
		this.loginStyle=loginStyle;
	}

	/**
	 * main_color is always read; button_color depends on the style. Both fall back to "#ffffff"
	 * when the configuration lacks the key.
	 */
	private void initButtionColor(int loginStyle){
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
		if (loginStyle == LOGIN_STYLE_2){
            button_color=ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
		}else {
			button_color = main_color;
		}
	}
	/**
	 * Used when no cache database is needed; fdb stays null, so getLoginPlat will pass a null
	 * database to Util.save.
	 */
	private MobileLoginUtil(Activity activity, int loginStyle) {
		this(activity, null, loginStyle);
	}

	/**
	 * @param activity 作为上下文
	 * @param db       本地缓存信息
	 */
    public static MobileLoginUtil getInstance(Activity activity, FinalDb db, int loginStyle) {
		// Only the first call builds the instance, using its activity and loginStyle. Later calls
		// keep that style and only replace fdb when db is non-null. For example, a first call with
		// LOGIN_STYLE_1 followed by a call with LOGIN_STYLE_2 still returns a LOGIN_STYLE_1
		// instance.
		if (mInstance == null) {
			mInstance = new MobileLoginUtil(activity, db, loginStyle);
		} else if (db != null) {
			fdb = db;
		}
		return mInstance;
	}

    public static MobileLoginUtil getInstance(Activity activity, int loginStyle) {
		// Later calls return the existing instance untouched; neither the style nor the database
		// changes.
		if (mInstance == null) {
			mInstance = new MobileLoginUtil(activity, loginStyle);
        }
        return mInstance;
    }

	/**
	 * 校验绑定
	 * 带入参数：
	 * email-请求的邮箱账号
	 * tel-请求的手机账号
	 * 请选择其中一个带入，有手机号带入手机号，没有则带入邮箱
	 * 返回参数：
	 * is_bind-绑定状态
	 */

	@Override
	public void checkBind(String mobile,String email, final IMobileLogin listener) {
		// Values are appended without URL encoding. The mobile number wins whenever it is
		// non-empty; only otherwise is the email sent.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_mobile_bind");
		if (!TextUtils.isEmpty(mobile)) {
			url += "&tel=" + mobile;
		} else {
			url += "&email=" + email;
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// Only a response that passes ValidateHelper is parsed; the first array element
				// supplies is_bind. A JSONException is printed and the listener is never called.
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					try {
						JSONArray jsonArray = new JSONArray(result);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String is_bind = JsonUtil.parseJsonBykey(jsonObject, "is_bind");
						if (listener != null) {
							listener.callBack(is_bind);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				showErrorToast();
				if (listener != null) {
					// The literal "errorResponse" lets callers tell a network failure apart from a
					// real is_bind value.
					listener.callBack("errorResponse");
				}
			}
		});
	}
	/**
	 * 发送手机验证码
	 *
	 * @param mobile   手机号
	 * @param operator 注册，登入，绑定，忘记密码 操作标记
	 * @param listener 手机短信状态监听
	 * @param path     接口地址
	 */
	@Override
	public void sendMobileCode(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view, String path) {
		// Delegates with empty captcha values, so no session_id or verify_code parameters are
		// added.
		sendMobileCode( mobile,  operator, bindPlatBean, listener, view, "", "", path);
	}


	/**
	 * 发送手机验证码
	 *
	 * @param mobile   手机号
	 * @param operator 注册，登入，绑定，忘记密码 操作标记
	 * @param listener 手机短信状态监听
	 */
	public void sendMobileCode(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view, String session_id, String verify_code,String path) {
        // Delegates with an empty area code, which the next overload omits from the URL.
        sendMobileCode( mobile,  operator, bindPlatBean, listener, view, session_id, verify_code,path, "");
    }
    public void sendMobileCode(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view, String session_id, String verify_code,String path, String areaCode) {

		// FORGET_BY_MOBILE skips local validation. Every other operator stops here, after
		// judgeMobile shows a toast, when the number is empty or fails CheckUtil.checkTEL; no
		// request is sent and the listener is not called.
		if (operator != FORGET_BY_MOBILE && !judgeMobile(mobile)){
			return;
		}
		// The countdown starts before the request is sent and only when a view is given;
		// mobile_view must be assigned first because countDown reads it.
		if (view != null){
			mobile_view = view;
            countDown(MOBILE_COUNTDOW);
        }
        // Each operator adds its own action parameter. For example, LOGIN_BY_MOBILE with mobile
        // 13800000000 yields the base URL plus "&action=login&mobile=13800000000". Operators
        // without a case, such as the email ones, send only the base URL. FORGET_BY_MOBILE reads
        // member_id and type from bindPlatBean, so it needs a non-null bean.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, path);
		switch (operator) {
			case REGISTER_BY_MOBILE:
				// The captcha pair is added only when both session_id and verify_code are
				// non-empty.
				if (!TextUtils.isEmpty(session_id) && !TextUtils.isEmpty(verify_code)) {
					url += "&session_id=" + session_id + "&verify_code=" + verify_code;
				}
				url += "&mobile=" + mobile + "&action=register";
				break;
			case BIND_BY_MOBILE:
				url += "&action=bind&mobile=" + mobile;
				break;
			case LOGIN_BY_MOBILE:
				url += "&action=login&mobile=" + mobile;
				break;
			case FORGET_BY_MOBILE_OLD:
				url += "&action=register&mobile=" + mobile;
				break;
			case FORGET_BY_MOBILE:
				if (!TextUtils.isEmpty(session_id) && !TextUtils.isEmpty(verify_code)) {
					url += "&session_id=" + session_id + "&verify_code=" + verify_code;
				}
				url += "&action=forget&member_id=" + bindPlatBean.getMember_id() + "&type=" + bindPlatBean.getType() + "&mobile=" + mobile;
				break;
			case RESET_BY_MOBILE:
				url += "&action=bind&mobile=" + mobile;
				break;
		}
        // The area code, when present, is appended last, whatever the operator.
        if (!Util.isEmpty(areaCode)) {
            url += "&area_code=" + areaCode;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
                // Only a rejected response with a non-null listener acts here: the view is reset,
                // the countdown stopped and null passed back. An accepted response calls nothing,
                // and with a null listener a rejected one leaves the countdown running.
                if (!ValidateHelper.isHogeValidData(mContext, result) && listener != null) {
                    if (view != null) {
                        Message msg = new Message();
                        // MOBILE_COUNTDOW_OVER makes the handler restore the resend text, colour
                        // and clickability at once.
                        msg.what = MOBILE_COUNTDOW_OVER;
                        handler.sendMessage(msg);
                        if (scheduledExecutorService != null) {
                            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                            TIME = 0;
                        }
                    }
					listener.callBack(null);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				// A network failure only shows a toast; the countdown keeps going and the listener
				// is not called.
				showErrorToast();
			}
		});

	}

    /**
     * Redraws the countdown views from messages sent by the countDown task, with the remaining
     * seconds in arg1. The no-argument Handler is bound to the looper of the thread that creates
     * this instance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
			// For the *_OVER messages arg1 is never set and is not used.
			int time = msg.arg1;
			switch (msg.what) {
				case MOBILE_COUNTDOW:
					// At 0 the resend text is restored without a number and the view is clickable
					// again; the break skips the numbered text below.
					if (time == 0) {
                        mobile_view.setTextColor(main_color);
                        mobile_view.setText(mContext.getString(R.string.user_send_again));
                        mobile_view.setClickable(true);
                        if (loginStyle == LOGIN_STYLE_2) {
                            mobile_view.setTextColor(main_color);
                        } else {
                            setStrokeBg(mobile_view, main_color);
                        }
                        break;
                    } else if (time == 59) {
                        mobile_view.setTextColor(gray_color);
                        mobile_view.setClickable(false);
                        if (loginStyle == LOGIN_STYLE_2) {
                            mobile_view.setTextColor(gray_color);
                        }else {
                            setStrokeBg(mobile_view, gray_color);
                        }
                    }
                    // For example, a tick with arg1 42 shows the resend string followed by "(42)".
                    mobile_view.setText(mContext.getString(R.string.user_send_again) + "(" + time + ")");

                    break;
                case MOBILE_COUNTDOW_OVER:
                    mobile_view.setTextColor(main_color);
                    mobile_view.setText(mContext.getString(R.string.user_send_again));
                    mobile_view.setClickable(true);
                    if (loginStyle == LOGIN_STYLE_2) {
                        mobile_view.setTextColor(main_color);
                    } else {
                        setStrokeBg(mobile_view, main_color);
                    }
                    break;
                // Same steps as the mobile branch, but the colour scheme of the border or text is
                // applied only when email_view has a tag; without a tag only the text and
                // clickability change.
                case EMAIL_COUNTDOW:
				if (time == 0) {
                    email_view.setTextColor(main_color);
                    email_view.setText(mContext.getString(R.string.new_email_send_again));
                    email_view.setClickable(true);
                    if (email_view.getTag() != null) {
                        if (loginStyle == LOGIN_STYLE_2) {
                            email_view.setTextColor(main_color);
                        } else {
                            setStrokeBg(email_view, main_color);
                        }
                    }
                    break;
                } else if (time == 59) {
                    email_view.setTextColor(gray_color);
                    email_view.setClickable(false);
                    if (email_view.getTag() != null) {
                        if (loginStyle == LOGIN_STYLE_2) {
                            email_view.setTextColor(gray_color);
                        } else {
                            setStrokeBg(email_view, gray_color);
                        }
                    }
                }
                email_view.setText(mContext.getString(R.string.new_email_send_again) + "(" + time + ")");

                break;
			// Sent by sendEmailCode when the server rejects the request, so the view becomes
			// usable again before the 60 seconds end.
			case EMAIL_COUNTDOW_OVER:
                email_view.setTextColor(main_color);
                email_view.setText(mContext.getString(R.string.new_email_send_again));
                email_view.setClickable(true);
                if (email_view.getTag() != null) {
                    if (loginStyle == LOGIN_STYLE_2) {
                        email_view.setTextColor(main_color);
                    } else {
                        setStrokeBg(email_view, main_color);
                    }
                }
                break;
            default:
                break;
        }

    }
};

	/**
	 * 验证验证码
	 *
	 * @param mobile       手机号
	 * @param email        邮箱账号
	 * @param verifyCode   认证码
	 * @param operatiorn   注册，登录，绑定，忘记密码 操作标记
	 * @param listener     回调
	 */
	@Override
	public void onValidateCodeAction(String mobile, String email, String verifyCode, final int operatiorn, final IMobileLogin listener) {
		// Passes a null bean, so the FORGET_BY_MOBILE and FORGET_BY_EMAIL operators, which read
		// member_id and type from the bean, need the six-argument form.
		onValidateCodeAction(mobile,email,verifyCode,operatiorn,null,listener);
	}
	/**
	 * 验证验证码
	 *
	 * @param mobile       手机号
	 * @param email        邮箱账号
	 * @param verifyCode   认证码
	 * @param operatiorn   注册，登录，绑定，忘记密码 操作标记
	 * @param listener 回调
	 */
	@Override
	public void onValidateCodeAction(String mobile, String email, String verifyCode, final int operatiorn,BindPlatBean bindPlatBean,final IMobileLogin  listener) {
		// Only verifycode goes through ConfigureUtils.getUrl's parameter map; the other values are
		// appended to the string as they are.
		Map<String,String> params = new HashMap<String, String>();
		params.put("verifycode",verifyCode);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_verifycode",params);
		// The register and bind groups send the mobile number when it is non-empty, otherwise the
		// email. The forget group adds member_id and type from the bean and the mobile only when
		// it is present. FORGET_BY_MOBILE_OLD checks with action=register.
		switch (operatiorn) {
			case REGISTER_BY_MOBILE:
			case REGISTER_BY_EMAIL:
				url +="&action=register";
				if (!TextUtils.isEmpty(mobile)){
					url +="&mobile="+mobile;

				}else {
					url +="&email="+email;
				}
				break;
			case BIND_BY_EMAIL:
			case BIND_BY_MOBILE:
			case RESET_BY_MOBILE:
			case RESET_BY_EMAIL:
                url += "&action=bind";
                if (!TextUtils.isEmpty(mobile)) {
                    url += "&mobile=" + mobile;

                } else {
                    url += "&email=" + email;
                }
                break;
            case LOGIN_BY_MOBILE:
                url += "&action=login&mobile=" + mobile;
                break;
            case FORGET_BY_MOBILE:
            case FORGET_BY_EMAIL:
                url += "&action=forget&member_id=" + bindPlatBean.getMember_id() + "&type=" + bindPlatBean.getType();
                if (!TextUtils.isEmpty(mobile)) {
                    url += "&mobile=" + mobile;
                }
                break;
            case FORGET_BY_MOBILE_OLD:
                url += "&action=register&mobile=" + mobile;
                break;

        }


		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				// Success requires a valid response whose first element has result "1"; the
				// listener then receives "success". It receives null for every other outcome: a
				// wrong code, a parse failure, a rejected response or a network error.
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					try {
						JSONArray lJSONArray = new JSONArray(result);
						JSONObject lJSONObject = lJSONArray.getJSONObject(0);
						String success = JsonUtil.parseJsonBykey(lJSONObject, "result");
						if("1".equals(success)){
							showToast("验证成功",100);
							if(listener!=null){
								listener.callBack("success");
							}
						} else{
							showToast(R.string.user_validatacode_error,100);
							if(listener!=null){
								listener.callBack(null);
							}
						}
					} catch (Exception e) {
						Util.log(TAG, "MonileLoginUtil--onValidateCodeAction:接口异常");
						e.printStackTrace();
						if(listener!=null){
							listener.callBack(null);
						}
					}
					
				}  else{
					if(listener!=null){
						listener.callBack(null);
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
				if(listener!=null){
					listener.callBack(null);
				}
			}
		});

	}

	/**
	 * 发送邮箱验证码
	 *
	 * @param email 邮箱账号
	 * @param operator 注册，绑定 操作标记
	 */
	@Override
	public void sendEmailCode(String email, int operator, boolean countDown, TextView view, BindPlatBean bindPlatBean) {
		// Assigned before countDown runs, because the email countdown reads this field and ignores
		// the view argument otherwise.
		email_view = view;
		// The email is appended raw after the base URL built with no parameter map.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mail_sendcode",null)+"&email="+email;

		// FORGET_BY_EMAIL reads member_id and type from bindPlatBean, so the bean must be non-null
		// for that operator; operators without a case send only the email.
		switch (operator) {
			case REGISTER_BY_EMAIL:
				url += "&action=register";
				break;
			case BIND_BY_EMAIL:
			case RESET_BY_EMAIL:
                url += "&action=bind";
                break;
            case FORGET_BY_EMAIL:
                url += "&action=forget&member_id=" + bindPlatBean.getMember_id() + "&type=" + bindPlatBean.getType();
                break;
        }
		// An email countdown disables email_view, so a view should be passed when countDown is set.
		if (countDown){
			// The countdown starts before the reply arrives; with countDown false the view is
			// stored but never redrawn.
			countDown(EMAIL_COUNTDOW);
		}
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				// This check uses isValidData rather than isHogeValidData. On failure the email
				// view is reset with EMAIL_COUNTDOW_OVER and the shared executor released; no
				// listener exists in this method.
				if (ValidateHelper.isValidData(mContext, result)) {
					showToast(R.string.user_send_success,0);
				}else{
                    Message msg = new Message();
                    msg.what = EMAIL_COUNTDOW_OVER;
                    handler.sendMessage(msg);
                    if (null != scheduledExecutorService) {
                        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                        TIME = 0;
                    }
                }
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * 注册，第三方登录带入标记创建一个新账户 ，绑定，忘记密码 绑定邮箱，手机
	 *
	 * @param platform_id  平台标记
	 * @param type         注册，登入，绑定，忘记密码，重置密码 操作标记
	 * @param key          密码或者验证码
	 * @param listener     回调方法
	 */
	@Override
	public void onBindAction(String platform_id, final String type, final String key, final IMobileLogin listener) {
		// Every onBindAction overload ends in the eight-argument form; those that do not take them
		// use actionSuccess true and a null ThirdBean.
		onBindAction(platform_id, type, null, null, key, listener);
	}

	@Override
	public void onBindAction(String platform_id, final String type, String avatar_url, String third_name, final IMobileLogin listener) {
		onBindAction(platform_id,type,avatar_url,third_name,null,listener);
	}

	@Override
	public void onBindAction(String platform_id, final String type, String avatar_url, String third_name, final String key, final IMobileLogin listener) {
		onBindAction(platform_id, type, avatar_url, third_name, key, listener,true,null);
	}

	public void onBindAction(String platform_id, final String type, String avatar_url, String third_name, final IMobileLogin listener, ThirdBean thirdBean) {
		onBindAction(platform_id, type, avatar_url, third_name, null, listener,true, thirdBean);
	}

	public void onBindAction(String platform_id, final String type, String avatar_url, String third_name, final String key, final IMobileLogin listener, boolean actionSuccess){
		onBindAction(platform_id, type, avatar_url, third_name, key, listener,actionSuccess,null);
	}

	/**
	 * Binds platform_id of the given type to the current account. With actionSuccess false the
	 * caller gets only a status string ("success", "error" or "fail") and must call it with a
	 * non-null listener. With actionSuccess true this method completes the flow itself.
	 */
	public void onBindAction(final String platform_id, final String type, String avatar_url, final String third_name, final String key, final IMobileLogin listener, final boolean actionSuccess, ThirdBean thirdBean) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform_id", platform_id);
		params.put("type", type);

        // The key travels as email_verifycode for "email" and as mobile_verifycode for "shouji";
        // for any other type, such as a third-party platform, it is not sent.
        if ("email".equals(type)) {
            params.put("email_verifycode", key);
        } else if ("shouji".equals(type)) {
            params.put("mobile_verifycode", key);
        }
        if (!TextUtils.isEmpty(avatar_url)) {
            params.put("avatar_url", avatar_url);
        }
        if (!TextUtils.isEmpty(third_name)) {
            params.put("third_name", third_name);
        }
        // When a ThirdBean is given, unionid is always sent, with an empty string if missing; the
        // bean itself is changed to hold that empty string.
        if (thirdBean != null) {
            if (thirdBean.getUnionid() == null) {
                thirdBean.setUnionid("");
            }
            params.put("unionid", thirdBean.getUnionid());
        }
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind", params);
        // Connectivity is checked after the URL is built; on failure any open dialog is closed and
        // the request is skipped without calling the listener.
        if (!Util.isConnected()) {
            dismissDialog();
            showToast(R.string.no_connection, 100);
            return;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {

                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    showToast(R.string.user_bind_success, 0);
                    // With actionSuccess false the caller only learns of success and the method
                    // stops before updating the member or opening any page.
                    if (!actionSuccess) {
                        listener.callBack("success");
                        return;
                    }
                    // For a mobile binding the bound number (platform_id) is pushed to
                    // MemberManager as the user's new mobile.
                    if (TextUtils.equals(type, "shouji")) {
                        MemberManager.onUserMobileUpdate(mContext, platform_id);
                    }
					try{
						JSONArray jsonArray = new JSONArray(result);
						JSONObject jsonObjectithin = jsonArray.getJSONObject(0);
						// An is_exist_password of "1", or a third-party name, means the account
						// already has a password: login screens are cleared and BIND_SUCCESS
						// posted. Otherwise a password setting page opens with the name, the code
						// and RESET_PASSWORD. Style 6 from "attrs/userLoginType" takes priority
						// over loginStyle.
						String pwdValidFlag = JsonUtil.parseJsonBykey(jsonObjectithin,"is_exist_password");
	                    if ("1".equals(pwdValidFlag) || !TextUtils.isEmpty(third_name)) {
	                        LoginConstant.clearAll();
	                        if (LoginUtil.getInstance(mContext).needCallback()) {
	                            LoginUtil.getInstance(mContext).post(new LoginEvent(mContext.getString(R.string.user_bind_success), LoginEvent.LOGIN_STATE.BIND_SUCCESS));
	                        }
	                    } else {
	                        Bundle data = new Bundle();
	                        data.putString(_NAME, platform_id);
	                        data.putString(_CODE, key);
	                        data.putInt(OPRATION_TYPE, RESET_PASSWORD);
	                        String insertProess = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
	                        if (TextUtils.equals("6", insertProess)) {//新设计第三方绑定过渡页style6
	                            Go2Util.goTo(mContext, Go2Util.join("userInfo", "ForgetPassWordStyle6", null), null, null, data);
	                        } else if (loginStyle == LOGIN_STYLE_2) {
	                            Go2Util.goTo(mContext, Go2Util.join("userInfo", "PasswordSettingStyle2", null), null, null, data);
	                        } else {
	                            Go2Util.goTo(mContext, Go2Util.join("userInfo", "PasswordSettingStyle1", null), null, null, data);
	                        }
	                    }
	                    // Reached after either branch; if the JSON cannot be parsed the listener
	                    // is not called.
	                    if (listener != null) {
	                        listener.callBack(null);
	                    }
					} catch (JSONException e){
						e.printStackTrace();
					}
                } else if (!actionSuccess) {
                    listener.callBack("error");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (!actionSuccess) {
                    listener.callBack("fail");
                }
            }
        });
    }


	/**
	 * 手机重绑定，将新的手机账号绑定的第三方登录
	 *
	 * @param phone_num    手机号
	 * @param verify_code  新的手机验证码
	 * @param listener     回调
	 */
	@Override
	public void onMobileRebindAction(String phone_num, String verify_code, final IMobileLogin listener) {
		// Parameters are the new mobile and its code. On a valid reply the listener gets the raw
		// response string and then LoginConstant.clearAll runs; a rejected reply calls nothing.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("new_mobile", phone_num);
		params.put("verifycode", verify_code);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_rebind", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
			return;
		}

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					if (listener != null) {
						listener.callBack(result);
					}
					LoginConstant.clearAll();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * 邮箱重绑
	 *
	 * @param email_num    新的邮箱账号
	 * @param verify_code  新的邮箱验证码
	 * @param listener     回调方法
	 */
	@Override
	public void onEmailRebindAction(String email_num, String verify_code, final IMobileLogin listener) {
		// Unlike the mobile rebind, this clears only the login activities and passes null to the
		// listener.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("new_email", email_num);
		params.put("verifycode", verify_code);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mail_rebind", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
			return;
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					LoginConstant.clearLoginActivities();
					if (listener != null) {
						listener.callBack(null);
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * Logs in with the credentials in bean. The dialog opens before the connectivity check, so the
	 * no-connection path closes it. type_name is UTF-8 encoded and left out if encoding throws.
	 * The push client id is added only when it is known.
	 */
	public void onLoginAction(final UserBean bean, final IMobileLogin listener) {
		if (bean == null) {
			return;
		}
		createDialog(mContext.getString(R.string.logining));

		Map<String, String> params = new HashMap<String, String>();
		params.put("member_name", bean.getMember_name());
		params.put("type", bean.getMark());
		params.put("platform_id", bean.getPlatform_id());
		params.put("nick_name", bean.getNick_name());
		try {
			params.put("type_name", Util.enCodeUtf8(bean.getName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("password", bean.getPassword());

		if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
			params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
		}

		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
			return;
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				dismissDialog();
				try {
					if (ValidateHelper.isHogeValidData(mContext, result)) {
						// The name saved as last_login_name comes from the request bean, since the
						// inner bean below has not been parsed yet.
						SharedPreferenceService.getInstance(mContext).put("last_login_name", bean.getMember_name());

						ArrayList<UserBean> list = JsonUtil.getSettingList(result);
						// This local bean hides the parameter: it is the user the server returned,
						// and it is what MemberManager and the listener receive. An empty list
						// throws and is swallowed, so the listener is not called.
						UserBean bean = list.get(0);
						MemberManager.onUserLogin(mContext, bean);
						if (listener != null) {
							listener.callBack(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

	/**
	 * 手机登入
	 *
	 * @param mobile     手机账号
	 * @param verifyCode 效验码
	 */
	@Override
	public void onLoginAction(final String mobile, String verifyCode) {
		// Same request as the other mobile login, but it has no listener: on success it closes the
		// login activities and posts LOGIN_SUCCESS when LoginUtil asks for callbacks.
		createDialog(mContext.getString(R.string.logining));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_name", mobile);
		params.put("mobile_verifycode", verifyCode);
		if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
			params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
			return;
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				dismissDialog();
				try {
					if (ValidateHelper.isHogeValidData(mContext, result)) {
						SharedPreferenceService.getInstance(mContext).put("last_login_name", mobile);
						ArrayList<UserBean> list = JsonUtil.getSettingList(result);
						UserBean bean = list.get(0);
						MemberManager.onUserLogin(mContext, bean);
						LoginConstant.clearLoginActivities();
						if (LoginUtil.getInstance(mContext).needCallback()) {
							LoginUtil.getInstance(mContext).post(new LoginEvent(mContext.getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				dismissDialog();
				showErrorToast();
			}
		});

	}
	/**
	 * With a null listener this behaves like the two-argument form. With a listener it hands back
	 * the parsed user and leaves closing screens and posting events to the caller, and it passes
	 * null on every failure path.
	 */
	public void onLoginAction(final String mobile, String verifyCode,final IMobileLogin listener) {
		createDialog(mContext.getString(R.string.logining));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_name", mobile);
		params.put("mobile_verifycode", verifyCode);
		if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
			params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
			return;
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			
			@Override
			public void successResponse(String result) {
				dismissDialog();
				try{
					if (ValidateHelper.isHogeValidData(mContext, result)) {
						SharedPreferenceService.getInstance(mContext).put("last_login_name", mobile);
						ArrayList<UserBean> list = JsonUtil.getSettingList(result);
						UserBean bean = list.get(0);
						MemberManager.onUserLogin(mContext, bean);
						if(listener==null){
							LoginConstant.clearLoginActivities();
							if(LoginUtil.getInstance(mContext).needCallback()){
								LoginUtil.getInstance(mContext).post(new LoginEvent(mContext.getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
							}
						}else{
							listener.callBack(bean);
						}
					}else{
						if(listener!=null){
							listener.callBack(null);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					if(listener!=null){
						listener.callBack(null);
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String result) {
				dismissDialog();
				showErrorToast();
				if(listener!=null){
					listener.callBack(null);
				}
			}
		});
		
	}

	/**
	 * 获取用户信息
	 *
	 * @param listener 回调方法
	 */
	@Override
	public void getUserInfo(final IMobileLogin listener) {
		// The response is parsed without a ValidateHelper check; any parse or index error is
		// printed and the listener is not called.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				try {
					ArrayList<UserBean> beans = JsonUtil.getSettingList(result);
					UserBean bean = beans.get(0);
					if (listener != null) {
						listener.callBack(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * 获取验证方式
	 *
	 * @param memberName
	 * @param listener
	 */
	@Override
	public void getValidatePlat(String memberName, final IMobileLogin listener) {
		// Lists the verification methods of an account. The reply may be an array of objects or an
		// array wrapping one: for example "[[{...},{...}]]" does not start with "[{", so the inner
		// array at index 0 is read. Each object becomes one BindPlatBean.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_select_verificationmode") + "&member_name=" + memberName;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					try {
						List<BindPlatBean> beans = new ArrayList<BindPlatBean>();

						JSONArray jsonArray = new JSONArray(result);
						if (!result.startsWith("[{")) {
							jsonArray = new JSONArray(result).getJSONArray(0);
						}
						for (int i = 0, count = jsonArray.length(); i < count; i++) {
							BindPlatBean bean = new BindPlatBean();
							bean.setType(JsonUtil.parseJsonBykey(jsonArray.getJSONObject(i), "type"));
							bean.setMember_id(JsonUtil.parseJsonBykey(jsonArray.getJSONObject(i), "member_id"));
							bean.setPlatform_id(JsonUtil.parseJsonBykey(jsonArray.getJSONObject(i), "platform_id"));
							bean.setIs_resetpassword_verifycode(JsonUtil.parseJsonBykey(jsonArray.getJSONObject(i), "is_resetpassword_verifycode"));
							beans.add(bean);
						}
						listener.callBack(beans);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A rejected response gives null; a network error only shows a toast.
					if (listener != null) {
						listener.callBack(null);
					}
				}

			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * 重新设置密码
	 *
	 * @param password   密码
	 * @param verifyCode 验证码
	 * @param bean       当前设置的第三发登入信息
	 * @param listener   监听方法(此方法用于处理 如： 继续绑定平台)
	 */
	@Override
	public void resetPassword(String password, String verifyCode, BindPlatBean bean, final IMobileLogin listener) {
		// bean must be non-null, because type and member_id come from it. Only a valid reply calls
		// the listener, with an empty string.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		params.put("type", bean.getType());
		params.put("verifycode", verifyCode);
		params.put("member_id", bean.getMember_id());
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_reset_forgetpassword", params);

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					listener.callBack("");
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * 解除所绑定的账号
	 *
	 * @param type         字符包含：邮箱（email）或手机号（shouji）或第三方字符串（qq,weixin...）
	 * @param platformId   邮箱或手机
	 * @param listener     回调方法 用于移除当前项的名称
	 */
	@Override
	public void onUnbindAction(String type, String platformId, final IMobileLogin listener) {
		// Removal counts only when the response passes validation and also contains the text
		// "success"; only then are the toast and the callback shown.
		createDialog(mContext.getString(R.string.user_unbinding));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("platform_id", platformId);
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_third_unbind", params);
		LogUtil.i(TAG,"onUnbindAction url is "+url);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					if (result.contains("success")) {
						showToast(R.string.user_unbind_success, 0);
						if (listener != null) {
							listener.callBack(null);
						}
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

	/**
	 * 获取登录平台列表并缓存
	 */
	@Override
	public void getLoginPlat(final IMobileLogin listener) {
		// access_token is appended with no value.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant") + "&access_token=";

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isValidData(mContext, result)) {
					// The raw response is cached in fdb under the request URL before it is parsed,
					// so the cache is written even when parsing later fails.
					Util.save(fdb, DBListBean.class, result, url);
					try {
						ArrayList<UserBean> beans = JsonUtil.getSettingList(result);
						if (listener != null) {
							listener.callBack(beans);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.callBack(null);
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	/**
	 * 第三方登陆 设置密码
	 *
	 * @param password 密码
	 */
	@Override
	public void setPassword(String password) {
		// On success it records that a password now exists by setting Variable.IS_EXIST_PASSWORD
		// to "1", clears the login activities and posts LOGIN_SUCCESS.
		createDialog(mContext.getString(R.string.user_setting));
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_third_band_modify");
		try {
			// If encoding throws, the request is sent with no password parameter.
			url += "&password=" + Util.enCodeUtf8(password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				dismissDialog();
				if (ValidateHelper.isValidData(mContext, result)) {
					showToast(R.string.user_pwd_setsuccess,0);
					LoginConstant.clearLoginActivities();
					Variable.IS_EXIST_PASSWORD = "1";
					if (LoginUtil.getInstance(mContext).needCallback()) {
						LoginUtil.getInstance(mContext).post(new LoginEvent(mContext.getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

	/**
	 * Only non-empty fields are sent, and the password pair only when both old and new passwords
	 * are given. The birthday travels under the key "brithday" as written. If encoding the
	 * nickname fails, the raw nickname is sent.
	 */
	public void changeUserInfo(String nickname, String sex, String birthday, String oldPsw, String newPsw, final IMobileLogin listener) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(nickname)) {
			try {
				nickname = Util.enCodeUtf8(nickname);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("nick_name", nickname);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		if (!TextUtils.isEmpty(birthday)) {
			params.put("brithday", birthday);
		}
		if (!TextUtils.isEmpty(newPsw) && !TextUtils.isEmpty(oldPsw)) {
			params.put("password", newPsw);
			params.put("old_password", oldPsw);
		}

		createDialog(mContext.getString(R.string.user_updating));
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					try {
						ArrayList<UserBean> list = JsonUtil.getSettingList(result);
						UserBean bean = list.get(0);
						if (bean != null) {
							MemberManager.onUserInfoUpdate(mContext, bean);
							showToast(R.string.user_update_success, 102);
						} else {
							showToast(R.string.user_update_fail, 101);
						}
						if (listener != null) {
							listener.callBack(null);
						}
						//加积分以及弹窗
						if (!TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit())) {
                            // The credit popup appears only when copywriting_credit is non-empty
                            // and is neither "false" nor "0"; it runs after the listener has been
                            // called.
                            ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				dismissDialog();

				// Chooses the same messages as showErrorToast, inline.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				} else {
					showToast(R.string.no_connection, 100);
				}
			}
		});
	}

    /**
     * 获取验证图片
     *
     * @param listener
     */
    @Override
    public void getIndentifyImg(final IMobileLogin listener) {
        // Fetches a captcha image description; LoginJsonUtil turns a valid response into a
        // GraphCodeBean for the listener, and getIdentifyBitmap can then decode it.
        createDialog(mContext.getString(R.string.user_geting_code));
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/verifycode");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					GraphCodeBean bean = LoginJsonUtil.getGraphCode(result);
					if (listener != null) {
						listener.callBack(bean);
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

    public void cancleUserInfo(final IMobileLogin listener) {
        // Any successful HTTP response calls the listener with null; the body is not validated.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_cancel");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (listener != null) {
					listener.callBack(null);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				showErrorToast();
			}
		});
	}

	@Override
	public Bitmap getIdentifyBitmap(String str) {
		// BitmapFactory.decodeByteArray returns null when the decoded bytes are not an image, so
		// callers must handle a null Bitmap.
		byte[] bytes = Base64.decode(str);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Override
	public boolean valideJudge(String mobile, String code) {
        // The mobile number is checked first, so at most one toast appears: either the number
        // error or the empty-code error.
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.user_validatecode_empty, 0);
            return false;
        }
        return true;
    }

    @Override
    public boolean judgeMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || !CheckUtil.checkTEL(mobile)) {
            showToast(R.string.user_mobile_error, 0);
            return false;
        }
        return true;
    }

	@Override
	public boolean judgeEmail(String email) {
		if (TextUtils.isEmpty(email) || !CheckUtil.checkEMAIL(email)) {
			showToast(R.string.user_email_error, 0);
			return false;
		}
		return true;
	}

    public void setSolideBg(View view) {
        // An opaque ARGB colour is a negative int, e.g. 0xFFFFFFFF is -1, so this test holds for
        // opaque colours as well as for an unset 0, and the colours are then re-read from
        // configuration.
        if (button_color<=0){
            initButtionColor(loginStyle);
        }
        setSolideBg(view, button_color);
    }

    public void setSolideBg(View view, int color) {
        // Corner radius of 5 dip, converted to pixels by Util.toDip.
        ThemeUtil.setSolideBg(view, color, Util.toDip(5));
    }

    public void setSolideBg(View view, int color, int radioDips) {
        // -1 selects button_color. Opaque white 0xFFFFFFFF is also -1, so passing white gives
        // button_color.
        if(color == -1){
            ThemeUtil.setSolideBg(view, button_color, Util.toDip(radioDips));
        }else{
            ThemeUtil.setSolideBg(view, color, Util.toDip(radioDips));
        }
    }

    public void setStrokeBg(View view) {
        setStrokeBg(view, main_color);
    }

    public void setStrokeBg(View view, int color) {
        ThemeUtil.setStrokeBg(view, color, Util.toDip(5));
    }

    public void setStrokeBg(View view, int color, int width) {
        ThemeUtil.setStrokeBg(view, color, width);
    }

    /**
     * 监听EditTexts的输入框
     *
     * @param button
     * @param editTexts
     */
    public void listenEditView(final Button button, final EditText... editTexts) {
        // Each field gets a watcher that enables the button only when every field is non-empty;
        // with no fields nothing is attached.
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputed over all fields on every edit, because a watcher does not know
                    // the state of the other fields.
                    boolean isEnable = !TextUtils.isEmpty(editTexts[0].getText().toString());
                    for (int n = 1; n < editTexts.length; n++) {
                        isEnable &= !TextUtils.isEmpty(editTexts[n].getText().toString());
                    }
                    enableButton(button, isEnable);
                }
            });
        }
	}

	public void listenEditView(final Button button, final View view, final EditText... editTexts) {
		for (int i = 0; i < editTexts.length; i++) {
			editTexts[i].addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					checkBtnState(button,view,editTexts);
				}
			});
		}
	}

	/**
	 * editTexts[0] is read directly, so at least one field is required. When view is visible it
	 * must also be selected before the button is enabled; a hidden or null view is ignored.
	 */
	public void checkBtnState(Button button, View view, EditText... editTexts) {
		boolean isEnable = !TextUtils.isEmpty(editTexts[0].getText().toString());
		for (int n = 1; n < editTexts.length; n++) {
			isEnable &= !TextUtils.isEmpty(editTexts[n].getText().toString());
		}
		if (view != null && view.getVisibility() == View.VISIBLE) {
			isEnable &= view.isSelected();
		}
		enableButton(button, isEnable);
	}

	public void enableButton(View view, boolean enabled) {
		// Returning early when the state is unchanged avoids redrawing the background on every
		// keystroke. A disabled button keeps its fill colour but drops to 0.6 alpha.
		if (enabled == view.isEnabled()) {
            return;
        }
		setSolideBg(view);
        view.setEnabled(enabled);
		if (enabled) {
			view.setAlpha(1.0F);
		} else {
			view.setAlpha(0.6F);
		}
	}

	public void enableSendCode(TextView tv, boolean enabled) {
        // Returning early when the state is unchanged avoids restyling. Enabled views use
        // main_color for border and text, disabled ones gray_color.
        if (enabled == tv.isEnabled()) {
            return;
        }
        if (enabled) {
            setStrokeBg(tv, main_color);
            tv.setTextColor(main_color);
        } else {
            setStrokeBg(tv, gray_color);
            tv.setTextColor(gray_color);
        }
        tv.setEnabled(enabled);
    }

	public static final int MOBILE_COUNTDOW = 1;
	public static final int EMAIL_COUNTDOW = 2;
	public static final int MOBILE_COUNTDOW_OVER = 3;
    public static final int EMAIL_COUNTDOW_OVER = 4;
    public static final int MOBILE_REQUEST_CODE = 11;
	public static final int EMAIL_REQUEST_CODE = 12;

    /**
     * Starts a 60-step countdown for the send-code view matching what. Mobile and email share TIME
     * and the executor, so starting one stops any countdown already running for the other.
     */
    public void countDown(final int what) {
        if (handler == null){
            return;
        }
		// Captured once, so later changes to email_view or mobile_view do not redirect a running
		// countdown.
		final TextView countView = what == EMAIL_COUNTDOW ? email_view : mobile_view;
		try {
			// The view for this countdown (email_view or mobile_view) must already be set; if it
			// is null the NullPointerException lands in the catch below and no countdown starts.
			countView.setClickable(false);
			TIME = 60;
			// Releasing the old task first keeps two tasks from decrementing TIME together.
			if (scheduledExecutorService != null) {
				ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
			}
            // With TIME at 60 the messages carry 59, 58 and so on down to 0. The next run takes
            // TIME to -1, sends one more 0, releases the executor and leaves TIME at 0.
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = what;
                    TIME--;
                    if (TIME < 0) {
						msg.arg1 = 0;
						ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
						TIME = 0;
						countView.setClickable(true);
					} else {
						msg.arg1 = TIME;
					}
					handler.sendMessage(msg);
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            if (scheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                scheduledExecutorService = null;
                TIME = 0;
                countView.setClickable(true);
            }
        }
    }

    /**
     * Stops a running countdown, e.g. when its screen closes. The views are not reset, so a view
     * stays unclickable until it is reconfigured.
     */
    public void destory() {
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
            TIME = 0;
        }
    }

    /**
     * 创建一个progressDialog
     */
    private void createDialog(String text) {
        // Closing the old dialog first keeps one reference per instance; creation errors are
        // printed and leave mDialog as it was after dismissDialog.
        if (mDialog != null) {
            dismissDialog();
        }
        try {
            mDialog = CustomDialog.showProgressDlg(mContext, "", text, false, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁progressDialog
     */
    private void dismissDialog() {
        // When Util.isActivityRun reports false, nothing is dismissed and mDialog keeps its value
        // until a later call succeeds.
        if (!Util.isActivityRun(mContext)) {
            return;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Picks the no-connection message when the device is offline and the generic connection error
     * otherwise.
     */
    public void showErrorToast() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            showToast(R.string.error_connection, 100);
        }
    }

	public void showToast(int msg, int num) {
		// The third argument is fixed at 0; num is passed through to CustomToast unchanged.
		CustomToast.showToast(mContext, msg, 0, num);
	}

	public void showToast(String msg, int num) {
		CustomToast.showToast(mContext, msg, 0, num);
	}

	/**
	 * Uses the default "userInfo/m_mobile_sendcode" path without captcha values.
	 */
	@Override
	public void sendMobileCode(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view) {
		sendMobileCode( mobile,  operator, bindPlatBean, listener, view,"", "","userInfo/m_mobile_sendcode");
	}

	/**
	 * Same default path, but forwards the captcha session_id and verify_code, which only the
	 * REGISTER_BY_MOBILE and FORGET_BY_MOBILE branches use.
	 */
	@Override
	public void sendMobileCode2(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view, String session_id, String verify_code) {
		sendMobileCode( mobile,  operator, bindPlatBean, listener, view,session_id, verify_code,"userInfo/m_mobile_sendcode");
	}

    /**
     * The type of result depends on the call: a status String, a UserBean, a List of beans, a
     * GraphCodeBean, the raw response or null, so each caller must know which method it answers.
     */
    public interface IMobileLogin {
        void callBack(Object result);
    }
}
