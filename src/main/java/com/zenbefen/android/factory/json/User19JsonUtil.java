/*
 * Turns a JSON array of favourites into User19BrowseBean objects, one per object element. Each
 * bean keeps a few fields, a list of picture URLs built by getPictureUrls, and the whole element
 * as JSON text. Parsing never throws: any exception is logged, and the beans built before it are
 * returned, so callers always get a list, possibly empty.
 */
package com.zenbefen.android.factory.json;

import android.util.Log;

import com.zenbefen.android.factory.bean.User19BrowseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the member's cloud favourites list.
 */
public class User19JsonUtil {

    /**
     * One bean per favourite: id, content_id, info_id, module_id (or mod_uniqueid), duration, as
     * child_datas the URLs of its pictures ("child_datas": URLs or picture objects), and the entry
     * itself (title, indexpic, outlink, ...) as sent.
     */
    public static ArrayList<User19BrowseBean> getCollectList(String json) {
        ArrayList<User19BrowseBean> list = new ArrayList<>();
        try {
            // A null string or text that is not a JSON array throws here, and the result is an
            // empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Elements that are not objects, such as numbers or strings, are skipped instead
                // of ending the parse.
                if (obj == null) {
                    continue;
                }
                User19BrowseBean bean = new User19BrowseBean();
                bean.setId(obj.optString("id"));
                bean.setContent_id(obj.optString("content_id"));
                bean.setInfoId(obj.optString("info_id"));
                // has() is true even when module_id is present but empty, so mod_uniqueid is used
                // only when the key is missing.
                bean.setModule_id(obj.has("module_id") ? obj.optString("module_id") : obj.optString("mod_uniqueid"));
                bean.setDuration(obj.optString("duration"));
                bean.setChild_datas(getPictureUrls(obj.optJSONArray("child_datas")));
                // The full element is kept as text, so fields not copied above can still be read
                // from the entry later.
                bean.setEntry(obj.toString());
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w("User19JsonUtil", "getCollectList", e);
        }
        return list;
    }

    private static List<String> getPictureUrls(JSONArray array) {
        List<String> urls = new ArrayList<>();
        if (array == null) {
            // A missing "child_datas" gives an empty list, never null.
            return urls;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject pic = array.optJSONObject(i);
            if (pic == null) {
                // A non-object element is taken as a URL in its string form.
                urls.add(array.optString(i));
            } else {
                // Without "url", the URL is built from four parts in order: host "h/", dir "d/",
                // filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg", and a missing part adds
                // "".
                urls.add(pic.has("url") ? pic.optString("url") : pic.optString("host") + pic.optString("dir")
                        + pic.optString("filepath") + pic.optString("filename"));
            }
        }
        return urls;
    }
}
