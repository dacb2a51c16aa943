/*
 * Reads login answers that may come as a single object or as an array whose first object counts,
 * with firstObject handling both. The captcha parser always returns a bean, with empty fields on
 * bad input. The settings parser maps each "config" entry onto UserConfigBean with fastjson.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses login answers: the picture captcha and the login settings.
 */
public class LoginJsonUtil {

    /** Picture captcha: session_id and img (the picture, a URL or base64 data). */
    public static GraphCodeBean getGraphCode(String json) {
        JSONObject obj = firstObject(json);
        // Bad or empty input leaves both fields unset instead of returning null, so callers can
        // read the bean directly.
        GraphCodeBean bean = new GraphCodeBean();
        if (obj != null) {
            bean.setSession_id(obj.optString("session_id"));
            bean.setImg(obj.optString("img"));
        }
        return bean;
    }

    /** The "config" entries of the login-platform answer, each mapped by its keys. */
    public static ArrayList<UserConfigBean> getSettingConfigList(String json) throws Exception {
        ArrayList<UserConfigBean> list = new ArrayList<>();
        JSONObject obj = firstObject(json);
        JSONArray config = obj == null ? null : obj.optJSONArray("config");
        // No usable object or no "config" array gives an empty list.
        if (config == null) {
            return list;
        }
        for (int i = 0; i < config.length(); i++) {
            JSONObject item = config.optJSONObject(i);
            if (item != null) {
                // fastjson binds keys to bean properties by name, and keys with no matching
                // property are dropped.
                list.add(JSON.parseObject(item.toString(), UserConfigBean.class));
            }
        }
        return list;
    }

    private static JSONObject firstObject(String json) {
        String s = json == null ? "" : json.trim();
        try {
            if (s.startsWith("[")) {
                return new JSONArray(s).optJSONObject(0);
            }
            // Text that starts with neither bracket, such as an empty answer, gives null, and so
            // does malformed JSON through the catch.
            return s.startsWith("{") ? new JSONObject(s) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
