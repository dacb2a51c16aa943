/*
 * Reads the vote-posting answers into beans or raw JSON. All three public readers go through
 * toArray, so each accepts a single JSON object or an array of them. Failures are logged and
 * become an empty list or null, never an exception, so callers check the result instead of
 * catching.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.bean.ModEventVotingColumnBean;
import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the vote-posting JSON: the boards a vote can be posted to, the answer to a created
 * vote, and a vote post.
 */
public class ModEventVotingJsonParse {

    private static final String TAG = "ModEventVotingJsonParse";

    /** Boards: id, title (or name). */
    public static List<ModEventVotingColumnBean> getColumnData(String json) {
        List<ModEventVotingColumnBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Non-object entries are skipped rather than turned into empty boards.
                if (obj == null) {
                    continue;
                }
                ModEventVotingColumnBean bean = new ModEventVotingColumnBean();
                bean.setId(obj.optString("id"));
                // has() checks only that the key exists, so a present but empty title still wins;
                // name is read only when title is missing.
                bean.setTitle(obj.has("title") ? obj.optString("title") : obj.optString("name"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getColumnData", e);
        }
        return list;
    }

    /**
     * The created post: order_id (its id, for uploading the media), notice (the tip to show) and
     * status. Null when the answer holds no object.
     */
    public static ModEventVotingDetailBean getCommunityDetailList(String json) {
        try {
            // Only the first object counts; further array elements are ignored, and an empty array
            // or text in neither bracket form gives null.
            JSONObject obj = toArray(json).optJSONObject(0);
            if (obj == null) {
                return null;
            }
            ModEventVotingDetailBean bean = new ModEventVotingDetailBean();
            // A missing order_id falls back to id, and with neither key the id is "".
            bean.setOrder_id(obj.has("order_id") ? obj.optString("order_id") : obj.optString("id"));
            bean.setNotice(obj.optString("notice"));
            bean.setStatus(obj.optString("status"));
            return bean;
        } catch (Exception e) {
            Log.w(TAG, "getCommunityDetailList", e);
            return null;
        }
    }

    /** A vote post (title, content, options[].title); null when the answer holds no object. */
    public static JSONObject getPostDetail(String json) {
        try {
            // The object is returned unparsed so the caller reads title, content and options
            // itself.
            return toArray(json).optJSONObject(0);
        } catch (Exception e) {
            Log.w(TAG, "getPostDetail", e);
            return null;
        }
    }

    /**
     * Wraps a lone object in a one-element array so every reader can index 0; null, blank or other
     * text yields an empty array, while malformed JSON after a bracket still throws.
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
