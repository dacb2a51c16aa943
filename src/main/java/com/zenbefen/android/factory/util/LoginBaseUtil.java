/*
 * Signs the member out on the device in a fixed order: Util.loginOut, then
 * MemberManager.onUserInfoClear, then the listener. A logout request to the server can be fired as
 * well, and the local steps never wait for it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.util.HGLNet;

/**
 * Logging the member out.
 */
public class LoginBaseUtil {

    /**
     * Clears the signed-in member on this device (token, saved user, member info) and tells the
     * listener.
     *
     * @param notifyServer also tell the server ("userInfo/m_logout"), without waiting for it
     */
    public static void loginOut(Context context, boolean notifyServer, LoginOutListener listener) {
        if (notifyServer) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_logout");
            // The empty success callback and null error listener mean the server's answer, or its
            // failure, changes nothing here.
            DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                }
            }, null);
        }
        Util.loginOut(context);
        MemberManager.onUserInfoClear();
        // A null listener is allowed; the local logout has already finished by this point.
        if (listener != null) {
            listener.loginOutSuccess();
        }
    }
}
