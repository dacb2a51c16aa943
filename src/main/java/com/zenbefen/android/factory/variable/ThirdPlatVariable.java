/*
 * Holds third-party settings as static strings filled from one config map. initVariable reads the
 * JSON text stored under the key "thirdparty". It then copies values from that JSON's "CompGeYan"
 * and "CompTRSAnalytics" sub-objects into the matching fields. A null map or a missing sub-object
 * leaves the related fields with their earlier values.
 */
package com.zenbefen.android.factory.variable;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatVariable {

    public static String THIRD_PARTY_CONFIG;
    public static String GEYAN_APPID;
    public static String GEYAN_APPKEY;
    public static String GEYAN_MASTER_SECRET;
    public static String GEYAN_GYUID;
    public static String TRS_APPKEY;
    public static String TRS_APPID;

    public static void initVariable(Map<String, String> var) {
        if (null == var)
            return;
        String key = "thirdparty/";
        if (TextUtils.isEmpty(key))
            return;
        // The trailing slash is removed, so the map lookup uses "thirdparty".
        if (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        THIRD_PARTY_CONFIG = var.get(key);

        if (TextUtils.isEmpty(THIRD_PARTY_CONFIG))
            return;

        // A JSON error stops parsing at that point. For example, a malformed "CompTRSAnalytics"
        // string leaves the GeYan values set but the TRS values unchanged.
        try {
            JSONObject jsonObject = new JSONObject(THIRD_PARTY_CONFIG);
            JSONObject config_geyan = getObjByKey(jsonObject, "CompGeYan");
            initGeYanVariable(config_geyan);
            JSONObject config_trs = getObjByKey(jsonObject, "CompTRSAnalytics");
            initTRSVariable(config_trs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject getObjByKey(JSONObject obj, String key) throws JSONException {
        // Sub-objects are stored as JSON text inside string values. optString gives "" for a
        // missing key, and that case returns null here.
        String str = obj.optString(key).trim();
        if (!Util.isEmpty(str)) {
            return new JSONObject(str);
        }
        return null;
    }

    private static void initGeYanVariable(JSONObject config_geyan) {
        if (null == config_geyan)
            return;
        GEYAN_APPID = JsonUtil.parseJsonBykey(config_geyan, "geYan_appId");
        GEYAN_APPKEY = JsonUtil.parseJsonBykey(config_geyan, "geYan_appKey");
        GEYAN_MASTER_SECRET = JsonUtil.parseJsonBykey(config_geyan, "geYan_masterSecret");
    }

    private static void initTRSVariable(JSONObject config_trs) {
        if (null == config_trs)
            return;
        TRS_APPKEY = JsonUtil.parseJsonBykey(config_trs, "android_appkey");
        TRS_APPID = JsonUtil.parseJsonBykey(config_trs, "android_MPID");
    }
}
