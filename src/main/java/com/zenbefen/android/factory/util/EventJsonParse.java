/*
 * Every public parser first runs the text through toArray, so an array answer and a single-object
 * answer are read the same way, and it takes the first object where only one is expected. Shared
 * helpers build the nested parts: getSignUp builds a form or a filled-in sign-up, getTextLines and
 * getOptions build its questions, and getImage, getImageList and toImage build pictures. Missing
 * keys come out as empty strings, empty lists or default images. Malformed JSON is caught and
 * logged, so callers get an empty or partly filled result rather than null or an exception.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.EventColumnBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.bean.EventVideoBean;
import com.zenbefen.android.factory.bean.ImageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the event (activity) module's JSON: event types, an event for editing, the sign-up form
 * and a filled-in sign-up. A sign-up form has text lines (custom_single_lines, single_lines,
 * muilt_lines: id, title, state, content) and choice questions (options_single, options_muilt:
 * title, options, result).
 */
public class EventJsonParse {

    private static final String TAG = "EventJsonParse";

    /** Event types (columns): id, name/title. */
    public static ArrayList<EventColumnBean> getColumnData(String json) {
        // toArray throws before the loop starts, so malformed JSON yields this empty list; entries
        // that are not objects are skipped.
        ArrayList<EventColumnBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                EventColumnBean bean = new EventColumnBean();
                bean.setId(obj.optString("id"));
                // Name and title each fall back on the other: {"id":"3","title":"Sports"} gives
                // "Sports" for both, and when both keys are missing both are "".
                String name = obj.has("name") ? obj.optString("name") : obj.optString("title");
                bean.setName(name);
                bean.setTitle(obj.has("title") ? obj.optString("title") : name);
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getColumnData", e);
        }
        return list;
    }

    /** An event to edit, with its pictures, videos and sign-up rules ("sign_rule"). */
    public static EventMainBean getEditContent(String json) {
        // Built before the try, so an event that fails partway returns the fields set before the
        // failure instead of null.
        EventMainBean bean = new EventMainBean();
        try {
            // Only the first event of an array answer is read; an answer holding no object returns
            // the empty bean.
            JSONObject obj = toArray(json).optJSONObject(0);
            if (obj == null) {
                return bean;
            }
            bean.setForum_id(obj.optString("forum_id"));
            bean.setForum_title(obj.optString("forum_title"));
            bean.setTitle(obj.optString("title"));
            bean.setContent(obj.optString("content"));
            bean.setType_name(obj.optString("type_name"));
            bean.setStart_time(obj.optString("start_time"));
            bean.setEnd_time(obj.optString("end_time"));
            bean.setEnroll_deadline(obj.optString("enroll_deadline"));
            bean.setCharge_type(obj.optString("charge_type"));
            bean.setPer_capita(obj.optString("per_capita"));
            bean.setPerson_limit(obj.optString("person_limit"));
            bean.setIs_audit(obj.optString("is_audit"));
            bean.setAct_address(obj.optString("act_address"));
            bean.setAct_baidu_latitude(obj.optString("act_baidu_latitude"));
            bean.setAct_baidu_longitude(obj.optString("act_baidu_longitude"));
            bean.setAddress(obj.optString("address"));
            bean.setBaidu_latitude(obj.optString("baidu_latitude"));
            bean.setBaidu_longitude(obj.optString("baidu_longitude"));
            bean.setPicList(getImageList(obj.optJSONArray("pics")));
            ArrayList<EventVideoBean> videos = new ArrayList<>();
            JSONArray videoArray = obj.optJSONArray("video");
            if (videoArray != null) {
                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject v = videoArray.optJSONObject(i);
                    if (v == null) {
                        continue;
                    }
                    EventVideoBean video = new EventVideoBean();
                    video.setSource(v.optString("source"));
                    video.setTime(v.optString("time"));
                    // An entry without is_audio is treated as "0".
                    video.setIs_audio(v.optString("is_audio", "0"));
                    ImageData img = getImage(v, "img");
                    // A video without a usable picture gets an empty image url rather than null.
                    video.setVideoImg(img == null ? "" : img.url);
                    videos.add(video);
                }
            }
            bean.setVideoList(videos);
            JSONObject rule = obj.optJSONObject("sign_rule");
            // Without sign_rule the rule bean is left unset.
            if (rule != null) {
                bean.setRuleBean(getSignUp(rule));
            }
        } catch (Exception e) {
            Log.w(TAG, "getEditContent", e);
        }
        return bean;
    }

    /** The sign-up form of an event. */
    public static EventSignUpBean getEvent_SignUpChoiceList(String json) {
        try {
            JSONObject obj = toArray(json).optJSONObject(0);
            if (obj != null) {
                return getSignUp(obj);
            }
        } catch (Exception e) {
            Log.w(TAG, "getEvent_SignUpChoiceList", e);
        }
        // Reached on an empty or malformed answer, so callers always get a bean with empty lists
        // and strings, never null.
        return getSignUp(new JSONObject());
    }

    /** A filled-in sign-up: the form with the answers, the signer and the review state. */
    public static EventSignUpBean getEventSignUpDetailChoiceList(String json) {
        // A filled-in sign-up goes through the same path as the form, because getSignUp also reads
        // the signer, status and attachment fields.
        return getEvent_SignUpChoiceList(json);
    }

    /** The default text lines offered when setting up a sign-up form: id, title, state. */
    public static List<EventTextBean> getSingleTextType(String json) {
        try {
            // Accepts either an array of lines or a single line object; a parse failure gives an
            // empty list.
            return getTextLines(toArray(json));
        } catch (Exception e) {
            Log.w(TAG, "getSingleTextType", e);
            return new ArrayList<>();
        }
    }

    /**
     * Shared by the sign-up form and by an event's sign_rule. Every key is optional: missing
     * strings become "", missing arrays become empty lists and a missing avatar becomes a blank
     * ImageData.
     */
    private static EventSignUpBean getSignUp(JSONObject obj) {
        EventSignUpBean bean = new EventSignUpBean();
        bean.setId(obj.optString("id"));
        bean.setCustom_single_lines(getTextLines(obj.optJSONArray("custom_single_lines")));
        bean.setSingle_lines(getTextLines(obj.optJSONArray("single_lines")));
        bean.setMuilt_lines(getTextLines(obj.optJSONArray("muilt_lines")));
        bean.setOptions_single(getOptions(obj.optJSONArray("options_single")));
        bean.setOptions_muilt(getOptions(obj.optJSONArray("options_muilt")));
        bean.setAttachment_title(obj.optString("attachment_title"));
        bean.setVideo_text(obj.optString("video_text"));
        bean.setMobile_num(obj.optString("mobile_num"));
        bean.setUser_name(obj.optString("user_name"));
        bean.setStatus(obj.optString("status"));
        bean.setStatus_text(obj.optString("status_text"));
        ImageData avatar = getImage(obj, "avatar");
        bean.setSignerAvatar(avatar == null ? new ImageData() : avatar);
        bean.setAttachments(getImageList(obj.optJSONArray("attachments")));
        return bean;
    }

    private static ArrayList<EventTextBean> getTextLines(JSONArray array) {
        ArrayList<EventTextBean> list = new ArrayList<>();
        // A null array, as optJSONArray returns for a missing key, gives an empty list.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            EventTextBean bean = new EventTextBean();
            bean.setId(obj.optString("id"));
            bean.setTitle(obj.optString("title"));
            bean.setState(obj.optString("state"));
            bean.setContent(obj.optString("content"));
            list.add(bean);
        }
        return list;
    }

    private static ArrayList<EventOptionBean> getOptions(JSONArray array) {
        ArrayList<EventOptionBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            EventOptionBean bean = new EventOptionBean();
            bean.setTitle(obj.optString("title"));
            List<String> options = getStrings(obj.optJSONArray("options"));
            // The same list instance backs both the single and the multiple options, so a change
            // made through one shows in the other.
            bean.setSingle_options(options);
            bean.setMuilt_options(options);
            bean.setOptions_result(getStrings(obj.optJSONArray("result")));
            list.add(bean);
        }
        return list;
    }

    private static List<String> getStrings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries are taken as text, so a number entry such as 5 becomes "5".
                list.add(array.optString(i));
            }
        }
        return list;
    }

    private static ArrayList<ImageData> getImageList(JSONArray array) {
        ArrayList<ImageData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject pic = array.optJSONObject(i);
            if (pic != null) {
                list.add(toImage(pic));
            }
        }
        return list;
    }

    private static ImageData getImage(JSONObject obj, String key) {
        // Accepts a picture given as an object, which toImage parses, or as a bare url string.
        JSONObject pic = obj.optJSONObject(key);
        if (pic != null) {
            return toImage(pic);
        }
        String url = obj.optString(key);
        // optString returns an array value as its JSON text, so an array such as [] is rejected
        // here, as a missing or empty value is, and null comes back.
        if (TextUtils.isEmpty(url) || url.startsWith("[")) {
            return null;
        }
        ImageData data = new ImageData();
        data.url = url;
        return data;
    }

    private static ImageData toImage(JSONObject pic) {
        ImageData data = new ImageData();
        // Without a url key the address is joined from four parts: host "h/", dir "d/", filepath
        // "f/" and filename "p.jpg" give "h/d/f/p.jpg", and each missing part adds "".
        data.url = pic.has("url") ? pic.optString("url")
                : pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename");
        // imgwidth wins over width, and with neither key the size is 0; the height below follows
        // the same rule.
        data.width = pic.optInt("imgwidth", pic.optInt("width"));
        data.height = pic.optInt("imgheight", pic.optInt("height"));
        // the editor sends it back to delete a picture of the edited post
        data.setModule_id(pic.optString("module_id"));
        return data;
    }

    private static JSONArray toArray(String json) throws JSONException {
        // Null is handled as empty text.
        String s = json == null ? "" : json.trim();
        if (s.startsWith("[")) {
            return new JSONArray(s);
        }
        JSONArray array = new JSONArray();
        // Text that is neither array nor object text, including empty text, yields an empty array
        // instead of an error; malformed array or object text throws JSONException to the caller.
        if (s.startsWith("{")) {
            array.put(new JSONObject(s));
        }
        return array;
    }
}
