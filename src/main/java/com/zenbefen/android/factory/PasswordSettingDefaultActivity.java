/*
 * Finishes a registration by sending the chosen password to the register API, together with the
 * account name and verification code from the launch extras. onCreate pre-fills the password field
 * from the extras. save is reached through the parent's button handler, only with a non-empty
 * password. On a valid answer the first user in it is handed to MemberManager, all login screens
 * are closed and a login-success event is posted when one is wanted. An invalid answer, a parse
 * failure or a network error leaves the screen open.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * Last step of a registration, once its code is accepted: RegisterBaseActivity for a phone
 * ("mobile", "code", maybe "password", "opration_type" 1), EmailConfirmStyle1Activity for an
 * e-mail ("email", "code", "opration_type" 2). The password typed in goes with them to
 * "userInfo/m_register"; the new member it answers is signed in and the login flow ends.
 */
public class PasswordSettingDefaultActivity extends PasswordSettingStyle1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate must run first, because it sets the layout that holds the field.
        // The password passed in the extras, if any, is then put into that field.
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.user_password_et)).setText(bundle.getString("password"));
    }

    @Override
    protected void save(String password) {
        // Any operation type other than the e-mail one is treated as a phone registration. "type",
        // "member_name" and the key of the code parameter all follow this one flag.
        boolean byEmail = bundle.getInt(MobileLoginUtil.OPRATION_TYPE) == MobileLoginUtil.REGISTER_BY_EMAIL;
        Map<String, String> params = new HashMap<>();
        // For example, an e-mail registration sends type=email, member_name=the address and
        // email_verifycode=the code. A phone registration sends type=shouji, member_name=the
        // number and mobile_verifycode=the code.
        params.put("type", byEmail ? "email" : "shouji");
        params.put("member_name", byEmail ? bundle.getString("email") : bundle.getString("mobile"));
        params.put(byEmail ? "email_verifycode" : "mobile_verifycode", bundle.getString("code"));
        params.put("password", password);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_register");
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An answer that fails validation ends here: nothing is stored and no screen is
                // closed.
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                try {
                    // The new member is the first element of the parsed list. An empty list or a
                    // parse error throws; it is printed and returns before the success toast, so
                    // no login screen is closed.
                    UserBean bean = JsonUtil.getSettingList(result).get(0);
                    MemberManager.onUserRegister(mContext, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                showToast(R.string.user_register_success, 0);
                // The login screens are closed only after the member has been stored, so a failed
                // registration never leaves the user outside the flow.
                LoginConstant.clearLoginActivities();
                // The event is posted only when LoginUtil reports that a result is wanted;
                // otherwise the closed screens are the only outcome.
                if (LoginUtil.getInstance(mContext).needCallback()) {
                    LoginUtil.getInstance(mContext).post(new LoginEvent(getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A request failure only shows the error, and the screen stays open so the same
                // password can be sent again.
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }
}
