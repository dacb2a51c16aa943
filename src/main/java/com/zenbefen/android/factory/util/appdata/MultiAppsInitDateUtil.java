/*
 * Loads the app configuration, optionally merges parts of an original configuration into it,
 * fetches app data from the server and then opens the main screen. The shared state is static:
 * ConfigureUtils.config_map and api_map are rewritten in place, and MultiAppsConfigureUtil flags
 * choose both the merge and the transition animation. The order matters: the config must be loaded
 * before getAppData, because getAppData reads uuid and app_api from config_map; navigation happens
 * only in the success callback of that request. resetAppConfig runs the same load-and-fetch chain
 * back to the main module, but it only closes the multi-app screen and starts no new activity.
 */
package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiAppsInitDateUtil {

    /**
     * Entry point for switching apps. mContext must be an Activity, because the success path casts
     * it to call overridePendingTransition.
     */
    public static void init(final Context mContext) {

        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String result) {
                // An empty result from ConfigureUtils.init is the success case; any non-empty
                // result is treated as a failure and only shows the failure UI.
                if (TextUtils.isEmpty(result)) {

                    // The merge from origin_config_map runs only when app_switch_style is exactly
                    // "1"; any other value, including null, keeps the loaded config unchanged.
                    if (TextUtils.equals("1", MultiAppsConfigureUtil.app_switch_style)) {
                        replacrConfig();
                        // Called after replacrConfig, so it runs against a config_map that already
                        // holds the merged entries.
                        ConfigureUtils.initVariable();
                    }

                    getAppData(mContext, new DoNextListener() {
                        @Override
                        public void doNext() {
                            // If the current foreground activity is the multi-tab screen, that
                            // screen is closed first, so it is not left underneath the main
                            // activity that is about to open.
                            if (TextUtils.equals(BaseApplication.getInstance().getActivity().getComponentName()
                                            .getClassName(),
                                    "com.zenbefen.android.factory.main.MultiTabActivity")) {
                                finishMultiActivity();

                            }
                            Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                            mContext.startActivity(intent);
                            // The main module switches with no animation (0, 0); other modules
                            // slide in from the right while the old screen fades out.
                            if (MultiAppsConfigureUtil.IS_MAIN_MODULE) {
                                ((Activity) mContext).overridePendingTransition(0, 0);
                            } else {
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim
                                        .anim_fade_out);
                            }
                            // The progress dialog is dismissed only here, after navigation. On a
                            // request error the doNext callback never runs, so this line is not
                            // reached.
                            DialogUtil.dismissProgress();
                        }
                    });
                } else {
                    MultiAppsConfigureUtil.showFilure(mContext);
                }
            }
        });
    }

    /**
     * @Description 用原始配置替换内存中 config_map 的 api、thirdparty、attrs 数据
     */
    private static void replacrConfig() {
        // getMultiValue reads slash-separated paths from the original config and falls back to ""
        // when a path is missing.
        String origin_api_userInfo = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "api/userInfo", "");
        String origin_api_cloudHistory = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "api/cloudHistory", "");
        String origin_api_cloudCollection = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "api/cloudCollection", "");

        String api_single_back = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api", "");
        JSONObject api_jsonObject = null;
        try {
            // Each of the three sections has its own try block. If any origin value is "" or is
            // not a JSON object, new JSONObject throws, and neither api_map nor config_map is
            // assigned for this section; the later sections still run.
            api_jsonObject = new JSONObject(api_single_back);
            // put replaces any existing key of the same name, so these three entries overwrite the
            // current ones and every other api key is kept.
            api_jsonObject.put("userInfo", new JSONObject(origin_api_userInfo));
            api_jsonObject.put("cloudHistory", new JSONObject(origin_api_cloudHistory));
            api_jsonObject.put("cloudCollection", new JSONObject(origin_api_cloudCollection));
            //将更新后的api数据填充至ConfigureUtils.config_map，同时更新api_map
            ConfigureUtils.api_map = ConfigureUtils.toMap(api_jsonObject.toString());
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map, "api", api_jsonObject
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //第三方接入
        String origin_thirdparty_compShare = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "thirdparty/CompShare", "");
        String origin_thirdparty_compBaiduMap = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "thirdparty/CompBaiduMap", "");
        String origin_thirdparty_compBaiduNaviMap = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil
                .origin_config_map, "thirdparty/CompBaiduNaviMap", "");
        // Uses the same pattern as api, but only config_map is replaced here; api_map is not
        // rebuilt for thirdparty.
        String single_thirdparty = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty", "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(single_thirdparty);
            jsonObject.put("CompShare", new JSONObject(origin_thirdparty_compShare));
            jsonObject.put("CompBaiduMap", new JSONObject(origin_thirdparty_compBaiduMap));
            jsonObject.put("CompBaiduNaviMap", new JSONObject(origin_thirdparty_compBaiduNaviMap));
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map, "thirdparty", jsonObject
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //通用
        String origin_attrs_shareStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/shareStyle", "");
        String origin_attrs_share_plant = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/share_plant", "");
        String origin_attrs_webViewStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/webViewStyle", "");
        String origin_attrs_webviewDownRefresh = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil
                .origin_config_map, "attrs/webviewDownRefresh", "");
        String origin_attrs_webNavTextcolor = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/webNavTextcolor", "");
        String origin_attrs_userLoginType = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/userLoginType", "");
        String origin_attrs_hasInvitationCode = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/hasInvitationCode", "");
        String origin_attrs_startAppLoginFirst = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/startAppLoginFirst", "");
        String origin_attrs_zanNeedLogin = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/zanNeedLogin", "");
        String origin_attrs_showLoginRules = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/showLoginRules", "");
        String origin_attrs_hideLoginNovel = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/hideLoginNovel", "");
        String origin_attrs_jifenCenterTopStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/jifenCenterTopStyle", "");
        String origin_attrs_cloudCollection = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/cloudCollection", "");
        String origin_attrs_cloudHistory = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,
                "attrs/cloudHistory", "");
        // Unlike the sections above, these attrs values are written as plain strings, not parsed.
        // For example, a missing attrs/shareStyle writes "" over the current shareStyle instead of
        // keeping it.
        String single_attrs = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs", "");
        JSONObject jsonObject_attrs = null;
        try {
            jsonObject_attrs = new JSONObject(single_attrs);
            // The original thirdparty CompShare object is also copied into attrs. If that origin
            // value is empty, parsing it throws, and none of the attrs keys are written.
            jsonObject_attrs.put("CompShare", new JSONObject(origin_thirdparty_compShare));
            jsonObject_attrs.put("shareStyle", origin_attrs_shareStyle);
            jsonObject_attrs.put("share_plant", origin_attrs_share_plant);
            jsonObject_attrs.put("webViewStyle", origin_attrs_webViewStyle);
            jsonObject_attrs.put("webviewDownRefresh", origin_attrs_webviewDownRefresh);
            jsonObject_attrs.put("webNavTextcolor", origin_attrs_webNavTextcolor);
            jsonObject_attrs.put("userLoginType", origin_attrs_userLoginType);
            jsonObject_attrs.put("hasInvitationCode", origin_attrs_hasInvitationCode);
            jsonObject_attrs.put("startAppLoginFirst", origin_attrs_startAppLoginFirst);
            jsonObject_attrs.put("zanNeedLogin", origin_attrs_zanNeedLogin);
            jsonObject_attrs.put("showLoginRules", origin_attrs_showLoginRules);
            jsonObject_attrs.put("hideLoginNovel", origin_attrs_hideLoginNovel);
            jsonObject_attrs.put("jifenCenterTopStyle", origin_attrs_jifenCenterTopStyle);
            jsonObject_attrs.put("cloudCollection", origin_attrs_cloudCollection);
            jsonObject_attrs.put("cloudHistory", origin_attrs_cloudHistory);
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map, "attrs", jsonObject_attrs
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * app_data 接口获取数据
     */
    public static void getAppData(final Context mContext, final DoNextListener mDoNextListener) {
        // A missing uuid becomes "" and is still passed to getUrl as the uuid parameter for the
        // app_api entry.
        String uuidStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", uuidStr);
        String app_api_str = ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_api", map);
        LogUtil.d(app_api_str);
        DataRequestUtil.getInstance(mContext).request(app_api_str, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The response is stored through initAppData before doNext runs, so the listener
                // sees the freshly loaded app data. A null listener only skips the follow-up step.
                ConfigureUtils.initAppData(result);
                if (mDoNextListener != null) {
                    mDoNextListener.doNext();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // On error only the failure UI is shown. The listener is never called, so callers
                // get no completion signal.
                MultiAppsConfigureUtil.showFilure(mContext);
            }
        });
    }

    /**
     * The multi-app id is cleared and IS_MAIN_MODULE is set before ConfigureUtils.init. Because of
     * this, finishMultiActivity later takes the no-animation branch.
     */
    public static void resetAppConfig(final Context mContext) {
        Variable.MULTI_APP_ID = null;
        MultiAppsConfigureUtil.IS_MAIN_MODULE = true;
        AppLanguageUtils.attachBaseContext(mContext);
        // Unlike init, the onFinish result is not checked here, so getAppData runs even when init
        // reports a non-empty result.
        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String result) {
                getAppData(mContext, new DoNextListener() {
                    @Override
                    public void doNext() {
                        finishMultiActivity();
                    }
                });
            }
        });
    }

    /**
     * Closes the multi-app activity if BaseApplication holds one. For the main module it also
     * turns off the transition animation on the current activity.
     */
    private static void finishMultiActivity() {
        if (BaseApplication.getInstance().getMultiActivity() != null) {
            BaseApplication.getInstance().getMultiActivity().finish();
        }
        if (MultiAppsConfigureUtil.IS_MAIN_MODULE) {
            BaseApplication.getInstance().getActivity().overridePendingTransition(0, 0);
        }
    }
}
