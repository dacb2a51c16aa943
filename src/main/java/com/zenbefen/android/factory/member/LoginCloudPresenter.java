/*
 * Builds a parameter map from the member's profile fields and the device token and posts it once
 * through the caller's DataRequestUtil. The response is only logged, so callers never learn the
 * outcome.
 */
package com.zenbefen.android.factory.member;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Reports the signed-in member to the cloud user service after login or a profile change.
 */
public class LoginCloudPresenter {

    private static final String TAG = "LoginCloudPresenter";

    /** Config api key of the cloud user service; nothing is sent when the config lacks it. */
    public static final String CLOUD_USER_INFO = "cloudUser/user_info";

    /**
     * Returns silently for a null user or a missing URL; past those checks dataRequestUtil must be
     * non-null.
     */
    public static void postUserInfo(UserBean userBean, DataRequestUtil dataRequestUtil) {
        if (userBean == null) {
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, CLOUD_USER_INFO);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Null profile fields become empty strings, so every profile key is always sent.
        params.put("member_id", nonNull(userBean.getMember_id()));
        params.put("member_name", nonNull(userBean.getMember_name()));
        params.put("nick_name", nonNull(userBean.getNick_name()));
        params.put("mobile", nonNull(userBean.getMobile()));
        params.put("email", nonNull(userBean.getEmail()));
        params.put("avatar", nonNull(userBean.getAvatar()));
        params.put("type", nonNull(userBean.getType()));
        // Passed as it stands, unlike the profile fields, so a null token is not replaced.
        params.put("device_token", Variable.DEVICE_TOKEN);
        dataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Log.d(TAG, "user info posted: " + response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Log.w(TAG, "user info not posted: " + error);
            }
        }, params);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
