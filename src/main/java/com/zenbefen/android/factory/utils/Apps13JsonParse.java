/*
 * Turns the JSON answers of the style-13 service hall into beans: one day of weather, and a header
 * image with module groups. Both parsers accept either an object or an array whose first element
 * is the object. Missing fields become "" or 0 through optString and optInt. Picture objects in
 * both answers go through toImage, which builds a URL from a "url" field or from its parts. Any
 * parse error is logged and gives null.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.Apps13LifeModuleBean;
import com.zenbefen.android.factory.bean.Apps13WeatherBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the service-hall (apps style 13) answers: today's weather and the groups of life
 * service modules.
 */
public class Apps13JsonParse {

    private static final String TAG = "Apps13JsonParse";

    /**
     * Today's weather from the weather answer (an array of days, today first, in the shape
     * BaseJsonUtil.getWeatherList reads): city, current temperature and humidity (realtime), low
     * and high, report, ultraviolet (zwx) and the first icon. Null when there is no day.
     */
    public static Apps13WeatherBean getWeatherInfo(String json) {
        try {
            // null becomes "". The JSONObject constructor then throws, and the catch returns null.
            String s = json == null ? "" : json.trim();
            // Here s is an array, such as "[{...today...},{...tomorrow...}]", and only element 0
            // is read, or s is one object read as it is.
            JSONObject day = s.startsWith("[") ? new JSONArray(s).optJSONObject(0) : new JSONObject(s);
            if (day == null) {
                return null;
            }
            Apps13WeatherBean bean = new Apps13WeatherBean();
            bean.setAreaCurrent(day.optString("name"));
            bean.setWeatherStatus(day.optString("report"));
            bean.setTmpMin(day.optString("low"));
            bean.setTmpMax(day.optString("high"));
            bean.setUltraviolet(day.optString("zwx"));
            JSONObject realtime = day.optJSONObject("realtime");
            if (realtime != null) {
                bean.setTmpCurrent(realtime.optString("temperature"));
                bean.setHumidity(realtime.optString("humidity"));
            }
            JSONArray icons = day.optJSONArray("icon");
            // Only the first icon entry is used, and only when it is an object.
            if (icons != null && icons.optJSONObject(0) != null) {
                bean.setWeatherIcon(toImage(icons.optJSONObject(0)));
            }
            return bean;
        } catch (Exception e) {
            Log.w(TAG, "getWeatherInfo", e);
            return null;
        }
    }

    /**
     * The header background ("back_img", a picture object or URL) and the module groups
     * ("list": name, cssid, module_style and their modules). Null when the answer is not an object.
     */
    public static Apps13LifeModuleBean getWXLifeModuleBean(String json) {
        try {
            String s = json == null ? "" : json.trim();
            // Uses the same array-or-object rule as getWeatherInfo. An empty array gives null.
            JSONObject obj = s.startsWith("[") ? new JSONArray(s).optJSONObject(0) : new JSONObject(s);
            if (obj == null) {
                return null;
            }
            Apps13LifeModuleBean bean = new Apps13LifeModuleBean();
            JSONObject back = obj.optJSONObject("back_img");
            // back_img may be a picture object, which is turned into a URL by toImage, or a plain
            // string taken as it is.
            bean.setBack_img(back != null ? toImage(back).url : obj.optString("back_img"));
            List<LifeModuleBean> groups = new ArrayList<>();
            JSONArray list = obj.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject g = list.optJSONObject(i);
                    // Entries that are not objects are skipped instead of adding empty groups.
                    if (g == null) {
                        continue;
                    }
                    LifeModuleBean group = new LifeModuleBean();
                    group.setName(g.optString("name"));
                    // A missing or non-numeric cssid or module_style becomes 0.
                    group.setCssid(g.optInt("cssid"));
                    group.setModule_style(g.optInt("module_style"));
                    List<ModuleBean> modules = new ArrayList<>();
                    JSONArray moduleArray = g.optJSONArray("modules");
                    if (moduleArray != null) {
                        for (int j = 0; j < moduleArray.length(); j++) {
                            JSONObject m = moduleArray.optJSONObject(j);
                            if (m != null) {
                                modules.add(getModule(m));
                            }
                        }
                    }
                    // Every group gets a list, which is empty when it has no "modules" array.
                    group.setModules(modules);
                    groups.add(group);
                }
            }
            bean.setLifeModuleBeans(groups);
            return bean;
        } catch (Exception e) {
            Log.w(TAG, "getWXLifeModuleBean", e);
            return null;
        }
    }

    /**
     * Copies a module's fields as strings. The icon may be a picture object or a plain URL string,
     * and either way its URL is set as both icon and imageUrl.
     */
    private static ModuleBean getModule(JSONObject m) {
        ModuleBean module = new ModuleBean();
        module.setId(m.optString("id"));
        module.setModule_id(m.optString("module_id"));
        module.setName(m.optString("name"));
        module.setBrief(m.optString("brief"));
        module.setOutlink(m.optString("outlink"));
        module.setType(m.optString("type"));
        module.setIs_open(m.optString("is_open"));
        module.setIs_new(m.optString("is_new"));
        JSONObject icon = m.optJSONObject("icon");
        String iconUrl = icon != null ? toImage(icon).url : m.optString("icon");
        module.setIcon(iconUrl);
        module.setImageUrl(iconUrl);
        if (icon != null) {
            // Only a picture object also fills normal_pic, with its size.
            module.setNormal_pic(toImage(icon));
        }
        return module;
    }

    private static ImageData toImage(JSONObject pic) {
        ImageData data = new ImageData();
        data.url = pic.has("url") ? pic.optString("url")
                : pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename");
        // imgwidth is preferred, then width, then 0 when neither is present. The height works the
        // same way.
        data.width = pic.optInt("imgwidth", pic.optInt("width"));
        data.height = pic.optInt("imgheight", pic.optInt("height"));
        return data;
    }
}
