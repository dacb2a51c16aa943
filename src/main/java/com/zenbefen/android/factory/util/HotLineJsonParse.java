/*
 * Turns hotline server answers into beans. Each public method passes its JSON through toArray, so
 * a lone object and an array are read the same way, then maps each object with optString, which
 * turns missing keys into empty strings. Department-shaped answers (departments, slides, modules
 * and headers) all go through getBBSBeanList and getDepartment. Posts, details and comments share
 * getImageList, getVideoList and getImage for their media. An exception, including malformed JSON
 * thrown by toArray, is logged and ends the walk, so a list keeps the entries built before it. No
 * state is kept between calls.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.HotLineColumnBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineQuestionBean;
import com.zenbefen.android.factory.bean.HotLineReplyBean;
import com.zenbefen.android.factory.bean.HotLineTuWenBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the hotline (government hotline) module's JSON: departments, slides, modules, posts,
 * post detail, comments, questions and post types. Lists may come as an array or as one object;
 * pictures are objects with host/dir/filepath/filename (or url) and imgwidth/imgheight. Unparsable
 * input gives an empty list (or null for the detail).
 */
public class HotLineJsonParse {

    /**
     * Log tag for the warning every parser writes when it stops on an exception.
     */
    private static final String TAG = "HotLineJsonParse";

    /** Departments (forums): id, name/title, indexpic, reply and satisfaction figures. */
    public static ArrayList<HotLineDepartmentBean> getBBSBeanList(String json) {
        // Created before parsing and returned even on failure, so callers get a list, never null.
        ArrayList<HotLineDepartmentBean> list = new ArrayList<>();
        try {
            // A null, blank or non-JSON answer gives an empty array here; text starting with "["
            // or "{" that fails to parse throws and lands in the catch.
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects (numbers, strings, nested arrays) are skipped
                // instead of failing the whole list.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(getDepartment(obj));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getBBSBeanList", e);
        }
        return list;
    }

    /** Slides of the hotline home: title, indexpic, outlink, id. */
    public static ArrayList<HotLineDepartmentBean> getIndexList(String json) {
        // Slides have the department shape, so getDepartment reads title, indexpic, outlink and id
        // from them; keys a slide lacks stay empty strings.
        return getBBSBeanList(json);
    }

    /** Module entries of the hotline home: title, indexpic, module_id, outlink. */
    public static ArrayList<HotLineDepartmentBean> getIndexModuleData(String json) {
        // Module entries use the same mapping; module_id and outlink end up in moduleId and
        // outLink.
        return getBBSBeanList(json);
    }

    /** Header of a department page (the department itself, with its live "tuwen" list). */
    public static ArrayList<HotLineDepartmentBean> getModuleHeaderList(String json) {
        // The department header uses the mapping too, and that is where the "tuwenol" array
        // becomes the live list.
        return getBBSBeanList(json);
    }

    /** Posts of a list. */
    public static ArrayList<HotLineDataBean> getModuleListData(String json) {
        ArrayList<HotLineDataBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                HotLineDataBean bean = new HotLineDataBean();
                bean.setId(obj.optString("id"));
                bean.setTitle(obj.optString("title"));
                bean.setUsername(obj.optString("username"));
                bean.setForum_id(obj.optString("forum_id"));
                bean.setForum_title(obj.optString("forum_title"));
                bean.setType_name(obj.optString("type_name"));
                bean.setIs_reply(obj.optString("is_reply"));
                bean.setCreate_time(obj.optString("create_time"));
                bean.setIs_anonymous(obj.optString("is_anonymous"));
                bean.setComment_num(obj.optString("comment_num"));
                // The avatar may be an image object or a bare URL string, and it is null when the
                // key is missing or empty.
                bean.setAvatar(getImage(obj, "avatar"));
                ArrayList<ImageData> images = getImageList(obj, "pics");
                bean.setImages(images);
                // The server's pics_num wins when present, even if it differs from the pictures
                // parsed; otherwise the count is derived, e.g. three picture objects give "3".
                bean.setPics_num(obj.has("pics_num") ? obj.optString("pics_num") : String.valueOf(images.size()));
                ArrayList<HotLineVideoBean> videos = getVideoList(obj, "video");
                // Only video entries that are objects count, so a "video" array holding no objects
                // gives "0".
                bean.setIs_have_video(videos.isEmpty() ? "0" : "1");
                if (!videos.isEmpty()) {
                    // The list shows only the first video's cover, which is null when that video
                    // has no "img".
                    bean.setVideoImg(videos.get(0).getVideoImg());
                }
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getModuleListData", e);
        }
        return list;
    }

    /** Post types to choose from when writing a post: id, title. */
    public static ArrayList<HotLineColumnBean> getType(String json) {
        ArrayList<HotLineColumnBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                HotLineColumnBean bean = new HotLineColumnBean();
                bean.setId(obj.optString("id"));
                // A type may label itself with "title" or "name"; "title" wins when both exist,
                // and an entry with neither gets an empty title.
                bean.setTitle(obj.has("title") ? obj.optString("title") : obj.optString("name"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getType", e);
        }
        return list;
    }

    /** Detail of a post (the first object of the answer), with its official reply block. */
    public static HotLineDetailsBean getHotLineDetailList(String json) {
        try {
            JSONArray array = toArray(json);
            // Only the first object is the post and further entries are ignored; an empty array or
            // a non-object first entry gives null.
            JSONObject obj = array.optJSONObject(0);
            if (obj == null) {
                return null;
            }
            HotLineDetailsBean bean = new HotLineDetailsBean();
            bean.setTitle(obj.optString("title"));
            bean.setContent(obj.optString("content"));
            bean.setContent_url(obj.optString("content_url"));
            // indexpic and avatar can be null here, unlike the picture in getDepartment, so
            // readers of the detail must check them.
            bean.setIndexpic(getImage(obj, "indexpic"));
            bean.setForum_id(obj.optString("forum_id"));
            bean.setForum_title(obj.optString("forum_title"));
            bean.setUser_id(obj.optString("user_id"));
            bean.setIs_top(obj.optString("is_top"));
            bean.setIs_hot(obj.optString("is_hot"));
            bean.setIs_essence(obj.optString("is_essence"));
            bean.setStatus(obj.optString("status"));
            bean.setIs_anonymous(obj.optString("is_anonymous"));
            bean.setAvatar(getImage(obj, "avatar"));
            bean.setUsername(obj.optString("username"));
            bean.setIs_back(obj.optString("is_back"));
            bean.setCreate_time(obj.optString("create_time"));
            bean.setPost_num(obj.optString("post_num"));
            bean.setClick_num(obj.optString("click_num"));
            bean.setType_id(obj.optString("type_id"));
            bean.setType_name(obj.optString("type_name"));
            bean.setAddress(obj.optString("address"));
            bean.setPraise_num(obj.optString("praise_num"));
            bean.setComment_num(obj.optString("comment_num"));
            bean.setPicList(getImageList(obj, "pics"));
            bean.setVideoList(getVideoList(obj, "video"));

            // members who follow ("focus") the post: avatar and name of each
            ArrayList<ImageData> focusPics = new ArrayList<>();
            ArrayList<String> focusNames = new ArrayList<>();
            JSONArray focus = obj.optJSONArray("focus");
            if (focus != null) {
                // A picture and a name are added together for every object entry, so index i of
                // focusPics and focusNames always describes the same follower.
                for (int i = 0; i < focus.length(); i++) {
                    JSONObject f = focus.optJSONObject(i);
                    if (f == null) {
                        continue;
                    }
                    ImageData pic = getImage(f, "avatar");
                    // A follower without an avatar gets an empty ImageData instead of null, which
                    // keeps the two lists the same length.
                    focusPics.add(pic == null ? new ImageData() : pic);
                    focusNames.add(f.optString("username"));
                }
            }
            bean.setFocusPics(focusPics);
            bean.setFocusname(focusNames);

            // Without an "official" object the official_* setters are never called and those
            // fields keep whatever the bean holds by default.
            JSONObject official = obj.optJSONObject("official");
            if (official != null) {
                bean.setOfficial_id(official.optString("id"));
                bean.setOfficial_post_id(official.optString("post_id"));
                bean.setOfficial_is_satisfied(official.optString("is_satisfied"));
                bean.setOfficial_avatar(getImage(official, "avatar"));
                bean.setOfficial_create_time(official.optString("create_time"));
                bean.setOfficial_content(official.optString("content"));
                bean.setOfficial_reply_num(official.optString("reply_num"));
            }
            return bean;
        } catch (Exception e) {
            Log.w(TAG, "getHotLineDetailList", e);
            // A failure partway through drops the half-filled bean instead of returning it.
            return null;
        }
    }

    /** Comments of a post, each with its replies. */
    public static ArrayList<HotLineDetailsCommentBean> getCommentList(String json) {
        ArrayList<HotLineDetailsCommentBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                HotLineDetailsCommentBean bean = new HotLineDetailsCommentBean();
                bean.setId(obj.optString("id"));
                bean.setTitle(obj.optString("title"));
                bean.setUserid(obj.optString("user_id"));
                bean.setUsername(obj.optString("username"));
                bean.setAvatar(getImage(obj, "avatar"));
                bean.setIs_anonymous(obj.optString("is_anonymous"));
                bean.setIs_back(obj.optString("is_back"));
                bean.setCreate_time(obj.optString("create_time"));
                bean.setContent(obj.optString("content"));
                bean.setComment_num(obj.optString("comment_num"));
                bean.setPicList(getImageList(obj, "pics"));
                bean.setVideoList(getVideoList(obj, "video"));
                // Every comment gets a reply list, which is empty when "reply" is missing or not
                // an array.
                ArrayList<HotLineReplyBean> replies = new ArrayList<>();
                JSONArray replyArray = obj.optJSONArray("reply");
                if (replyArray != null) {
                    for (int j = 0; j < replyArray.length(); j++) {
                        JSONObject r = replyArray.optJSONObject(j);
                        if (r == null) {
                            continue;
                        }
                        HotLineReplyBean reply = new HotLineReplyBean();
                        reply.setId(r.optString("id"));
                        reply.setUserid(r.optString("user_id"));
                        reply.setUsername(r.optString("username"));
                        reply.setReply_uname(r.optString("reply_uname"));
                        reply.setContent(r.optString("content"));
                        replies.add(reply);
                    }
                }
                bean.setReplyList(replies);
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getCommentList", e);
        }
        return list;
    }

    /** Questions put to a department. */
    public static ArrayList<HotLineQuestionBean> getHotLineQuestionBeanList(String json) {
        ArrayList<HotLineQuestionBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                HotLineQuestionBean bean = new HotLineQuestionBean();
                bean.setId(obj.optString("id"));
                bean.setType(obj.optString("type"));
                bean.setUser_name(obj.optString("user_name"));
                bean.setAvatar(getImage(obj, "avatar"));
                bean.setForum_title(obj.optString("forum_title"));
                bean.setCreate_time(obj.optString("create_time"));
                bean.setContent(obj.optString("content"));
                bean.setReply_num(obj.optString("reply_num"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getHotLineQuestionBeanList", e);
        }
        return list;
    }

    /**
     * Slides, module entries and headers use this as well, so every field is read with a default
     * and a shape that lacks a key leaves that field empty.
     */
    private static HotLineDepartmentBean getDepartment(JSONObject obj) {
        HotLineDepartmentBean bean = new HotLineDepartmentBean();
        bean.setId(obj.optString("id"));
        // name and title fall back on each other: {"title":"A"} gives name "A" and title "A",
        // while {"name":"B","title":"A"} keeps the two apart.
        String name = obj.has("name") ? obj.optString("name") : obj.optString("title");
        bean.setName(name);
        bean.setTitle(obj.has("title") ? obj.optString("title") : name);
        // Slides and module cells read getPicUrl().getUrl() unchecked: no picture is an empty one.
        ImageData pic = getImage(obj, "indexpic");
        bean.setPicUrl(pic == null ? new ImageData() : pic);
        bean.setModuleId(obj.optString("module_id"));
        bean.setOutLink(obj.optString("outlink"));
        bean.setOnline_time(obj.optString("online_time"));
        bean.setAll_post_num(obj.optString("all_post_num"));
        bean.setReply_num(obj.optString("reply_num"));
        bean.setReply_rate(obj.optString("reply_rate"));
        bean.setSatisfaction_rate(obj.optString("satisfaction_rate"));
        bean.setIs_last(obj.optString("is_last"));
        bean.setIs_rank(obj.optString("is_rank"));
        // Always set, and empty when "tuwenol" is absent, so callers can iterate it without a null
        // check.
        ArrayList<HotLineTuWenBean> tuwen = new ArrayList<>();
        JSONArray tuwenArray = obj.optJSONArray("tuwenol");
        if (tuwenArray != null) {
            for (int i = 0; i < tuwenArray.length(); i++) {
                JSONObject t = tuwenArray.optJSONObject(i);
                if (t == null) {
                    continue;
                }
                HotLineTuWenBean tw = new HotLineTuWenBean();
                tw.setTitle(t.optString("title"));
                tw.setLive_status(t.optString("live_status"));
                tw.setInlink(t.optString("inlink"));
                tuwen.add(tw);
            }
        }
        bean.setTuwenList(tuwen);
        return bean;
    }

    /**
     * Returns an empty list when the key is missing or not an array; entries that are not objects
     * are skipped.
     */
    private static ArrayList<HotLineVideoBean> getVideoList(JSONObject obj, String key) {
        ArrayList<HotLineVideoBean> list = new ArrayList<>();
        JSONArray array = obj.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject v = array.optJSONObject(i);
            if (v == null) {
                continue;
            }
            HotLineVideoBean video = new HotLineVideoBean();
            video.setSource(v.optString("source"));
            video.setTime(v.optString("time"));
            // is_audio defaults to "0" when absent, while the other fields default to empty
            // strings.
            video.setIs_audio(v.optString("is_audio", "0"));
            // The cover is null when "img" is missing or empty.
            video.setVideoImg(getImage(v, "img"));
            list.add(video);
        }
        return list;
    }

    private static ArrayList<ImageData> getImageList(JSONObject obj, String key) {
        ArrayList<ImageData> list = new ArrayList<>();
        JSONArray array = obj.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject pic = array.optJSONObject(i);
            // Non-object entries are dropped, so the list can be shorter than the array.
            ImageData data = pic == null ? null : toImage(pic);
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    /** A picture field: an image object, or a plain URL string. Null when absent. */
    private static ImageData getImage(JSONObject obj, String key) {
        // optJSONObject gives null for any value that is not an object, which leaves bare URL
        // strings to the branch below.
        JSONObject pic = obj.optJSONObject(key);
        if (pic != null) {
            return toImage(pic);
        }
        String url = obj.optString(key);
        // optString turns an array value into its JSON text, so a leading "[" means the field held
        // an array (an empty [] for instance) and not a URL; that case and an empty value both
        // count as no picture.
        if (TextUtils.isEmpty(url) || url.startsWith("[")) {
            return null;
        }
        ImageData data = new ImageData();
        data.url = url;
        return data;
    }

    private static ImageData toImage(JSONObject pic) {
        ImageData data = new ImageData();
        // An explicit url wins; otherwise the parts are joined in order and missing parts add
        // nothing, e.g. host "h/", dir "d/", filepath "f/" and filename "a.jpg" give
        // "h/d/f/a.jpg".
        data.url = pic.has("url") ? pic.optString("url")
                : pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename");
        // Width comes from imgwidth, then width, then 0, and height follows the same order with
        // its own keys.
        data.width = pic.optInt("imgwidth", pic.optInt("width"));
        data.height = pic.optInt("imgheight", pic.optInt("height"));
        return data;
    }

    /** The answer as an array: an array as it is, a single object wrapped. */
    private static JSONArray toArray(String json) throws JSONException {
        // A null answer becomes empty, and surrounding whitespace is trimmed before the first
        // character decides the shape.
        String s = json == null ? "" : json.trim();
        if (s.startsWith("[")) {
            return new JSONArray(s);
        }
        JSONArray array = new JSONArray();
        if (s.startsWith("{")) {
            array.put(new JSONObject(s));
        }
        // Any other text, including an empty string, gives an empty array and no exception.
        return array;
    }
}
