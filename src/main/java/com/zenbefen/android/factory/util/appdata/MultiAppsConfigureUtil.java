/*
 * Switches the client into another app's configuration. getAppUUID asks the server which app
 * serves a location, and on a usable answer it marks the main module as left and calls
 * getAppConfigures. getAppConfigures saves the main config, sets Variable.MULTI_APP_ID and hands
 * over to MultiAppsInitDateUtil. The static fields are shared state that stays set while another
 * app is shown, and every failure (a network error, or an answer without a uuid) ends in
 * showFilure.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Switching between the main app and other apps of the same client (multi-app mode): the main
 * app's config is kept in origin_config_map while another app's config (selected by
 * Variable.MULTI_APP_ID) is loaded.
 */
public class MultiAppsConfigureUtil {
    private static final String TAG = "MultiAppsConfigureUtil";

    /** True while the main app (not a switched-to app) is shown. */
    public static boolean IS_MAIN_MODULE = true;
    /** "1": the switched-to app keeps the main app's user, share and third-party settings. */
    public static String app_switch_style = "";
    /** Config of the main app, kept while another app is shown. */
    public static Map<String, String> origin_config_map = new HashMap<>();

    /**
     * Switches to the app appId: keeps the main config, then loads the app's config and data and
     * opens its main screen.
     */
    public static void getAppConfigures(Context context, String appId) {
        // The copy is taken only when no app has been switched to yet or no copy exists. Moving
        // from one secondary app to another therefore keeps the main app's config instead of
        // replacing it with the secondary one's.
        if (TextUtils.isEmpty(Variable.MULTI_APP_ID) || origin_config_map.isEmpty()) {
            origin_config_map = new HashMap<>(ConfigureUtils.config_map);
        }
        // Read from the saved main config, not the current one, so the style always comes from the
        // main app.
        app_switch_style = ConfigureUtils.getMultiValue(origin_config_map, "attrs/app_switch_style", "");
        // The app id reaches init only through this field, since init takes nothing but the
        // context.
        Variable.MULTI_APP_ID = appId;
        MultiAppsInitDateUtil.init(context);
    }

    /**
     * Asks the server (config key app_uuid_api) which app serves the location, and switches to it.
     */
    public static void getAppUUID(final Context context, String lat, String lng) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_uuid_api", params);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String uuid = "";
                try {
                    // An answer that is not a JSON object leaves uuid empty and ends in the
                    // failure message.
                    uuid = JsonUtil.parseJsonBykey(new JSONObject(response), "uuid");
                } catch (JSONException e) {
                    Log.w(TAG, "app uuid answer is not a JSON object");
                }
                if (TextUtils.isEmpty(uuid)) {
                    showFilure(context);
                } else {
                    // Set before getAppConfigures, so the flag is already false while the new app
                    // is loaded.
                    IS_MAIN_MODULE = false;
                    getAppConfigures(context, uuid);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(context);
            }
        });
    }

    /**
     * Tells the user that the app's configuration could not be loaded.
     */
    public static void showFilure(Context context) {
        DialogUtil.dismissProgress();
        CustomToast.showToast(context, context.getString(R.string.load_failure));
    }
}
