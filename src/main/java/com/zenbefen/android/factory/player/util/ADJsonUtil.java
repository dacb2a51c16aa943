/*
 * Turns an ad configuration JSON reply into an AdBaseBean whose slots (start, pause, roll, insert,
 * logo, float, end) each hold a list of AdBean. parseAdData finds the "ad" object, and getAdBean
 * checks each known key and hands it to getBean. getBean accepts either a single object or an
 * array and calls parse for each entry, which reads text fields, the nested "param" timing values
 * and the material link. Parse failures yield null at the level where they happen rather than an
 * exception.
 */
package com.zenbefen.android.factory.player.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据解析工具类
 */
public class ADJsonUtil {

    private static final String TAG = "ADJsonUtil";
    /**
     * 广告
     **/
    public static AdBaseBean parseAdData(String response) {
        // A reply that is a JSON array is reduced to its first object, and anything else is parsed
        // as one object. The response must be non-null, since startsWith is called on it directly.
        AdBaseBean bean = null;
        try {
            JSONObject jsonObject = null;
            if (response.startsWith("[{")) {
                jsonObject = new JSONArray(response).getJSONObject(0);
            } else
                jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                // getJSONObject throws when "ad" is absent or not an object, so that case ends in
                // the catch below and the method returns null.
                JSONObject dataObject = jsonObject.getJSONObject("ad");
                if (dataObject != null) {
                    bean = getAdBean(dataObject);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return bean;
    }

    public static AdBaseBean getAdBean(JSONObject dataObject) {
        // The bean is created only when at least one key has content, so an object with none of
        // the keys returns null. Live keys are checked before their vod counterparts, so when both
        // are present the vod list overwrites the live one in the same slot. The end slot is
        // filled only from "mvod_end".
        AdBaseBean bean = null;
        if (dataObject == null)
            return null;
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mlive_start"))) {
            if (bean == null)
                bean = new AdBaseBean();
            // getBean can still return null here, when the value is neither an object nor a
            // non-empty array, and that sets the slot to null.
            bean.setStart_bean(getBean(dataObject, "mlive_start"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mlive_pause"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setPause_bean(getBean(dataObject, "mlive_pause"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mlive_roll"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setRoll_bean(getBean(dataObject, "mlive_roll"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mlive_ad"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setInsert_bean(getBean(dataObject, "mlive_ad"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mlive_logo"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setLogo_bean(getBean(dataObject, "mlive_logo"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mlive_float"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setFloat_bean(getBean(dataObject, "mlive_float"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_start"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setStart_bean(getBean(dataObject, "mvod_start"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_pause"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setPause_bean(getBean(dataObject, "mvod_pause"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_end"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setEnd_bean(getBean(dataObject, "mvod_end"));

        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_roll"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setRoll_bean(getBean(dataObject, "mvod_roll"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_ad"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setInsert_bean(getBean(dataObject, "mvod_ad"));
        }

        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_logo"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setLogo_bean(getBean(dataObject, "mvod_logo"));

        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "mvod_float"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setFloat_bean(getBean(dataObject, "mvod_float"));
        }
        return bean;
    }

    public static ArrayList<AdBean> getBean(JSONObject dataObject, String key) {
        // Returns null for a null object, an empty key, an empty value, a value that is neither
        // array nor object, or an empty array. An array whose entries all fail to parse yields an
        // empty list instead.
        if (dataObject == null || TextUtils.isEmpty(key))
            return null;
        ArrayList<AdBean> beans = new ArrayList<>();
        if (Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, key)))
            return null;
        JSONArray jsonArray = null;
        try {
            // The array form is tried first, and the value is read as a single object only when
            // that fails.
            jsonArray = dataObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = null;
        if (jsonArray == null) {
            try {
                jsonObject = dataObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdBean adBean = null;
        if (jsonObject != null) {
            adBean = parse(jsonObject);
            if (adBean != null)
                beans.add(adBean);
        } else if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                adBean = null;
                // An entry that is not an object is skipped, and the remaining entries are still
                // collected.
                try {
                    adBean = parse(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (adBean != null)
                    beans.add(adBean);
            }
        } else
            return null;
        return beans;
    }

    public static AdBean parse(JSONObject dataObject) {
        if (dataObject == null)
            return null;
        AdBean adBean = new AdBean();
        adBean.setTitle(JsonUtil.parseJsonBykey(dataObject, "title"));
        adBean.setBrief(JsonUtil.parseJsonBykey(dataObject, "brief"));
        adBean.setLink(JsonUtil.parseJsonBykey(dataObject, "link"));
        adBean.setType(JsonUtil.parseJsonBykey(dataObject, "type"));
        // "mtype" supplies the type only when "type" is empty.
        if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(dataObject, "type"))) {
            adBean.setType(JsonUtil.parseJsonBykey(dataObject, "mtype"));
        }
        try {
            // A missing or malformed "param" throws and is swallowed below, leaving num,
            // starttime, interval, time, position and is_over unset.
            JSONObject paramObject = dataObject.getJSONObject("param");
            if (paramObject != null) {
                adBean.setNum(JsonUtil.parseIntJsonBykey(paramObject, "num"));
                adBean.setStarttime(JsonUtil.parseIntJsonBykey(paramObject, "starttime"));
                adBean.setInterval(JsonUtil.parseIntJsonBykey(paramObject, "interval"));
                int time = JsonUtil.parseIntJsonBykey(paramObject, "time");
                // time ends up in milliseconds. Values above 1000 are taken as milliseconds and
                // truncated to whole seconds, and others as seconds, so 5 becomes 5000, 2500
                // becomes 2000 and 1000 becomes 1000000.
                if (time > 1000) {
                    time = time / 1000;
                }
                adBean.setTime(time * 1000);
                adBean.setPosition(JsonUtil.parseIntJsonBykey(paramObject, "position"));
                adBean.setIs_over(JsonUtil.parseJsonBykey(paramObject, "is_over"));
            }
        } catch (Exception e) {
        }
        // These checks read the raw JSON, so the image branch needs "type" itself to be "image"
        // even when the type came from "mtype".
        if (TextUtils.equals(JsonUtil.parseJsonBykey(dataObject, "type"), "image")) {
            adBean.setMaterial(AppJsonUtil.parsePullAdImpl(dataObject));
        }
        /***取正常播放的链接，要是m3u8为空则取渐进速率的链接***/
        if (TextUtils.equals(JsonUtil.parseJsonBykey(dataObject, "type"), "video")
                || TextUtils.equals(JsonUtil.parseJsonBykey(dataObject, "mtype"), "video")) {
            // A non-empty m3u8 link is used as the material, and otherwise parsePullAdImpl
            // supplies it as for images.
            if (Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "m3u8"))) {
                adBean.setMaterial(AppJsonUtil.parsePullAdImpl(dataObject));
            } else {
                adBean.setMaterial(JsonUtil.parseJsonBykey(dataObject, "m3u8"));
            }
        }
        return adBean;
    }
}
