/*
 * Converts the style-12 mixed list answer into beans by handing each entry object to fastjson,
 * then giving entries without a layout id the caller's default. The answer may be a bare array or
 * an object holding the array under "list". Anything else gives an empty list, with parse errors
 * logged and swallowed.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.HotLineMix12Bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the hotline home's mixed list (list style 12): each entry mapped by its keys onto
 * HotLineMix12Bean; "cssid" picks the item layout.
 */
public class HotLineModMixListStyle12JsonUtil {

    /**
     * @param defaultCssid layout of entries that name none ("" for none)
     */
    public static ArrayList<HotLineMix12Bean> getMix12List(String json, String defaultCssid) {
        ArrayList<HotLineMix12Bean> list = new ArrayList<>();
        try {
            String s = json == null ? "" : json.trim();
            // Text that does not start with "[" goes to new JSONObject, so an empty or non-JSON
            // answer throws and ends in the catch with an empty list.
            JSONArray array = s.startsWith("[") ? new JSONArray(s) : new JSONObject(s).optJSONArray("list");
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                // Each entry is turned back into text and bound by fastjson, so only keys that
                // match bean properties carry over.
                HotLineMix12Bean bean = JSON.parseObject(obj.toString(), HotLineMix12Bean.class);
                if (TextUtils.isEmpty(bean.getCssid())) {
                    // A null or empty cssid takes the caller's default, which may itself be empty.
                    bean.setCssid(defaultCssid);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w("HotLineMix12JsonUtil", "getMix12List", e);
        }
        return list;
    }
}
