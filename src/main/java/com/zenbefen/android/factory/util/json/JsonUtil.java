/*
 * Reads JSON in two ways. For org.json objects, parseJsonBykey returns single values, and the int,
 * image, share and map helpers build on it. For response text, getJsonList turns it into beans
 * through fastjson, and the typed list methods wrap it. Each reader turns missing, null or
 * malformed input into an empty result ("", 0, an empty collection or null) instead of throwing.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.YouZanBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON reading shared by the screens: single values out of org.json objects, and beans or bean
 * lists made from response text (a JSON array, or one object taken as a list of one).
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /** Module data of the screen being shared (null when the module sets no share texts). */
    private static Map<String, String> moduleData;

    public static void setModuleData(Map<String, String> data) {
        moduleData = data;
    }

    /**
     * The value under key as text; "" when the object is null or the key is missing or null.
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        // isNull catches an explicit JSON null, which get would return as the JSONObject.NULL
        // sentinel and which would then print as "null".
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        try {
            // Nested objects and arrays come back as their JSON text, and numbers as their text
            // form, so 3 gives "3".
            return object.get(key).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The value under key as a number; 0 when missing or not numeric.
     */
    public static int parseIntJsonBykey(JSONObject object, String key) {
        String value = parseJsonBykey(object, key);
        try {
            // Parsing as a double accepts decimal text and truncates it: "12.9" gives 12, "-1.5"
            // gives -1, and "abc" gives 0. Values beyond the int range clamp to Integer.MAX_VALUE
            // or MIN_VALUE.
            return TextUtils.isEmpty(value) ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Address of an image object: its "url", or host + dir + filepath + filename.
     */
    public static String getIndexPic(JSONObject object) {
        if (object == null) {
            return "";
        }
        String url = parseJsonBykey(object, "url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return parseJsonBykey(object, "host") + parseJsonBykey(object, "dir")
                + parseJsonBykey(object, "filepath") + parseJsonBykey(object, "filename");
    }

    /**
     * The texts of the object's "share" object (title, brief, content_url, ...).
     */
    public static HashMap<String, String> getShareMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        // A null object, or a "share" value that is not an object, gives an empty map.
        JSONObject share = object != null ? object.optJSONObject("share") : null;
        if (share != null) {
            Iterator<String> keys = share.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, parseJsonBykey(share, key));
            }
        }
        return map;
    }

    public static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        // Empty text gives an empty map, and text that is not a JSON object is logged and gives an
        // empty map too.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are flattened to text, so nested objects are stored as JSON strings.
                map.put(key, parseJsonBykey(object, key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "not a JSON object: " + json);
        }
        return map;
    }

    /**
     * This serializer and the two below it all produce the same fastjson text and differ only in
     * the declared argument type.
     */
    public static String map2json(HashMap<String, Object> map) {
        return JSON.toJSONString(map);
    }

    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String getJsonFromObject(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T getJsonBean(String json, Class<T> cls) {
        // Empty text and any fastjson failure both give null, so callers must check for null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseBeanFromJson(Class<T> cls, JSONObject object) {
        // Goes through text so that fastjson can bind an org.json object.
        return object == null ? null : getJsonBean(object.toString(), cls);
    }

    /**
     * Beans from a JSON array (an object gives a list of one); empty when the text is no JSON.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            String text = json.trim();
            // Leading spaces are trimmed before the first character decides between array and
            // object, and text starting with anything else gives an empty list.
            if (text.startsWith("[")) {
                // If any element fails, the whole parse fails and the list stays empty rather than
                // partial.
                List<T> items = JSON.parseArray(text, cls);
                if (items != null) {
                    list.addAll(items);
                }
            } else if (text.startsWith("{")) {
                T item = JSON.parseObject(text, cls);
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read list of " + cls.getSimpleName() + ": " + e.getMessage());
        }
        return list;
    }

    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        return getJsonList(json, ReasonBean.class);
    }

    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getJsonList(json, TagBean.class);
    }

    public static ArrayList<UserBean> getSettingList(String json) {
        return getJsonList(json, UserBean.class);
    }

    /**
     * The first user of the response, or null.
     */
    public static UserBean getSettingBean(String json) {
        ArrayList<UserBean> list = getSettingList(json);
        // Only the first entry is returned; any further users in the answer are ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<YouZanBean> getYouZanList(String json) {
        return getJsonList(json, YouZanBean.class);
    }

    public static ArrayList<ModuleBean> parseModule(String json) {
        return getJsonList(json, ModuleBean.class);
    }

    public static ArrayList<ModuleBean> parseModuleList(JSONArray array) {
        // A null array gives an empty list. Otherwise the array is written back to text and read
        // like any response.
        return array == null ? new ArrayList<ModuleBean>() : getJsonList(array.toString(), ModuleBean.class);
    }
}
