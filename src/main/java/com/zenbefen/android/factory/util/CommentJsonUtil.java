/*
 * Turns the server's answer to a new comment into one ScoreBean per answer object. The list keeps
 * the answer's positions, so index i describes the i-th object.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.bean.ScoreBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the answer to a created comment.
 */
public class CommentJsonUtil {

    /**
     * One entry per object of the answer (an array, or a single object): the review state
     * ("state": 0 waiting, 1 published) and the credit text ("copywriting_credit"), read from the
     * object's "score" object when it has one. A null array element stays null.
     */
    public static List<ScoreBean> getScore(String json) {
        List<ScoreBean> list = new ArrayList<>();
        try {
            String s = json == null ? "" : json.trim();
            // A single object is wrapped in an array so that both shapes go through one loop.
            // Empty or malformed text throws at this point and gives an empty list.
            JSONArray array = s.startsWith("[") ? new JSONArray(s) : new JSONArray().put(new JSONObject(s));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    // A null placeholder keeps the list's indexes lined up with the answer's
                    // array.
                    list.add(null);
                    continue;
                }
                JSONObject score = obj.optJSONObject("score");
                ScoreBean bean = new ScoreBean();
                JSONObject source = score != null ? score : obj;
                // State is read from "score" when that object has it, otherwise from the outer
                // object. For example, {"state":"1","score":{"copywriting_credit":"+5"}} gives
                // state "1" and credit "+5".
                bean.setState(source.has("state") ? source.optString("state") : obj.optString("state"));
                // When a "score" object exists, only its credit is read and a credit on the outer
                // object is ignored.
                bean.setCopywriting_credit(source.optString("copywriting_credit"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w("CommentJsonUtil", "getScore", e);
        }
        return list;
    }
}
