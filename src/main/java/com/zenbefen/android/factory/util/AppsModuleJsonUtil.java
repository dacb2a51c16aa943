/*
 * Turns server JSON into module, life-module and index-item beans. getLifeModuleList accepts
 * either an object holding a "module" array or a bare array, and hands each entry's "modules" text
 * to getModuleData. getModuleData also stores each module's name in SharedPreferences under "m_"
 * plus its module id. getIndexList builds MXUDataBean items and turns their "indexpic" object into
 * an ImageData with parseImages, falling back to the empty image from setImages. Image URLs are
 * built by joining host, dir, filepath and filename.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsModuleJsonUtil {
    public static ArrayList<LifeModuleBean> getLifeModuleList(String json, Context mContext) {

        ArrayList<LifeModuleBean> list = new ArrayList<LifeModuleBean>();
        JSONArray jsonArray = null;
        // Tries the object form first; org.json throws when the text is not an object or "module"
        // is missing or not an array, and the catch then parses the whole text as an array.
        try {
            JSONObject ob = new JSONObject(json);
            jsonArray = ob.getJSONArray("module");
            if (jsonArray == null) {
                jsonArray = new JSONArray(json);
            }
        } catch (Exception e) {
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        try {
            // If both parses failed, jsonArray is still null, this call throws into the outer
            // catch, and an empty list comes back.
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject json1 = jsonArray.getJSONObject(i);
                LifeModuleBean bean = new LifeModuleBean();
                bean.setName(JsonUtil.parseJsonBykey(json1, "name"));
                try {
                    // A missing or non-integer module_style defaults to 1.
                    bean.setModule_style(json1.getInt("module_style"));
                } catch (Exception e1) {
                    bean.setModule_style(1);
                }
                try {
                    // An entry whose modules parse to an empty list is dropped; if "modules" is
                    // missing, the exception is swallowed and the entry is kept without modules.
                    bean.setModules(getModuleData(json1.getString("modules"), mContext));
                    if (bean.getModules().size() == 0) {
                        continue;
                    }
                } catch (Exception e) {

                }

                // cssid follows the raw index i, counting dropped entries, so if entry 0 was
                // dropped no kept bean gets 1.
                if (i == 0) {
                    bean.setCssid(1);
                } else {
                    bean.setCssid(2);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            // A failure in any entry discards every entry already parsed.
            list.clear();
        }
        return list;
    }

    public static List<ModuleBean> getModuleData(String json, Context mContext) {
        SharedPreferenceService msp = SharedPreferenceService.getInstance(mContext);
        List<ModuleBean> list = new ArrayList<ModuleBean>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject json1 = jsonArray.getJSONObject(i);
                ModuleBean bean = new ModuleBean();
                bean.setId(JsonUtil.parseJsonBykey(json1, "id"));
                bean.setName(JsonUtil.parseJsonBykey(json1, "name"));
                bean.setModule_id(JsonUtil.parseJsonBykey(json1, "module_id"));
                bean.setType(JsonUtil.parseJsonBykey(json1, "type"));
                bean.setOutlink(JsonUtil.parseJsonBykey(json1, "url"));
                bean.setIs_open(JsonUtil.parseJsonBykey(json1, "is_open"));
                bean.setBrief(JsonUtil.parseJsonBykey(json1,"brief"));
                // is_new is set only when present, so the bean keeps its own default otherwise.
                if (json1.has("is_new")) {
                    bean.setIs_new(JsonUtil.parseJsonBykey(json1, "is_new"));
                }
                // Each icon block has its own try, so a missing or malformed icon leaves the other
                // fields intact.
                try {
                    JSONObject icon = json1.getJSONObject("icon");
                    bean.setForce(JsonUtil.parseJsonBykey(icon, "force"));
                    bean.setIcon(JsonUtil.parseJsonBykey(icon, "host") + JsonUtil.parseJsonBykey(icon, "dir")
                            + JsonUtil.parseJsonBykey(icon, "filepath") + JsonUtil.parseJsonBykey(icon, "filename"));
                    if (icon.has("imageUrl")) {
                        bean.setImageUrl(JsonUtil.parseJsonBykey(icon, "imageUrl"));
                    }
                } catch (Exception e) {

                }
                try {
                    JSONObject icon1 = json1.getJSONObject("icon1");
                    bean.setIcon1(JsonUtil.parseJsonBykey(icon1, "host") + JsonUtil.parseJsonBykey(icon1, "dir")
                            + JsonUtil.parseJsonBykey(icon1, "filepath") + JsonUtil.parseJsonBykey(icon1, "filename"));
                } catch (Exception e) {

                }
                try {
                    JSONObject icon2 = json1.getJSONObject("icon2");
                    // When both icon and icon2 are present, icon2's force overwrites the value
                    // read from icon.
                    bean.setForce(JsonUtil.parseJsonBykey(icon2, "force"));
                    bean.setIcon2(JsonUtil.parseJsonBykey(icon2, "host") + JsonUtil.parseJsonBykey(icon2, "dir")
                            + JsonUtil.parseJsonBykey(icon2, "filepath") + JsonUtil.parseJsonBykey(icon2, "filename"));
                } catch (Exception e) {

                }
                list.add(bean);
                // Names are written as each bean is built, so they stay in preferences even if a
                // later element makes the whole list clear.
                if(!TextUtils.isEmpty(bean.getModule_id()) && !TextUtils.isEmpty(bean.getName())){
                    msp.put("m_" + bean.getModule_id(), bean.getName());
                }
            }
        } catch (Exception e) {
            // All-or-nothing: one bad element empties the result.
            list.clear();
        }
        return list;
    }

    public static ArrayList<MXUDataBean> getIndexList(String json) {
        ArrayList<MXUDataBean> list = new ArrayList<MXUDataBean>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                MXUDataBean bean = new MXUDataBean();
                JSONObject json1 = jsonArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(json1, "id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(json1, "content_fromid"));
                bean.setModule_id(JsonUtil.parseJsonBykey(json1, "module_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(json1, "title"));
                bean.setOutlink(JsonUtil.parseJsonBykey(json1, "outlink"));
                try {
                    // getJSONObject throws when indexpic is missing or not an object, so the catch
                    // gives the item the empty image.
                    JSONObject mJSONObject = json1.getJSONObject("indexpic");
                    if (mJSONObject != null) {
                        bean.setIndexpic(parseImages(mJSONObject));
                    } else {
                        bean.setIndexpic(setImages());
                    }
                    if (mJSONObject.has("imageUrl")) {
                        bean.setImageUrl(JsonUtil.parseJsonBykey(mJSONObject, "imageUrl"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setIndexpic(setImages());
                }
                list.add(bean);
            }
        } catch (Exception e) {
            // Unlike getModuleData, beans parsed before an error are kept.
            e.printStackTrace();
        }
        return list;
    }


    public static ImageData parseImages(JSONObject json) {
        ImageData ib = new ImageData();
        ib.setUrl(JsonUtil.parseJsonBykey(json, "host") + JsonUtil.parseJsonBykey(json, "dir") +
                JsonUtil.parseJsonBykey(json, "filepath") + JsonUtil.parseJsonBykey(json, "filename"));
        try {
            // Height and width keep the bean's default when the key is absent and become 0 when
            // reading the value throws.
            if (json.has("imgheight")) {
                ib.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(json, "imgheight")));
            }
        } catch (Exception e) {
            ib.setHeight(0);
        }
        try {
            if (json.has("imgwidth")) {
                ib.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(json, "imgwidth")));
            }
        } catch (Exception e) {
            ib.setWidth(0);
        }
        return ib;
    }

    /**
     * Blank placeholder image: empty URL, zero size.
     */
    public static ImageData setImages() {
        ImageData ib = new ImageData();
        ib.setUrl("");
        ib.setHeight(0);
        ib.setWidth(0);
        return ib;
    }
}
