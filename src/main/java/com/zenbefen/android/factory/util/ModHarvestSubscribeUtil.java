/*
 * Subscribes to or unsubscribes from a subscription account identified by id, using the
 * "har_to_subscribe" URL from the api_data config. goSetSubscribe and goRemoveSubscribe check the
 * user token. Without one they call setUnregister(true) on the login helper, open the login flow,
 * and run the request after a successful login, passing true to startSubscribe. With a token they
 * pass false and post right away. setSubscribe and removeSubscribe build the URL, post the
 * operation, map the reply onto next or error, and record a statistics event.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ModHarvestSubscribeUtil {
    /**
     * The boolean passed to startSubscribe tells whether a login just happened: true after a
     * successful login, false when a token was already present or the login was cancelled.
     */
    public static void goSetSubscribe(final Context context, final Map<String, String> api_data, final String id, String type, final ISubscribeLustener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).setUnregister(true);
            LoginUtil.getInstance(context)
                    .goLogin("harvest", type, new ILoginListener(type) {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (listener != null) {
                                listener.startSubscribe(true);
                            }
                            setSubscribe(context, api_data, id, listener);
                        }

                        // A cancelled login still calls startSubscribe(false) but sends no
                        // request, so the listener then gets neither next nor error.
                        @Override
                        public void onLoginCancel(Context context) {
                            listener.startSubscribe(false);
                        }
                    });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            setSubscribe(context, api_data, id, listener);
        }
    }

    /**
     * Same gating as goSetSubscribe, ending in removeSubscribe instead of setSubscribe.
     */
    public static void goRemoveSubscribe(final Context context, final Map<String, String> api_data, final String id, String type, final ISubscribeLustener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).setUnregister(true);
            LoginUtil.getInstance(context)
                    .goLogin("harvest", type, new ILoginListener(type) {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (listener != null) {
                                listener.startSubscribe(true);
                            }
                            removeSubscribe(context, api_data, id, listener);
                        }

                        @Override
                        public void onLoginCancel(Context context) {
                            listener.startSubscribe(false);
                        }
                    });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            removeSubscribe(context, api_data, id, listener);
        }
    }

    /**
     * 只针对订阅号接口
     *
     * @param mContext
     * @param api_data
     * @param id
     * @param listener
     */
    public static void setSubscribe(final Context mContext, final Map<String, String> api_data, final String id, final ISubscribeLustener listener) {
        String url = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(url) && (url.endsWith("/") || url.endsWith("="))) {
            url = url + id;
        } else {
            url = url + "/" + id;
        }
        // ConfigureUtils.getUrl runs after the id is joined, so it sees the full address including
        // the id.
        url = ConfigureUtils.getUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "sub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // An empty reply is an error reported with the raw reply and a fixed toast, and no
                // statistics event is sent for it.
                if (Util.isEmpty(s)) {
                    if (listener != null) {
                        listener.error(s);
                    }
                    CustomToast.showToast(mContext, "操作失败", 0);
                } else {
                    String json = ModHarvestJsonUtil.isValidateData(mContext, s);
                    // A validated result of "repeat" is passed to error as that string so callers
                    // can tell it apart from a plain failure, which arrives as error(null);
                    // neither of these paths shows a toast here.
                    if (TextUtils.equals("repeat", json)) {
                        if (listener != null) {
                            listener.error(json);
                        }
                        return;
                    }
                    if ("failure".equals(json)) {
                        if (listener != null) {
                            listener.error(null);
                        }
                        return;
                    }

                    // Only a reply that is neither empty, "repeat" nor "failure" reaches next and
                    // the follow statistics event below.
                    if (listener != null) {
                        listener.next();
                    }
                    /*** 统计 */
                    ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("Statitics_Action_Name"), "", "订阅号", "订阅号_关注");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The follow event is recorded even when the request fails at transport level,
                // unlike the empty, "repeat" and "failure" replies in the success handler.
                ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("Statitics_Action_Name"), "", "订阅号", "订阅号_关注");
                if (listener != null) {
                    listener.error(null);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }

            }
        }, params);
    }

    /**
     * Unsubscribe counterpart of setSubscribe with the same URL rules and reply mapping. It posts
     * operation=unsub and reports an empty reply as error(null) instead of the raw reply. It sends
     * the unfollow event before next, with statisticsPreAction as the second key, and sends no
     * event when the transport fails.
     */
    public static void removeSubscribe(final Context mContext, final Map<String, String> api_data, final String id, final ISubscribeLustener listener) {
        String url = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(url) && (url.endsWith("/") || url.endsWith("="))) {
            url = url + id;
        } else {
            url = url + "/" + id;
        }
        url = ConfigureUtils.getUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (Util.isEmpty(s)) {
                    CustomToast.showToast(mContext, "操作失败", 0);
                    if (listener != null) {
                        listener.error(null);
                    }
                } else {
                    String json = ModHarvestJsonUtil.isValidateData(mContext, s);
                    if (TextUtils.equals("repeat", json)) {
                        if (listener != null) {
                            listener.error(json);
                        }
                        return;
                    }
                    if ("failure".equals(json)) {
                        if (listener != null) {
                            listener.error(null);
                        }
                        return;
                    }
                    ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("statisticsPreAction"), "", "订阅号", "订阅号_取消关注");
                    if (listener != null) {
                        listener.next();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (listener != null) {
                    listener.error(null);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, params);
    }

    /**
     * startSubscribe receives whether a login preceded the request; error receives "repeat", null,
     * or, in setSubscribe, the raw reply that failed the emptiness check.
     */
    public interface ISubscribeLustener{
        void startSubscribe(boolean action);

        void next();
        void error(String failure);
    }
}
