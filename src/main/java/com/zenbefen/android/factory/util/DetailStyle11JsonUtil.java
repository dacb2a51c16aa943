/*
 * Parses a video detail by running the news-detail parser and then adding the play count; program
 * lists go through the related-content list parser unchanged.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the video detail (style 11) answers. The detail has the shape of a news detail and the
 * program lists the shape of a related-content list, so both go through DetailJsonUtil.
 */
public class DetailStyle11JsonUtil {

    /** The video's detail (with its play count, click_num), or null when the answer cannot be parsed. */
    public static NewsDetailBean getVideoDetail11Bean(String json) {
        try {
            NewsDetailBean bean = DetailJsonUtil.getNewsDetailContent(json);
            // The JSON is parsed a second time to read click_num, which sits on the object itself
            // or, when the answer is an array, on its first element.
            JSONObject obj = json.trim().startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            return bean;
        } catch (Exception e) {
            // Any failure, including unparseable text or a null bean from the first step, ends in
            // null rather than a half-filled bean.
            Log.w("DetailStyle11JsonUtil", "getVideoDetail11Bean", e);
            return null;
        }
    }

    /** Programs of a TV column (or liked programs): id, title, indexpic, outlink, ... */
    public static ArrayList<NewsDetailBean> getProgramList(String json) {
        return DetailJsonUtil.getAboutBeanList(json);
    }
}
