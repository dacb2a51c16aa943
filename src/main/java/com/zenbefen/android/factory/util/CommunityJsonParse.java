/*
 * Parses forum board JSON into beans. Both public parsers first pass the text through toArray, so
 * an array and a single object are handled alike. Pictures go through getImage, which accepts
 * either an object or a plain url string. Fields are read with optString, so a missing field
 * becomes "" rather than an error. The two parsers differ on failure: notices come back as a
 * possibly empty list, board headers as null when nothing was parsed.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.ImageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the community (forum) module's JSON: board notices and board headers.
 */
public class CommunityJsonParse {

    private static final String TAG = "CommunityJsonParse";

    /** Notices of a board: id, title. */
    public static ArrayList<CommunityModuleNoticeBean> getModuleNoticeData(String json) {
        ArrayList<CommunityModuleNoticeBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (obj == null) {
                    continue;
                }
                CommunityModuleNoticeBean bean = new CommunityModuleNoticeBean();
                bean.setId(obj.optString("id"));
                bean.setTitle(obj.optString("title"));
                list.add(bean);
            }
        } catch (Exception e) {
            // Malformed text gives an empty list, never null.
            Log.w(TAG, "getModuleNoticeData", e);
        }
        return list;
    }

    /**
     * Boards (the header of a board page): picture, background, title, brief, counts, follow
     * state and the board's managers. Null when nothing could be parsed.
     */
    public static ArrayList<CommunityBBSBean> getModuleHeaderList(String json) {
        ArrayList<CommunityBBSBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                CommunityBBSBean bean = new CommunityBBSBean();
                bean.setId(obj.optString("id"));
                bean.setFid(obj.optString("fid"));
                bean.setTitle(obj.optString("title"));
                bean.setBrief(obj.optString("brief"));
                // The cover picture keeps the whole ImageData, which may be null. The background
                // and the avatars are reduced to their url, with "" when missing.
                bean.setPicUrl(getImage(obj, "indexpic"));
                ImageData bg = getImage(obj, "module_bg");
                bean.setModule_bg_url(bg == null ? "" : bg.url);
                bean.setAll_post_num(obj.optString("all_post_num"));
                bean.setCares_num(obj.optString("cares_num"));
                bean.setIs_my_care(obj.optString("is_my_care"));
                bean.setIs_open_outlink(obj.optString("is_open_outlink"));
                bean.setOutLink(obj.optString("outlink"));
                ArrayList<CommunityPeopleBean> managers = new ArrayList<>();
                // Without "managerinfo" the bean gets an empty manager list, never null.
                JSONArray managerArray = obj.optJSONArray("managerinfo");
                if (managerArray != null) {
                    for (int j = 0; j < managerArray.length(); j++) {
                        JSONObject m = managerArray.optJSONObject(j);
                        if (m == null) {
                            continue;
                        }
                        CommunityPeopleBean people = new CommunityPeopleBean();
                        people.setUser_id(m.optString("user_id"));
                        people.setUser_name(m.optString("user_name"));
                        ImageData avatar = getImage(m, "avatar");
                        people.setAvatar(avatar == null ? "" : avatar.url);
                        managers.add(people);
                    }
                }
                bean.setManagerinfo(managers);
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getModuleHeaderList", e);
        }
        // Callers must test for null: empty text, text that is not JSON and an answer with no
        // objects all give null here.
        return list.isEmpty() ? null : list;
    }

    private static ImageData getImage(JSONObject obj, String key) {
        JSONObject pic = obj.optJSONObject(key);
        if (pic != null) {
            ImageData data = new ImageData();
            // An object without "url" has its url joined from its parts. For example,
            // {"host":"h/","dir":"d/","filepath":"p/","filename":"f.jpg"} gives "h/d/p/f.jpg".
            data.url = pic.has("url") ? pic.optString("url")
                    : pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename");
            // "imgwidth" is preferred, "width" is the fallback, and 0 is used when neither is
            // present. Height works the same way.
            data.width = pic.optInt("imgwidth", pic.optInt("width"));
            data.height = pic.optInt("imgheight", pic.optInt("height"));
            return data;
        }
        // A plain string value is taken as the url itself. The sizes are left unset because the
        // string carries none.
        String url = obj.optString(key);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageData data = new ImageData();
        data.url = url;
        return data;
    }

    /**
     * "[" is parsed as an array and "{" is wrapped as a one-element array. Any other text, null
     * included, gives an empty array without throwing, while malformed JSON after "[" or "{" does
     * throw.
     */
    private static JSONArray toArray(String json) throws JSONException {
        String s = json == null ? "" : json.trim();
        if (s.startsWith("[")) {
            return new JSONArray(s);
        }
        JSONArray array = new JSONArray();
        if (s.startsWith("{")) {
            array.put(new JSONObject(s));
        }
        return array;
    }
}
