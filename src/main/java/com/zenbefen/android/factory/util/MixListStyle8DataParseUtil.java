/*
 * Turns a JSON array of cities into MixStyle8CityBean objects for the city switch, accepting
 * object entries and bare strings alike.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.beans.MixStyle8CityBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the city list of the mixed list's city switch.
 */
public class MixListStyle8DataParseUtil {

    /** Cities: "city" (or "name") of each entry; an entry may also be a plain string. */
    public static ArrayList<MixStyle8CityBean> getCityDatas(String json) {
        // Returned even when parsing fails, so callers get an empty list and never null.
        ArrayList<MixStyle8CityBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // optJSONObject gives null for a non-object entry, so ["A",{"name":"B"}] yields A
                // then B; an object with neither key gives an empty city.
                String city = obj == null ? array.optString(i)
                        : (obj.has("city") ? obj.optString("city") : obj.optString("name"));
                MixStyle8CityBean bean = new MixStyle8CityBean();
                bean.setCity(city);
                list.add(bean);
            }
        } catch (Exception e) {
            // Input that is not a JSON array is only logged, and the list comes back empty.
            Log.w("MixListStyle8DataParse", "getCityDatas", e);
        }
        return list;
    }
}
