/*
 * Fetches province-level map data and sends subscribe or unsubscribe requests for the harvest
 * module. getMapProvince can first hand back a list cached in the local database under the request
 * URL, then issues a network request whose parsed result refreshes that cache and is passed to the
 * listener. The subscribe actions open the login flow when no user token is set, and only after a
 * successful login post the operation. In both the logged-in and login paths, the listener's
 * startSubscribe fires before the request, and success or error fires after it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestMapBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ModHarvestMapApiUtil {
    /**
     * Callbacks can arrive twice: with isCache true and a stored row, onLocalResp fires
     * synchronously first, then onNetResp or onNetError fires when the request finishes. The
     * getData URL is also the cache key, so the same URL must be used to read and write.
     */
    public static void getMapProvince(final Context context, boolean isCache, final String getData, final MapProvinceListener mapProvinceListener) {
        if (isCache) {
            DBListBean dbListBean = Util.find(Util.getFinalDb(), DBListBean.class, getData);
            if (dbListBean != null) {
                ArrayList<ModHarvestMapBean> beanArrayList = JsonUtil.getJsonList(dbListBean.getData(), ModHarvestMapBean.class);
                if (mapProvinceListener != null) {
                    mapProvinceListener.onLocalResp(beanArrayList);
                }
            }
        }
        DataRequestUtil.getInstance(context)
        .request(getData, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                String json = ModHarvestJsonUtil.isValidateData(context, s);
                // A payload that is empty or equals "failure" after validation is reported as
                // onNetResp(null), so listeners must treat null as a failed load rather than an
                // empty list.
                if (!TextUtils.isEmpty(json) && !"failure".equals(json)) {
                   ArrayList<ModHarvestMapBean> harvestMapBeans=JsonUtil.getJsonList(json,ModHarvestMapBean.class);
                    // Only a non-empty list is written back, so an empty server reply leaves the
                    // previously cached copy in place for the next cached call.
                    if (harvestMapBeans != null && harvestMapBeans.size() > 0) {
                        Util.save(Util.getFinalDb(), DBListBean.class, JSON.toJSONString(harvestMapBeans), getData);
                    }
                     if (mapProvinceListener != null) {
                         mapProvinceListener.onNetResp(harvestMapBeans);
                     }
                } else {
                    if (mapProvinceListener != null) {
                        mapProvinceListener.onNetResp(null);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (mapProvinceListener != null) {
                    mapProvinceListener.onNetError(s);
                }
            }
        });
    }

    //处理订阅/取消订阅
    public static void doSubscribeAction(final Context context, final String url, final MapSubscribeListener listener) {
        // Without a token the request waits for the login flow; if login never succeeds, neither
        // startSubscribe nor the post happens, and this listener gets no callback.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context)
                    .goLogin("harvest", new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (listener != null) {
                                listener.startSubscribe();
                            }
                            setSubscribe(context, url, listener);
                        }
                    });
        } else {
            if (listener != null) {
                listener.startSubscribe();
            }
            setSubscribe(context, url, listener);
        }
    }

    /**
     * Same gating as doSubscribeAction, ending in the unsubscribe post; it calls the same
     * startSubscribe hook before the request.
     */
    public static void doRemoveSubscribeAction(final Context context, final String url, final MapSubscribeListener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context)
                    .goLogin("harvest", new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (listener != null) {
                                listener.startSubscribe();
                            }
                            setRemoveSubscribe(context, url, listener);
                        }
                    });
        } else {
            if (listener != null) {
                listener.startSubscribe();
            }
            setRemoveSubscribe(context, url, listener);
        }
    }

    /**
     * Posts operation=sub to the given URL. Only a validated result equal to "failure" counts as
     * an error; any other validated result is reported as success.
     */
    private static void setSubscribe(final Context mContext, final String url, final MapSubscribeListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "sub");

        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                String json = ModHarvestJsonUtil.isValidateData(mContext, s);
                if ("failure".equals(json)) {
                    if (listener != null) {
                        listener.error();
                    }
                    return;
                }
                if (listener != null) {
                    listener.success();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // On transport errors the listener is told first, then a toast uses Util.isConnected
            // to distinguish having no network from a failed request.
            @Override
            public void errorResponse(String s) {
                if (listener != null) {
                    listener.error();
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
     * Same flow as setSubscribe with operation=unsub; the two differ only in that parameter value.
     */
    private static void setRemoveSubscribe(final Context mContext, final String url, final MapSubscribeListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                String json = ModHarvestJsonUtil.isValidateData(mContext, s);
                if ("failure".equals(json)) {
                    if (listener != null) {
                        listener.error();
                    }
                    return;
                }
                if (listener != null) {
                    listener.success();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (listener != null) {
                    listener.error();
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
     * Receives cached data through onLocalResp, and the fresh result (or null on an invalid reply)
     * through onNetResp; onNetError gets the transport error message.
     */
    public interface MapProvinceListener {
        void onLocalResp(ArrayList<ModHarvestMapBean> result);

        void onNetResp(ArrayList<ModHarvestMapBean> result);

        void onNetError(String msg);

    }

    /**
     * startSubscribe fires just before the post, then success or error follows once a response or
     * transport error comes back.
     */
    public interface MapSubscribeListener {
        void startSubscribe();

        void success();

        void error();
    }
}
