/*
 * Turns the live module's JSON answers into bean lists. Every public parser first passes the text
 * through toArray, which accepts an array, a single object or anything else. It then walks the
 * elements, skips those that are not objects, and fills one bean per object with optString and
 * optInt, so absent keys give empty strings or 0. Live and thread objects go through getSpot,
 * which uses getImage and toImage for every picture field and builds the material and play-address
 * lists. Each public method catches and logs all exceptions, so callers always get a list, never
 * null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotDataBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotMemberInfoBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the live ("spot") module's JSON: lives, live threads, chat messages, gifts, sorts,
 * report reasons and member info. Lists may come as an array or a single object; pictures are
 * objects with host/dir/filepath/filename (or url) and imgwidth/imgheight. Unparsable input gives
 * an empty list.
 */
public class SpotJsonUtil {

    private static final String TAG = "SpotJsonUtil";

    /** Lives of a list (notice, living, recorded, search, related). */
    public static ArrayList<SpotBean> getSpotList(String json) {
        // An exception inside the loop keeps the beans already added; one thrown by toArray leaves
        // the list empty.
        ArrayList<SpotBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects, such as strings, numbers or nulls, are skipped.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(getSpot(obj));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getSpotList", e);
        }
        return list;
    }

    /** A live's detail, or the threads (posts) of a live, in the same shape as getSpotList. */
    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        // Detail, report and member answers share the live object shape, so these methods delegate
        // to getSpotList.
        return getSpotList(json);
    }

    /** A reported thread with its detail. */
    public static ArrayList<SpotBean> getReportDetailList(String json) {
        return getSpotList(json);
    }

    /** Lives a member takes part in. */
    public static ArrayList<SpotBean> getHotSpotData(String json) {
        return getSpotList(json);
    }

    /** Chat messages of a live (comments, replies and gifts). */
    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String json) {
        ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                Spot4LiveMessageBean bean = new Spot4LiveMessageBean();
                bean.setId(obj.optString("id"));
                bean.setType(obj.optString("type"));
                bean.setContent(obj.optString("content"));
                bean.setUser_id(obj.optString("user_id"));
                bean.setUser_name(obj.optString("user_name"));
                // avatar may be an image object or a URL string; see getImage.
                bean.setAvatar(getImage(obj, "avatar"));
                bean.setCreate_time(obj.optString("create_time"));
                bean.setZan(obj.optString("zan"));
                bean.setGoods_title(obj.optString("goods_title"));
                bean.setGoods_num(obj.optString("goods_num"));
                // Null when goods_img is absent or is not an object.
                bean.setGoods_img(getGoodsImg(obj.optJSONObject("goods_img")));
                JSONObject reply = obj.optJSONObject("reply");
                // Only entries carrying a nested reply object fill the reply fields; for the
                // others those fields stay unset.
                if (reply != null) {
                    bean.setReply_user_id(reply.optString("user_id"));
                    bean.setReply_user_name(reply.optString("user_name"));
                    bean.setReply_create_time(reply.optString("create_time"));
                    bean.setReply_content(reply.optString("content"));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getSpot4DetailList", e);
        }
        return list;
    }

    /** Gifts sent in a live. */
    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        ArrayList<SpotGiftContentBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SpotGiftContentBean bean = new SpotGiftContentBean();
                bean.setId(obj.optString("id"));
                bean.setSend_user_id(obj.optString("send_user_id"));
                bean.setCreate_time(obj.optString("create_time"));
                bean.setGoods_value(obj.optString("goods_value"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getSpotLiveGiftLists", e);
        }
        return list;
    }

    /** Sorts (columns) of lives: id, fid, name. */
    public static ArrayList<SpotTypeBean> getSpotSortList(String json) {
        ArrayList<SpotTypeBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SpotTypeBean bean = new SpotTypeBean();
                bean.setId(obj.optString("id"));
                bean.setFid(obj.optString("fid"));
                bean.setName(obj.optString("name"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getSpotSortList", e);
        }
        return list;
    }

    /** Reasons offered when reporting a thread: id, content. */
    public static ArrayList<SpotDataBean> getReportReason(String json) {
        ArrayList<SpotDataBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SpotDataBean bean = new SpotDataBean();
                bean.setId(obj.optString("id"));
                // The reason text is read from content when that key exists, even if empty, and
                // otherwise from title.
                bean.setContent(obj.has("content") ? obj.optString("content") : obj.optString("title"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getReportReason", e);
        }
        return list;
    }

    /** A member's public profile figures. */
    public static ArrayList<SpotMemberInfoBean> getMemberInfo(String json) {
        ArrayList<SpotMemberInfoBean> list = new ArrayList<>();
        try {
            JSONArray array = toArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SpotMemberInfoBean bean = new SpotMemberInfoBean();
                bean.setAvatar(getImage(obj, "avatar"));
                bean.setNick_name(obj.optString("nick_name"));
                bean.setGroupname(obj.optString("groupname"));
                bean.setIs_reporter(obj.optString("is_reporter"));
                bean.setDigital(obj.optString("digital"));
                bean.setTopic_num(obj.optString("topic_num"));
                bean.setThread_num(obj.optString("thread_num"));
                bean.setComment_num(obj.optString("comment_num"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getMemberInfo", e);
        }
        return list;
    }

    /**
     * Whether the member group answer grants reporting in lives: "is_reporter" (or "reporter") of
     * the first object is "1" or true.
     */
    public static boolean isHasReportAuthority(String json) {
        try {
            // Only the first object of the answer is examined; an empty or non-JSON answer gives
            // false.
            JSONObject obj = toArray(json).optJSONObject(0);
            if (obj == null) {
                return false;
            }
            // is_reporter wins whenever the key is present: {"is_reporter":"0","reporter":"1"}
            // gives false. Any value other than "1" or "true", such as "yes", also gives false.
            String value = obj.has("is_reporter") ? obj.optString("is_reporter") : obj.optString("reporter");
            return TextUtils.equals("1", value) || TextUtils.equals("true", value);
        } catch (Exception e) {
            Log.w(TAG, "isHasReportAuthority", e);
            return false;
        }
    }

    private static SpotBean getSpot(JSONObject obj) {
        SpotBean bean = new SpotBean();
        bean.setId(obj.optString("id"));
        bean.setTid(obj.optString("tid"));
        // sort_id is read first; sid is used only when sort_id is absent.
        bean.setSid(obj.optString("sort_id", obj.optString("sid")));
        bean.setTitle(obj.optString("title"));
        bean.setBrief(obj.optString("brief"));
        bean.setContent(obj.optString("content"));
        bean.setStyle(obj.optString("style"));
        bean.setSite_id(obj.optString("site_id"));
        bean.setModule_id(obj.optString("module_id"));
        bean.setContent_fromid(obj.optString("content_fromid"));
        bean.setIndexPic(getImage(obj, "indexpic"));
        bean.setAvatar(getImage(obj, "avatar"));
        bean.setClickCount(obj.optString("click_num"));
        bean.setCommentCount(obj.optString("comment_num"));
        bean.setDingCount(obj.optString("ding_num"));
        // Fields read with optInt become 0 when absent or not numeric.
        bean.setTime_status(obj.optInt("time_status"));
        bean.setStatus(obj.optString("status"));
        bean.setStatus_text(obj.optString("status_text"));
        bean.setStatus_colour(obj.optString("status_colour"));
        bean.setStart_time(obj.optString("start_time"));
        bean.setStart_time_show(obj.optString("start_time_show"));
        bean.setCreate_time(obj.optString("create_time"));
        bean.setUpdate_time(obj.optString("update_time"));
        bean.setCreate_user(obj.optString("create_user"));
        bean.setUser_id(obj.optString("user_id"));
        bean.setUsername(obj.optString("username"));
        bean.setIs_reporter(obj.optString("is_reporter"));
        bean.setTopic_prefix(obj.optString("topic_prefix"));
        bean.setTopic_title(obj.optString("topic_title"));
        bean.setShare_url(obj.optString("share_url"));
        bean.setContent_url(obj.optString("content_url"));
        bean.setThread_outlink(obj.optString("thread_outlink"));
        bean.setTuwenol_manage(obj.optString("tuwenol_manage"));
        bean.setIs_comment(obj.optString("is_comment"));
        bean.setIs_reward(obj.optString("is_reward"));
        bean.setIs_live_detail(obj.optString("is_live_detail"));
        bean.setIs_open_remind(obj.optInt("is_open_remind"));
        bean.setTop(obj.optString("top"));
        // Enabled unless enable is exactly "0". An absent key defaults to "1", so {} gives true,
        // and "enable":"2" also gives true.
        bean.setEnable(!TextUtils.equals("0", obj.optString("enable", "1")));
        bean.setShareMap(JsonUtil.getShareMap(obj));

        // pictures of a thread, as images and as their URLs
        ArrayList<ImageData> pics = new ArrayList<>();
        ArrayList<String> picUrls = new ArrayList<>();
        // Each material entry becomes one ImageData. pics and picUrls grow together, so
        // picUrls.get(i) is the URL of pics.get(i).
        JSONArray material = obj.optJSONArray("material");
        if (material != null) {
            for (int i = 0; i < material.length(); i++) {
                JSONObject m = material.optJSONObject(i);
                if (m == null) {
                    continue;
                }
                ImageData data = toImage(m);
                pics.add(data);
                picUrls.add(data.url);
            }
        }
        // The same list object is handed to both setMaterial and setPicList.
        bean.setMaterial(pics);
        bean.setPicList(pics);
        bean.setPicsUrlList(picUrls);
        bean.setVideoPic(getImage(obj, "video_pic"));

        // play addresses of the live
        ArrayList<SpotLiveInfo> infos = new ArrayList<>();
        JSONArray liveInfos = obj.optJSONArray("live_info");
        if (liveInfos != null) {
            for (int i = 0; i < liveInfos.length(); i++) {
                JSONObject l = liveInfos.optJSONObject(i);
                if (l == null) {
                    continue;
                }
                SpotLiveInfo info = new SpotLiveInfo();
                info.setId(l.optString("id"));
                info.setName(l.optString("name"));
                info.setUrl(l.optString("url"));
                // play_url falls back to url when absent.
                info.setPlayUrl(l.optString("play_url", l.optString("url")));
                info.setVideoId(l.optString("video_id"));
                info.setAnchor_id(l.optString("anchor_id"));
                info.setPush_stream(l.optString("push_stream"));
                info.setRatioWidth(l.optInt("ratio_width"));
                info.setRatioHeight(l.optInt("ratio_height"));
                // play_stream is optional; without it setPlay_stream is never called and the bean
                // keeps its default.
                JSONObject stream = l.optJSONObject("play_stream");
                if (stream != null) {
                    SpotLiveInfo.PlayStream playStream = new SpotLiveInfo.PlayStream();
                    playStream.setFlv(stream.optString("flv"));
                    playStream.setRtmp(stream.optString("rtmp"));
                    playStream.setHls(stream.optString("hls"));
                    info.setPlay_stream(playStream);
                }
                infos.add(info);
            }
        }
        bean.setSpot_live_infos(infos);
        return bean;
    }

    private static SpotLiveGiftBean.GoodsImg getGoodsImg(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        SpotLiveGiftBean.GoodsImg img = new SpotLiveGiftBean.GoodsImg();
        img.setMedium_image(obj.optString("medium_image"));
        return img;
    }

    /** A picture field: an image object, or a plain URL string. Null when absent. */
    private static ImageData getImage(JSONObject obj, String key) {
        // An image object is converted fully by toImage.
        JSONObject pic = obj.optJSONObject(key);
        if (pic != null) {
            return toImage(pic);
        }
        String url = obj.optString(key);
        // An empty value, or an array whose text starts with "[" such as "avatar":[], gives null.
        // Any other string becomes a URL-only ImageData with width and height left at their
        // defaults.
        if (TextUtils.isEmpty(url) || url.startsWith("[")) {
            return null;
        }
        ImageData data = new ImageData();
        data.url = url;
        return data;
    }

    private static ImageData toImage(JSONObject pic) {
        ImageData data = new ImageData();
        // An explicit url key wins. Otherwise the URL is joined from four parts, with absent parts
        // adding nothing. Example: host "h/", dir "d/", filepath "p/" and filename "f.jpg" give
        // "h/d/p/f.jpg".
        data.url = pic.has("url") ? pic.optString("url")
                : pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename");
        // imgwidth and imgheight are preferred, then width and height, else 0.
        data.width = pic.optInt("imgwidth", pic.optInt("width"));
        data.height = pic.optInt("imgheight", pic.optInt("height"));
        // materials of a thread: title "video" or "audio" (else a picture), content the media URL
        data.title = pic.optString("title");
        data.content = pic.optString("content");
        // aid falls back to id when absent.
        data.setAid(pic.optString("aid", pic.optString("id")));
        data.setDuration(pic.optString("duration"));
        return data;
    }

    private static JSONArray toArray(String json) throws JSONException {
        // Null becomes empty text, and surrounding whitespace is trimmed before the first
        // character is checked.
        String s = json == null ? "" : json.trim();
        if (s.startsWith("[")) {
            // Malformed JSON throws JSONException, which every public parser catches.
            return new JSONArray(s);
        }
        JSONArray array = new JSONArray();
        // A single object is wrapped in a one-element array. Text starting with neither bracket,
        // such as an empty answer or plain text, yields an empty array.
        if (s.startsWith("{")) {
            array.put(new JSONObject(s));
        }
        return array;
    }
}
