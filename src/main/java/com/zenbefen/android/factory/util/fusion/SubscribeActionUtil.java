/*
 * Sends a subscribe or unsubscribe request for a site id and keeps the last known state per id in
 * the static subscribeMap. goSubscribe reads its inputs from a Bundle and either starts login or
 * calls onSubscribeAction. onSubscribeAction posts the request and passes the response through
 * getValidateData, which turns it into a keyword, a data string or null. On success it updates the
 * map, the listener, toasts, the refresh event and member credits. Every write to subscribeMap
 * here also stamps the current time into Variable.Mix12SubscribeRefreshTime.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActionUtil {


    /**
     * Maps a site id to whether it is subscribed. Both add and successful responses in
     * onSubscribeAction write it.
     */
    public static  HashMap<String, Boolean> subscribeMap = new HashMap<String, Boolean>();
    /**
     * Filled only by addCare and emptied only by clear; nothing in this class reads it.
     */
    public static  HashMap<String, Boolean> careMap=new HashMap<String, Boolean>();
    public static void  addCare(String key,Boolean isCare){
        careMap.put(key,isCare);
    }
    public static void add(String key, Boolean isSubscribe) {
        subscribeMap.put(key, isSubscribe);
        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
    }

    /**
     * Empties both maps and stamps the refresh time, so a cleared state counts as a change just
     * like add.
     */
    public static void clear() {
        subscribeMap.clear();
        careMap.clear();
        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
    }

    /**
     * The "isSubsbried" key is spelled exactly as setSubscribeEvent writes it. When it is missing,
     * getBoolean gives false, which means a subscribe is requested.
     */
    public static void goSubscribe(final Context mContext, Bundle bundle, final ISubscribeCallback listener) {
        String sign = bundle.getString("sign");
        String className = bundle.getString("className");
        boolean subscribeNeedLogin = bundle.getBoolean("subscribeNeedLogin", true);//需要登录才能订阅 默认需要
        String id = bundle.getString("id");
        boolean isSubscribed = bundle.getBoolean("isSubsbried");
        boolean subscribeNeedSendEvent = bundle.getBoolean("subscribeNeedSendEvent", true);//订阅后需要发送刷新订阅列表的事件 默认需要,特殊情况不需要
        // Login is required only when subscribeNeedLogin is true and no user token is stored. The
        // login callback is empty, so the subscription is not sent after login and the caller has
        // to trigger it again.
        if (subscribeNeedLogin && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {

                }
            });
            return;
        }
        onSubscribeAction(mContext, subscribeNeedSendEvent, id, isSubscribed, listener);
    }


    /**
     * A null bundle is replaced by a new one. A passed bundle has its id, subscribeIsfooterRefresh
     * and isSubsbried keys overwritten before it is posted.
     */
    public static void setSubscribeEvent(Bundle bundle, boolean isfooterRefresh, boolean isSubsbried, String id) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("id", id);
        bundle.putBoolean("subscribeIsfooterRefresh", isfooterRefresh);
        bundle.putBoolean("isSubsbried", isSubsbried);
        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
    }

    /**
     * isSubscribed is the state before the request, so true sends operation "unsub" and false
     * sends "sub" for site_id.
     */
    private static void onSubscribeAction(final Context mContext, final boolean needSendEvent, final String id, final boolean isSubscribed, final ISubscribeCallback listener) {
        if (listener != null) {
            listener.startSubscribe(true);
        }
        String url;
        HashMap<String, Object> param = new HashMap<>();
        param.put("operation", isSubscribed ? "unsub" : "sub");
        param.put("site_id", id);
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (Util.isEmpty(response)) {
                    if (listener != null) {
                        listener.subscribeError(isSubscribed, null);
                    }
                    CustomToast.showToast(mContext, "请求失败", 0);
                } else {
                    // getValidateData has already toasted any server error message, so only the
                    // listener is told here.
                    String data = getValidateData(mContext, response);
                    if (TextUtils.isEmpty(data)) {
                        if (listener != null) {
                            listener.subscribeError(isSubscribed, null);
                        }
                        return;
                    }
                    try {
                        // The new state comes from the server's "is_subscribe". Only "1" counts as
                        // subscribed. If data is "repeat" or "success" rather than JSON, the new
                        // state is taken from the requested operation.
                        String is_subscribe = (TextUtils.equals("repeat", data) || TextUtils.equals("success", data))
                                ? (isSubscribed ? "0" : "1")
                                : new JSONObject(data).optString("is_subscribe");
                        // Example: a "sub" request (isSubscribed false) that gets error_code 10007
                        // yields "repeat". is_subscribe then becomes "1", the map stores true and
                        // the "subscribed" toast is shown.
                        subscribeMap.put(id, TextUtils.equals("1", is_subscribe));
                        if (listener != null) {
                            listener.subscribeSuccess(TextUtils.equals("1", is_subscribe), data);
                        }
                        if (TextUtils.equals("1", is_subscribe)) {
                            CustomToast.showToast(mContext, "订阅成功", 0);
                        } else {
                            CustomToast.showToast(mContext, "取消订阅成功", 0);
                        }
                        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
                        if (needSendEvent) {
                            setSubscribeEvent(null, false, TextUtils.equals("1", is_subscribe), id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs for every validated response to a "sub" request, including one whose
                    // data failed to parse.
                    if (!isSubscribed) {// 是否是已经订阅 false是没有订阅
                        CCMemberCreditUtil.creditOpration("first_sure_add" , null);
                        CCMemberCreditUtil.creditOpration("fusion_subscribe", null);
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                if (listener != null) {
                    listener.subscribeError(isSubscribed, null);
                }
                CustomToast.showToast(mContext, "请求失败", 0);
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, param);
    }


    /**
     * Returns "repeat" for error_code 10007. For code 0 it returns "success" when the raw text
     * contains "success_message" anywhere, otherwise the "data" value. Any other code toasts
     * error_message and returns null, as do empty or malformed input.
     */
    private static String getValidateData(Context mContext, String response) {
        try {
            if (Util.isEmpty(response)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(response);
            String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
            // 10007重复添加
            if ("10007".equals(error_code)) {
                return "repeat";
            }
            if (TextUtils.equals("0", error_code)) {
                if (response.contains("success_message")) {
                    CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(jsonObject, "success_message"), 0);
                    return "success";
                }
                return JsonUtil.parseJsonBykey(jsonObject, "data");
            } else {
                CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(jsonObject, "error_message"), 0);
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


}
