/*
 * Declares the account operations on phone and e-mail: checking bindings, sending and validating
 * codes, binding, rebinding and unbinding platforms, logging in, fetching user info, resetting or
 * setting passwords, and the picture captcha. Most calls report back through an IMobileLogin
 * listener instead of a return value. Only valideJudge, judgeMobile, judgeEmail and
 * getIdentifyBitmap answer directly.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.util.MobileLoginUtil.IMobileLogin;

/**
 * Phone/e-mail login, bind and verification-code actions (implemented by MobileLoginUtil).
 */
public interface IMobileLoginUtil {

    void checkBind(String mobile, String email, IMobileLogin listener);

    void sendMobileCode(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view, String path);

    void onValidateCodeAction(String mobile, String email, String verifyCode, int operatiorn, IMobileLogin listener);

    /**
     * This overload adds a BindPlatBean between the operation code and the listener.
     */
    void onValidateCodeAction(String mobile, String email, String verifyCode, int operatiorn, BindPlatBean bindPlatBean, IMobileLogin listener);

    void sendEmailCode(String email, int operator, boolean countDown, TextView view, BindPlatBean bindPlatBean);

    /**
     * In this overload the third String is key, while in the next two the third is avatar_url, so
     * arguments must match the chosen overload.
     */
    void onBindAction(String platform_id, String type, String key, IMobileLogin listener);

    void onBindAction(String platform_id, String type, String avatar_url, String third_name, IMobileLogin listener);

    void onBindAction(String platform_id, String type, String avatar_url, String third_name, String key, IMobileLogin listener);

    void onMobileRebindAction(String phone_num, String verify_code, IMobileLogin listener);

    void onEmailRebindAction(String email_num, String verify_code, IMobileLogin listener);

    void onLoginAction(String mobile, String verifyCode);

    void getUserInfo(IMobileLogin listener);

    void getValidatePlat(String memberName, IMobileLogin listener);

    void resetPassword(String password, String verifyCode, BindPlatBean bean, IMobileLogin listener);

    void onUnbindAction(String type, String platformId, IMobileLogin listener);

    void getLoginPlat(IMobileLogin listener);

    void setPassword(String password);

    void getIndentifyImg(IMobileLogin listener);

    Bitmap getIdentifyBitmap(String str);

    boolean valideJudge(String mobile, String code);

    boolean judgeMobile(String mobile);

    boolean judgeEmail(String email);

    void sendMobileCode(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view);

    /**
     * Unlike the sendMobileCode overloads, this one also takes a session_id and a verify_code.
     */
    void sendMobileCode2(String mobile, int operator, BindPlatBean bindPlatBean, IMobileLogin listener, TextView view, String session_id, String verify_code);
}
