/*
 * Turns server JSON for article, photo-gallery, video, comment and reward screens into bean
 * objects. Every field is read through JsonUtil.parseJsonBykey, and image and media URLs are built
 * by joining host, dir, filepath and filename. The list parsers catch JSON errors and return
 * whatever items they collected. getPhotosBean returns null on any failure, while
 * getNewsDetailContent and getVideoDetailContent let a failed top-level parse reach the caller.
 * Optional sections sit in their own try blocks, so one malformed section leaves the others
 * filled. parseJson works differently: it walks a key path and appends to the static jsonstr,
 * which initJsonString must reset first and getJsonString reads afterwards.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.bean.SubscribeInfo;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailJsonUtil {
    /**
     * Accumulator shared by every parseJson walk in the process. It starts as null, so appending
     * to it before initJsonString has run would give text beginning with "null", because Java
     * string concatenation renders a null reference that way.
     */
    private static String jsonstr;

    /**
     * Returns what the walks since the last initJsonString have appended, not just the most recent
     * walk.
     */
    public static String getJsonString() {
        return jsonstr;
    }

    /**
     * Clears the accumulator; call it before each parseJson walk, because parseJson only appends
     * and never resets.
     */
    public static void initJsonString() {
        jsonstr = "";
    }

    /**
     * Follows keys[i], keys[i+1], and so on down from jsonObject. The value reached at the last
     * key is appended to jsonstr. At an earlier key, text starting with '{' is descended into as
     * an object, and text starting with '[' has each object element descended into in array order.
     * Any other value is appended as is and the walk stops there. For keys {"list","name"} over
     * {"list":[{"name":...},{"name":...}]}, both names are appended back to back with no
     * separator.
     */
    public static void parseJson(JSONObject jsonObject, String keys[], int i) throws JSONException {
        // Base case: an index past the end appends nothing, so an empty keys array started at 0
        // leaves jsonstr unchanged.
        if (i >= keys.length) {
            return;
        }
        String key = keys[i];
        // The value is fetched as text first so its opening character can choose the branch below.
        String value = JsonUtil.parseJsonBykey(jsonObject, key);
        if (i == keys.length - 1) {
            jsonstr += value;
        } else {
            // The container test goes only by the first character of the text. The key is then
            // read again as a real JSONObject or JSONArray so the walk can descend.
            if (isJsonObj(value)) {
                JSONObject jsonObj = jsonObject.optJSONObject(key);
                // optJSONObject gives null when the key holds a plain string that merely starts
                // with '{'; in that case nothing is appended.
                if (jsonObj != null) {
                    parseJson(jsonObj, keys, i + 1);
                }
            } else if (isJsonArr(value)) {
                JSONArray jsonArr = jsonObject.optJSONArray(key);
                int count = jsonArr.length();
                for (int k = 0; k < count; k++) {
                    // Array elements that are not objects, such as plain strings or numbers, are
                    // skipped rather than appended.
                    JSONObject obj = jsonArr.optJSONObject(k);
                    if (obj != null) {
                        parseJson(obj, keys, i + 1);
                    }
                }
            } else {
                jsonstr += value;
            }

        }
    }

    /**
     * True only for non-empty text whose first character is '{'; leading whitespace makes it
     * false.
     */
    private static boolean isJsonObj(String value) {
        return !TextUtils.isEmpty(value) && value.startsWith("{");
    }

    private static boolean isJsonArr(String value) {
        return !TextUtils.isEmpty(value) && value.startsWith("[");
    }

    /**
     * 获取正确数据
     */
    public static String getValidateData(Context context, String response) {
        // When Util.isEmpty reports the response empty, null is returned with no toast.
        if (Util.isEmpty(response))
            return null;
        try {
            JSONObject data = new JSONObject(response);
            // error_code is compared as text against "0". Any other value takes the error branch,
            // which toasts error_message and returns null.
            if (TextUtils.equals("0", JsonUtil.parseJsonBykey(data, "error_code"))) {
                // The check runs on the raw response text, not on a parsed key. So the word
                // success_message anywhere in the response picks this branch, which shows that
                // message and returns the fixed marker "success" instead of any data.
                if (response.contains("success_message")) {
                    CustomToast.showToast(context, JsonUtil.parseJsonBykey(data, "success_message"), 0);
                    return "success";
                } else {
                    // The data field comes back as text; any object or array inside it is not
                    // parsed here.
                    return JsonUtil.parseJsonBykey(data, "data");
                }
            } else {
                CustomToast.showToast(context, JsonUtil.parseJsonBykey(data, "error_message"), 0);
                return null;
            }
        } catch (JSONException e) {
            // Malformed JSON returns null without a toast, unlike the error_code branch.
            e.printStackTrace();
            return null;
        }
    }

    public static SubscribeInfo getSubscribeData(String response) {
        // The bean is created before the try and returned after it. A parse failure therefore
        // yields an empty or partly filled SubscribeInfo, never null.
        SubscribeInfo info = new SubscribeInfo();
        try {

            JSONObject data = new JSONObject(response);
            info.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(data, "seekhelp_quiz_link"));
            info.setBrief(JsonUtil.parseJsonBykey(data, "brief"));
            info.setIs_subscribe(JsonUtil.parseJsonBykey(data, "is_subscribe"));

            // The avatar is the indexpic host, dir, filepath and filename joined with no
            // separator. A missing or non-object indexpic makes getJSONObject throw, and the catch
            // sets the avatar to "" instead of failing the whole parse.
            try {
                JSONObject indexpic = data.getJSONObject("indexpic");
                info.setAvatar(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
            } catch (Exception e) {
                info.setAvatar("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static PhotosBean getPhotosBean(String contentInfo) throws Exception {
        // Any exception in the body, including a null contentInfo reaching startsWith, is caught
        // and turned into a null return. Callers see null rather than an exception from the
        // parsing.
        PhotosBean bean = new PhotosBean();
        try {

            JSONObject obj = null;
            // Text starting with "[{" is treated as an array, and only its first object is read;
            // any other elements are ignored.
            if (contentInfo.startsWith("[{")) {// 处理json数组
                JSONArray array = new JSONArray(contentInfo);
                obj = array.getJSONObject(0);
            } else {
                obj = new JSONObject(contentInfo);
            }
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setRid(JsonUtil.parseJsonBykey(obj, "rid"));
            bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setPublish_user_name(JsonUtil.parseJsonBykey(obj, "publish_user_name"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            bean.setOriginal_statement(JsonUtil.parseJsonBykey(obj, "original_statement"));

            bean.setChild_num(JsonUtil.parseJsonBykey(obj, "child_num"));
            bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            bean.setPraiseCount(JsonUtil.parseJsonBykey(obj, "praise_num"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setIsComment(JsonUtil.parseJsonBykey(obj, "iscomment"));
            bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
            // Starts the empty image list that the tuji_pics or youliao_tuji branch below fills,
            // so getImgs is non-null even when neither source exists.
            bean.setImgs(new ArrayList<ImageData>());
            bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
            bean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
            bean.setEditor(JsonUtil.parseJsonBykey(obj, "editor"));
            bean.setAudit_user_name(JsonUtil.parseJsonBykey(obj, "audit_user_name"));
            bean.setAuthor_prefix(JsonUtil.parseJsonBykey(obj, "author_prefix"));
            bean.setEditor_prefix(JsonUtil.parseJsonBykey(obj, "editor_prefix"));
            bean.setAudit_prefix(JsonUtil.parseJsonBykey(obj, "audit_prefix"));
            bean.setInfoId(JsonUtil.parseJsonBykey(obj, "infoId"));
            bean.setInfoType(JsonUtil.parseJsonBykey(obj, "infoType"));
            // column_name falls back to the category field when it is empty.
            if (TextUtils.isEmpty(bean.getColumn_name())) {
                bean.setColumn_name(obj.optString("category"));
            }
            bean.setRecId(obj.optString("recId"));
            bean.setTrsThirdId(obj.optString("third_id"));
            bean.setAuthor_info(obj.optString("author_info"));
            bean.setEditor(obj.optString("editor"));
            bean.setOrigin_id(JsonUtil.parseJsonBykey(obj, "origin_id"));

            try {
                // indexpic feeds both the parsed IndexPicBean and the joined URL string. A missing
                // indexpic throws from getJSONObject and is swallowed, so the rest of the bean
                // still fills.
                JSONObject indexpic = obj.getJSONObject("indexpic");
                if (indexpic != null) {
                    IndexPicBean indexPicBean = IndexPicBean.parse(indexpic);
                    bean.setIndexpicBean(indexPicBean);


                    bean.setIndexPic(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
                }
            } catch (Exception e) {
            }

            JSONArray tuji_pics_array = obj.optJSONArray("tuji_pics");
            // Gallery images come from tuji_pics when it has entries. youliao_tuji is read only
            // when tuji_pics is absent or empty.
            if (tuji_pics_array != null && tuji_pics_array.length() > 0) {
                int count = tuji_pics_array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject obj_inside = tuji_pics_array.getJSONObject(i);
                    // Each entry must hold a pic object. An entry without one throws, and through
                    // the outer catch the whole method then returns null.
                    JSONObject pic = obj_inside.getJSONObject("pic");
                    ImageData data = new ImageData();
                    data.url = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
                    // ConvertUtils.toInt is given 0 as the fallback for width and height.
                    data.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgwidth"), 0);
                    data.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgheight"), 0);
                    // brief and title are read from the entry itself, not from its nested pic.
                    data.content = JsonUtil.parseJsonBykey(tuji_pics_array.getJSONObject(i), "brief");
                    data.title = JsonUtil.parseJsonBykey(tuji_pics_array.getJSONObject(i), "title");
                    // content_url is rewritten on every pass, so the last picture decides it. If
                    // that picture's pic id is 7, the result is content_url + "#7"; if its id is
                    // empty, it is the plain content_url.
                    if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(pic, "id"))) {
                        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                    } else {
                        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url") + "#" + JsonUtil.parseJsonBykey(pic, "id"));
                    }
                    bean.getImgs().add(data);
                }
            } else { //有料特殊处理
                // youliao_tuji holds a JSON array encoded as a string, so it is parsed on its own.
                // Each item supplies url, width, height and note, and note becomes the image
                // content.
                String youliaoTuji = obj.optString("youliao_tuji");
                if (!TextUtils.isEmpty(youliaoTuji)) {
                    JSONArray imgsArray = new JSONArray(youliaoTuji);
                    int count = imgsArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject object = imgsArray.getJSONObject(i);
                        ImageData data = new ImageData();
                        data.url = object.optString("url");
                        data.width = ConvertUtils.toInt(object.optString("width"));
                        data.height = ConvertUtils.toInt(object.optString("height"));
                        data.content = object.optString("note");
                        bean.getImgs().add(data);
                    }
                }
            }

            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "childs_data"))) {
                JSONArray chlids_data = obj.getJSONArray("childs_data");
                int count = chlids_data.length();
                for (int i = 0; i < count; i++) {
                    JSONObject child = chlids_data.getJSONObject(i);
                    ImageData data = new ImageData();
                    data.url = JsonUtil.parseJsonBykey(child, "host") + JsonUtil.parseJsonBykey(child, "dir") + JsonUtil.parseJsonBykey(child, "filepath") + JsonUtil.parseJsonBykey(child, "filename");
                }
            }

            // The subscriber avatar is stored both as its four separate parts and as their
            // concatenation.
            JSONObject subscribeJson = obj.optJSONObject("subscribe");
            if (subscribeJson != null) {
                bean.setSubscribe_id(JsonUtil.parseJsonBykey(subscribeJson, "site_id"));
                bean.setSubscribe_name(JsonUtil.parseJsonBykey(subscribeJson, "name"));
                bean.setSubscribe_brief(JsonUtil.parseJsonBykey(subscribeJson, "brief"));
                bean.setSubscribe_is_subscribe(JsonUtil.parseJsonBykey(subscribeJson, "is_subscribe"));
                bean.setSubscribe_publish_time(JsonUtil.parseJsonBykey(subscribeJson, "publish_time"));
                JSONObject indexPicJson = subscribeJson.optJSONObject("indexpic");
                bean.setSubscribe_indexpic_host(JsonUtil.parseJsonBykey(indexPicJson, "host"));
                bean.setSubscribe_indexpic_dir(JsonUtil.parseJsonBykey(indexPicJson, "dir"));
                bean.setSubscribe_indexpic_filepath(JsonUtil.parseJsonBykey(indexPicJson, "filepath"));
                bean.setSubscribe_indexpic_filename(JsonUtil.parseJsonBykey(indexPicJson, "filename"));
                String url = JsonUtil.parseJsonBykey(indexPicJson, "host") + JsonUtil.parseJsonBykey(indexPicJson, "dir") + JsonUtil.parseJsonBykey(indexPicJson, "filepath") + JsonUtil.parseJsonBykey(indexPicJson, "filename");
                bean.setSubscribe_indexpic_url(url);
            }

            try {
                // The share block has its own try, so a malformed share object only leaves
                // shareBean unset and the rest of the bean is kept. indexpic and smallProgram are
                // read only when their text is non-empty.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "share"))) {
                    JSONObject shareJson = obj.getJSONObject("share");
                    if (shareJson != null) {
                        ShareBean shareBean = new ShareBean();
                        shareBean.setTitle(JsonUtil.parseJsonBykey(shareJson, "title"));
                        shareBean.setSmallprogram_pic(JsonUtil.parseJsonBykey(shareJson, "smallprogram_pic"));
                        shareBean.setBrief(JsonUtil.parseJsonBykey(shareJson, "brief"));
                        // The share link is stored as the share bean's content_url.
                        shareBean.setContent_url(JsonUtil.parseJsonBykey(shareJson, "link"));
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(shareJson, "indexpic"))) {
                            JSONObject indexJson = shareJson.getJSONObject("indexpic");
                            String indexUrl = JsonUtil.parseJsonBykey(indexJson, "host") + JsonUtil.parseJsonBykey(indexJson, "dir") + JsonUtil.parseJsonBykey(indexJson, "filepath") + JsonUtil.parseJsonBykey(indexJson,
                                    "filename");
                            shareBean.setIndexpic(indexUrl);
                        }

                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(shareJson, "smallProgram"))) {
                            JSONObject sJson = shareJson.getJSONObject("smallProgram");
                            shareBean.setMiniprogram_username(JsonUtil.parseJsonBykey(sJson, "userName"));
                            shareBean.setMiniprogram_path(JsonUtil.parseJsonBykey(sJson, "path"));
                        }

                        bean.setShareBean(shareBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the www entry of content_urls is kept. A content_urls value that is not an
            // object is ignored.
            if (obj.has("content_urls")) {
                JSONObject content_urls = obj.optJSONObject("content_urls");
                if (content_urls != null) {
                    bean.setContent_urls_www(JsonUtil.parseJsonBykey(content_urls, "www"));
                }
            }
            bean.setShareMap(JsonUtil.getShareMap(obj));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * Returns the detail object as JSON text with content, content_material_list and material
     * removed. For an array response, only the first element is returned. Empty input and parse
     * failures both return "".
     */
    public static String getNewsDetailResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        try {
            JSONObject obj;
            if (response.startsWith("[")) {
                JSONArray jArray = new JSONArray(response);
                obj = jArray.getJSONObject(0);
            } else {
                obj = new JSONObject(response);
            }
            if (obj != null) {
                // remove does nothing for a key that is absent, so responses without these fields
                // pass through unchanged.
                obj.remove("content");
                obj.remove("content_material_list");
                obj.remove("material");
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns 1 when any person_info entry has a member_id equal to Variable.SETTING_USER_ID, and
     * 0 otherwise. A missing or non-array person_info throws inside and also yields 0.
     */
    public static int getIsReward(JSONObject obj) {
        try {
            JSONArray person_array = obj.getJSONArray("person_info");
            int array_length = person_array.length();
            for (int k = 0; k < array_length; k++) {
                JSONObject person_obj = person_array.getJSONObject(k);
                String member_id = JsonUtil.parseJsonBykey(person_obj, "member_id");
                if (TextUtils.equals(Variable.SETTING_USER_ID, member_id)) {
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static NewsDetailBean getNewsDetailContent(String response) throws Exception {
        // The top-level parse is not guarded: unparsable text throws to the caller, and so does a
        // null response. Each optional section below has its own try, so its failure only leaves
        // those fields unset.
        NewsDetailBean bean = new NewsDetailBean();
        JSONObject obj = null;
        // replaceAll strips literal newline characters from the raw text before parsing. An
        // escaped \n inside a JSON string is a backslash and a letter, so it is kept.
        response = response.replaceAll("\n", "");
        // For an array response, only the first element is parsed.
        if (response.startsWith("[")) {
            JSONArray jArray = new JSONArray(response);
            obj = jArray.getJSONObject(0);
        } else {
            obj = new JSONObject(response);
        }
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setRid(JsonUtil.parseJsonBykey(obj, "rid"));
        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        bean.setContent_read(JsonUtil.parseJsonBykey(obj, "content_read"));

        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));

        bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comm_num"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setPraiseCount(JsonUtil.parseJsonBykey(obj, "praise_num"));
        bean.setTrsThirdId(JsonUtil.parseJsonBykey(obj, "third_id"));
        // column_name falls back to the category field when it is empty.
        if (TextUtils.isEmpty(bean.getColumn_name())) {
            bean.setColumn_name(obj.optString("category"));
        }

        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        bean.setIsComment(JsonUtil.parseJsonBykey(obj, "iscomment"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
        bean.setInfoId(JsonUtil.parseJsonBykey(obj, "infoId"));
        bean.setInfoType(JsonUtil.parseJsonBykey(obj, "infoType"));
        bean.setRecId(obj.optString("recId"));
        bean.setType(obj.optString("type"));
        bean.setEditor(JsonUtil.parseJsonBykey(obj, "editor"));
        bean.setAuthorInfo(JsonUtil.parseJsonBykey(obj, "author_info"));
        bean.setOrigin_id(JsonUtil.parseJsonBykey(obj, "origin_id"));

        try {
            // voice_read sits under attr; a missing attr object is ignored.
            JSONObject attr = obj.getJSONObject("attr");
            bean.setVoice_read(JsonUtil.parseJsonBykey(attr, "voice_read"));
        } catch (Exception e) {
        }

        try {
            // indexpic gives both an IndexPicBean and a joined URL. Its absence throws from
            // getJSONObject and is swallowed.
            JSONObject indexpic = obj.getJSONObject("indexpic");
            if (indexpic != null) {
                IndexPicBean indexPicBean = IndexPicBean.parse(indexpic);
                bean.setIndexpicBean(indexPicBean);

                bean.setIndexpic(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
            }
        } catch (Exception e) {
        }

        try {
            // Everything from the video object is skipped together when it is missing, including
            // the ratio defaults.
            JSONObject video = obj.getJSONObject("video");
            bean.setVideo_id(JsonUtil.parseJsonBykey(video, "id"));
            // The video URL adds a "/" between host and dir, unlike image URLs, which concatenate
            // the parts directly.
            bean.setVideo_url(JsonUtil.parseJsonBykey(video, "host") + "/" + JsonUtil.parseJsonBykey(video, "dir") + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename"));
            bean.setVideoInfoType(JsonUtil.parseJsonBykey(video, "infoType"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));
            bean.setIs_svideo(JsonUtil.parseJsonBykey(video, "is_svideo"));
            try {
                // aspect is read as width:height. "16:9" gives 16 and 9. A non-positive side alone
                // is replaced, so "0:9" gives 4 and 9. Text that does not split into two integers,
                // such as "16" or an empty value, lands in the catch, which sets both sides back
                // to 4 and 3, even a width already set.
                String ratio = JsonUtil.parseJsonBykey(video, "aspect");
                String[] arr = ratio.split(":");
                if (Integer.parseInt(arr[0]) <= 0)
                    bean.setRatio_width(4);
                else
                    bean.setRatio_width(Integer.parseInt(arr[0]));
                if (Integer.parseInt(arr[1]) <= 0)
                    bean.setRatio_height(3);
                else
                    bean.setRatio_height(Integer.parseInt(arr[1]));
            } catch (Exception e) {
                bean.setRatio_width(4);
                bean.setRatio_height(3);
            }
        } catch (Exception e) {
        }

        try {
            // Applies only when no URL was set above, for example when the video object was
            // missing. The top-level video value is then used as the URL text.
            if (TextUtils.isEmpty(bean.getVideo_url()))
                bean.setVideo_url(JsonUtil.parseJsonBykey(obj, "video"));
        } catch (Exception e) {
        }

        // material gets every picture URL in order. materialForTuji gets only URLs whose entry has
        // no id. In the material branch, outurl stays index-aligned with material.
        ArrayList<String> material = new ArrayList<>();
        ArrayList<String> materialForTuji = new ArrayList<>();
        ArrayList<String> outurl = new ArrayList<>();

        try {
            JSONArray tuji_pics_array = obj.optJSONArray("material");
            if (tuji_pics_array != null) {
                int count = tuji_pics_array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject obj_inside = tuji_pics_array.getJSONObject(i);
                    JSONObject pic = obj_inside.getJSONObject("pic");
                    String url = "";
                    //如果是外链 或者是gif图 不做裁剪处理
                    if (JsonUtil.parseJsonBykey(pic, "is_outlink").equals("1") || JsonUtil.parseJsonBykey(pic, "filename").endsWith(".gif")) {
                        url = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
                    } else {
                        //非gif  以 xx x/ 填充
                        url = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + Variable.WIDTH + "x/" + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
                    }
                    outurl.add(JsonUtil.parseJsonBykey(pic, "outurl"));
                    material.add(url);
                    //id为空的项单独收集为图集素材
                    if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj_inside, "id"))) {
                        materialForTuji.add(url);
                    }
                }

            } else {
                // With no material array, youliao_tuji supplies the URLs. It is a JSON array
                // stored as a string, and its first item's url also replaces the indexpic set
                // earlier. In this branch materialForTuji and outurl stay empty.
                String youliaoTuji = obj.optString("youliao_tuji");
                if (!TextUtils.isEmpty(youliaoTuji)) {
                    JSONArray tujiArray = new JSONArray(youliaoTuji);
                    if (youliaoTuji != null) {
                        int tuji_num_count = tujiArray.length();
                        for (int i = 0; i < tuji_num_count; i++) {
                            JSONObject object = tujiArray.optJSONObject(i);
                            if (i == 0) {
                                bean.setIndexpic(object.optString("url"));
                            }
                            material.add(object.optString("url"));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // The lists become arrays of exact size, so a section that is absent or failed gives empty
        // arrays rather than null.
        String modules[] = new String[material.size()];
        String tujiMaterial[] = new String[materialForTuji.size()];
        String outurls[] = new String[outurl.size()];

        bean.setMaterial(material.toArray(modules));
        bean.setMaterialForTuji(materialForTuji.toArray(tujiMaterial));
        bean.setOuturl(outurl.toArray(outurls));
        // content_material_list is kept as raw text, not parsed here.
        bean.setContent_material_list(JsonUtil.parseJsonBykey(obj, "content_material_list"));

        JSONArray specialArray;
        ArrayList<NewsBean> dataList = new ArrayList<NewsBean>();
        try {
            // special_datas and treasure share the outer try, so an exception while reading
            // special_datas also skips the treasure lookup.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "special_datas"))) {
                specialArray = obj.getJSONArray("special_datas");
                int count = specialArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject specialObj = specialArray.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    newsBean.setId(JsonUtil.parseJsonBykey(specialObj, "id"));
                    newsBean.setOutlink(JsonUtil.parseJsonBykey(specialObj, "link"));
                    // Each special item's image is set only when its indexpic text is non-empty;
                    // otherwise imgUrl stays unset.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(specialObj, "indexpic"))) {
                        JSONObject recomPic = specialObj.getJSONObject("indexpic");
                        String importurl = JsonUtil.parseJsonBykey(recomPic, "host") + JsonUtil.parseJsonBykey(recomPic, "dir") + JsonUtil.parseJsonBykey(recomPic, "filepath") + JsonUtil.parseJsonBykey(recomPic,
                                "filename");
                        newsBean.setImgUrl(importurl);
                    }
                    dataList.add(newsBean);
                }
                // specialData is set only when special_datas is non-empty.
                bean.setSpecialData(dataList);
            }
            try {
                // Only the first treasure entry is read, and a failure here is logged without
                // affecting the special items already set.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "treasure"))) {
                    JSONArray treasure = obj.getJSONArray("treasure");
                    JSONObject treasureObj = treasure.getJSONObject(0);
                    if (treasureObj != null) {
                        bean.setTreasure_img(JsonUtil.parseJsonBykey(treasureObj, "treasure_img"));
                        bean.setTreasure_id(JsonUtil.parseJsonBykey(treasureObj, "treasure_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An absent catalog gives null from optJSONObject. Whatever then happens in
            // parseJsonBykey is contained by this try.
            JSONObject catalog = obj.optJSONObject("catalog");
            bean.setFee(JsonUtil.parseJsonBykey(catalog, "fee"));
            bean.setFree_time(JsonUtil.parseJsonBykey(catalog, "free_time"));
            bean.setPay_member_free(JsonUtil.parseJsonBykey(catalog, "pay_member_free"));
            bean.setIs_fee(JsonUtil.parseJsonBykey(catalog, "is_fee"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // harvest_id is taken only when column_info is an object.
        JSONObject column_info = obj.optJSONObject("column_info");
        if (column_info != null) {
            bean.setHarvest_id(JsonUtil.parseJsonBykey(column_info, "harvest_id"));
        }

        // The subscriber avatar goes through getIndexPic, which returns "" for a missing indexpic
        // instead of throwing.
        JSONObject subscribeJson = obj.optJSONObject("subscribe");
        if (subscribeJson != null) {
            bean.setSubscribe_id(JsonUtil.parseJsonBykey(subscribeJson, "site_id"));
            bean.setSubscribe_name(JsonUtil.parseJsonBykey(subscribeJson, "name"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(subscribeJson, "is_subscribe"));
            bean.setSubscribe_avatar(getIndexPic(subscribeJson.optJSONObject("indexpic")));
        }

        try {
            // Same share parsing as in getPhotosBean: link becomes content_url, and indexpic and
            // smallProgram are read only when their text is non-empty.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "share"))) {
                JSONObject shareJson = obj.getJSONObject("share");
                if (shareJson != null) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle(JsonUtil.parseJsonBykey(shareJson, "title"));
                    shareBean.setSmallprogram_pic(JsonUtil.parseJsonBykey(shareJson, "smallprogram_pic"));
                    shareBean.setBrief(JsonUtil.parseJsonBykey(shareJson, "brief"));
                    shareBean.setContent_url(JsonUtil.parseJsonBykey(shareJson, "link"));
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(shareJson, "indexpic"))) {
                        JSONObject indexJson = shareJson.getJSONObject("indexpic");
                        String indexUrl = JsonUtil.parseJsonBykey(indexJson, "host") + JsonUtil.parseJsonBykey(indexJson, "dir") + JsonUtil.parseJsonBykey(indexJson, "filepath") + JsonUtil.parseJsonBykey(indexJson,
                                "filename");
                        shareBean.setIndexpic(indexUrl);
                    }
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(shareJson, "smallProgram"))) {
                        JSONObject sJson = shareJson.getJSONObject("smallProgram");
                        shareBean.setMiniprogram_username(JsonUtil.parseJsonBykey(sJson, "userName"));
                        shareBean.setMiniprogram_path(JsonUtil.parseJsonBykey(sJson, "path"));
                    }
                    bean.setShareBean(shareBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the www entry of content_urls is kept.
        if (obj.has("content_urls")) {
            JSONObject content_urls = obj.optJSONObject("content_urls");
            if (content_urls != null) {
                bean.setContent_urls_www(JsonUtil.parseJsonBykey(content_urls, "www"));
            }
        }

        try {
            // The ad comes from ad.news_detail."1". If ad or news_detail is missing, the chained
            // optJSONObject calls reach a null, the exception is swallowed, and no CustomAdBean is
            // set.
            JSONObject ads = obj.optJSONObject("ad");
            JSONObject ads_in = ads.optJSONObject("news_detail");
            JSONObject ads_data = ads_in.optJSONObject("1");
            if (ads_data != null) {
                CustomAdBean customAd = new CustomAdBean();
                customAd.setAd_name(ads_data.optString("name"));
                customAd.setAd_title(ads_data.optString("title"));
                customAd.setAd_id(ads_data.optString("id"));
                customAd.setAd_pos_id(ads_data.optString("pos_id"));
                customAd.setAd_outlink(ads_data.optString("link"));
                customAd.setAd_publish_time(ads_data.optString("start_time"));
                bean.setCustomAd(customAd);
            }
        } catch (Exception e) {
        }
        bean.setShareMap(JsonUtil.getShareMap(obj));
        return bean;
    }

    /**
     * Builds one PhotosBean per element for related items. A bad indexpic only drops that item's
     * image. A non-object element, or text that does not parse as an array, ends the loop and
     * returns the items gathered so far.
     */
    public static ArrayList<PhotosBean> getRelateList(String ss) {
        ArrayList<PhotosBean> likeList = new ArrayList<PhotosBean>();
        try {

            JSONArray array = new JSONArray(ss);
            int i = 0;
            int count = array.length();
            while (i < count) {
                PhotosBean lbean = new PhotosBean();
                JSONObject alobj = array.getJSONObject(i);
                lbean.setTitle(JsonUtil.parseJsonBykey(alobj, "title"));
                lbean.setModule_id(JsonUtil.parseJsonBykey(alobj, "module_id"));
                lbean.setOutlink(JsonUtil.parseJsonBykey(alobj, "outlink"));
                lbean.setId(JsonUtil.parseJsonBykey(alobj, "id"));
                lbean.setFrom(alobj.optString("from"));
                lbean.setChannelTag(alobj.optString("channelTag"));
                lbean.setThird_id(alobj.optString("third_id"));
                lbean.setThird_sec_id(alobj.optString("third_sec_id"));
                try {
                    // indexpic is read only when its text is non-empty. Width and height pass 0 as
                    // the ConvertUtils.toInt fallback.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(alobj, "indexpic"))) {
                        JSONObject preIndexpic = alobj.getJSONObject("indexpic");
                        if (preIndexpic != null) {
                            ImageData imageData = new ImageData();
                            imageData.url = JsonUtil.parseJsonBykey(preIndexpic, "host") + JsonUtil.parseJsonBykey(preIndexpic, "dir") + JsonUtil.parseJsonBykey(preIndexpic, "filepath") + JsonUtil.parseJsonBykey(preIndexpic,
                                    "filename");
                            imageData.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(preIndexpic, "imgwidth"), 0);
                            imageData.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(preIndexpic, "imgheight"), 0);
                            lbean.setRelateImg(imageData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                likeList.add(lbean);
                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return likeList;

    }

    /**
     * Maps each element to a lightweight NewsDetailBean. catalog supplies label as the tag, plus
     * duration. A JSONException stops the loop and returns the items built so far.
     */
    public static ArrayList<NewsDetailBean> getAboutBeanList(String response) {
        ArrayList<NewsDetailBean> data_list = new ArrayList<NewsDetailBean>();
        try {
            JSONArray array = new JSONArray(response);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jobj = array.optJSONObject(i);
                NewsDetailBean bean = new NewsDetailBean();

                bean.setId(JsonUtil.parseJsonBykey(jobj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jobj, "title"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(jobj, "column_name"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(jobj, "content_fromid"));
                bean.setContent_id(JsonUtil.parseJsonBykey(jobj, "content_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(jobj, "bundle_id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jobj, "module_id"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(jobj, "column_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jobj, "outlink"));
                // indexpic is joined through getImgUrl only when its text is non-empty; otherwise
                // indexpic stays unset.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jobj, "indexpic"))) {
                    bean.setIndexpic(getImgUrl(jobj.optJSONObject("indexpic")));
                }
                // The catalog read has its own try, so a catalog problem only leaves tag and
                // duration unset for that item.
                try {
                    JSONObject catalog = jobj.optJSONObject("catalog");
                    bean.setTag(JsonUtil.parseJsonBykey(catalog, "label"));
                    bean.setDuration(JsonUtil.parseJsonBykey(catalog, "duration"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data_list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data_list;
    }

    /**
     * Joins host, dir, filepath and filename with no separator, all read through parseJsonBykey.
     */
    private static String getImgUrl(JSONObject jobj) {
        return JsonUtil.parseJsonBykey(jobj, "host") + JsonUtil.parseJsonBykey(jobj, "dir") + JsonUtil.parseJsonBykey(jobj, "filepath") + JsonUtil.parseJsonBykey(jobj, "filename");
    }

    /**
     * Flattens grouped columns into one list. Each group first adds a header bean carrying only
     * its name as css_type_title, then its data items. For [{name:A,data:[x,y]},{name:B}] the
     * result is header A, x, y, header B, so a group without data still gets its header.
     */
    public static ArrayList<VideoDetailBean> getColumnContentsList(String response) {
        ArrayList<VideoDetailBean> data_list = new ArrayList<VideoDetailBean>();
        try {
            JSONArray array = new JSONArray(response);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.optJSONObject(i);
                String css_type_title = obj.optString("name");
                VideoDetailBean bean = new VideoDetailBean();
                bean.setCss_type_title(css_type_title);
                data_list.add(bean);
                JSONArray data = obj.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    int c = data.length();
                    for (int m = 0; m < c; m++) {
                        JSONObject object = data.optJSONObject(m);
                        VideoDetailBean msg = getVideoDetailBean(object);
                        data_list.add(msg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data_list;
    }

    /**
     * Item parser for column lists. It takes duration from format_duration, while the two-argument
     * overload reads duration_format instead.
     */
    private static VideoDetailBean getVideoDetailBean(JSONObject jobj) {
        VideoDetailBean bean = new VideoDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(jobj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(jobj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(jobj, "brief"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(jobj, "column_name"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(jobj, "content_fromid"));
        bean.setContent_id(JsonUtil.parseJsonBykey(jobj, "content_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(jobj, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(jobj, "module_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(jobj, "outlink"));
        bean.setPraise_count(JsonUtil.parseJsonBykey(jobj, "praise_num"));
        bean.setComm_num(JsonUtil.parseJsonBykey(jobj, "comment_num"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(jobj, "publish_time"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(jobj, "column_id"));
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jobj, "indexpic"))) {
            bean.setIndexpic(getImgUrl(jobj.optJSONObject("indexpic")));
        }
        bean.setDuration(JsonUtil.parseJsonBykey(jobj, "format_duration"));
        return bean;
    }

    /**
     * 解析节目列表，isDesc 为 true 时倒序加入，当前播放项的位置记录在首项中
     */
    public static ArrayList<VideoDetailBean> getContentsList(String response, String currentId, boolean isDesc) {
        // data_list starts empty and grows only at the end. get(0) is therefore the first item in
        // display order, and the current item's position is stored on it.
        ArrayList<VideoDetailBean> data_list = new ArrayList<VideoDetailBean>();
        try {
            JSONArray array = new JSONArray(response);

            VideoDetailBean videoDetailBean;
            // Descending mode walks the array from the end, so the stored position is an index in
            // the reversed list. With 5 items and the current one at array index 3, it is added
            // second, and j - 1 - i gives 1.
            if (isDesc) {
                int j = array.length();
                for (int i = j - 1; i >= 0; i--) {
                    JSONObject obj = array.optJSONObject(i);
                    videoDetailBean = getVideoDetailBean(obj, currentId);
                    data_list.add(videoDetailBean);
                    if (videoDetailBean.isCurrentPlay()) {
                        data_list.get(0).setLastProgramePosition(j - 1 - i);
                    }
                }
            } else {
                int count = array.length();
                // Ascending mode stores the array index itself. If no item matches currentId, no
                // position is set; if several match, the last match overwrites the earlier ones.
                for (int i = 0; i < count; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    videoDetailBean = getVideoDetailBean(obj, currentId);
                    data_list.add(videoDetailBean);
                    if (videoDetailBean.isCurrentPlay()) {
                        data_list.get(0).setLastProgramePosition(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data_list;
    }

    /**
     * The item is marked as current when its id equals currentId. TextUtils.equals also treats two
     * nulls as equal.
     */
    private static VideoDetailBean getVideoDetailBean(JSONObject jobj, String currentId) {
        VideoDetailBean bean = new VideoDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(jobj, "id"));
        bean.setCurrentPlay(TextUtils.equals(currentId, bean.getId()));
        bean.setTitle(JsonUtil.parseJsonBykey(jobj, "title"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(jobj, "column_name"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(jobj, "content_fromid"));
        bean.setContent_id(JsonUtil.parseJsonBykey(jobj, "content_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(jobj, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(jobj, "module_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(jobj, "outlink"));
        bean.setPraise_count(JsonUtil.parseJsonBykey(jobj, "praise_num"));
        bean.setComm_num(JsonUtil.parseJsonBykey(jobj, "comment_num"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(jobj, "column_id"));
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jobj, "indexpic"))) {
            bean.setIndexpic(getImgUrl(jobj.optJSONObject("indexpic")));
        }
        // _extend supplies _ext_vtype, _ext_tag_lt and _ext_tag_rb when present; otherwise they
        // stay unset.
        JSONObject obj_ex = jobj.optJSONObject("_extend");
        if (obj_ex != null) {
            bean.set_extend_vtype(JsonUtil.parseJsonBykey(obj_ex, "_ext_vtype"));
            bean.set_extend_tag_lt(JsonUtil.parseJsonBykey(obj_ex, "_ext_tag_lt"));
            bean.set_extend_tag_rb(JsonUtil.parseJsonBykey(obj_ex, "_ext_tag_rb"));
        }
        bean.setDuration(JsonUtil.parseJsonBykey(jobj, "duration_format"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(jobj, "publish_time"));
        return bean;
    }

    public static VideoDetailBean getVideoDetailContent(String response) throws Exception {
        // Like getNewsDetailContent: newlines are stripped, only the first element of an array
        // response is used, and a failed top-level parse throws to the caller.
        VideoDetailBean bean = new VideoDetailBean();
        JSONObject obj = null;
        response = response.replaceAll("\n", "");
        if (response.startsWith("[")) {
            JSONArray jArray = new JSONArray(response);
            obj = jArray.getJSONObject(0);
        } else {
            obj = new JSONObject(response);
        }

        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        bean.setContent_read(JsonUtil.parseJsonBykey(obj, "content_read"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setPraise_count(JsonUtil.parseJsonBykey(obj, "praise_num"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        bean.setIsComment(JsonUtil.parseJsonBykey(obj, "iscomment"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
        bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setClarity(JsonUtil.parseJsonBykey(obj, "clarity"));
        try {
            JSONObject indexpic = obj.getJSONObject("indexpic");
            if (indexpic != null) {
                IndexPicBean indexPicBean = IndexPicBean.parse(indexpic);
                bean.setIndexpicBean(indexPicBean);

                bean.setIndexpic(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
            }
        } catch (Exception e) {
        }

        try {
            // Same URL and aspect rules as in getNewsDetailContent: "/" is added after host, and 4
            // and 3 replace non-positive or unreadable sides.
            JSONObject video = obj.getJSONObject("video");
            bean.setVideo_id(JsonUtil.parseJsonBykey(video, "id"));
            bean.setVideo_url(JsonUtil.parseJsonBykey(video, "host") + "/" + JsonUtil.parseJsonBykey(video, "dir") + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));
            try {
                String ratio = JsonUtil.parseJsonBykey(video, "aspect");
                String[] arr = ratio.split(":");
                if (Integer.parseInt(arr[0]) <= 0)
                    bean.setRatio_width(4);
                else
                    bean.setRatio_width(Integer.parseInt(arr[0]));
                if (Integer.parseInt(arr[1]) <= 0)
                    bean.setRatio_height(3);
                else
                    bean.setRatio_height(Integer.parseInt(arr[1]));
            } catch (Exception e) {
                bean.setRatio_width(4);
                bean.setRatio_height(3);
            }
        } catch (Exception e) {
        }

        try {
            // Each streams entry becomes a VideoRateBean with its media_m3u8 address, name and
            // clarity. channel_stream is set only after the whole array reads, so one bad entry
            // leaves it unset.
            ArrayList<VideoRateBean> rateList = new ArrayList<>();
            JSONArray stream_array = obj.getJSONArray("streams");
            int c = stream_array.length();
            for (int i = 0; i < c; i++) {
                JSONObject object = stream_array.getJSONObject(i);
                VideoRateBean rateBean = new VideoRateBean();
                rateBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                rateBean.setM3u8(JsonUtil.parseJsonBykey(object, "media_m3u8"));
                rateBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                rateBean.setClarity(JsonUtil.parseJsonBykey(object, "clarity"));
                rateList.add(rateBean);
            }
            bean.setChannel_stream(rateList);
        } catch (Exception e) {
        }

        // Unlike the list item parser, only _ext_vtype and _ext_tag_rb are read here.
        JSONObject obj_ex = obj.optJSONObject("_extend");
        if (obj_ex != null) {
            bean.set_extend_vtype(JsonUtil.parseJsonBykey(obj_ex, "_ext_vtype"));
            bean.set_extend_tag_rb(JsonUtil.parseJsonBykey(obj_ex, "_ext_tag_rb"));
        }
        // _ext_total comes from the nested column._extend, not from the top-level _extend.
        JSONObject column = obj.optJSONObject("column");
        if (column != null) {
            JSONObject column_ex = column.optJSONObject("_extend");
            if (column_ex != null) {
                bean.set_ext_total(JsonUtil.parseJsonBykey(column_ex, "_ext_total"));
            }
        }

        if (obj.has("content_urls")) {
            JSONObject content_urls = obj.optJSONObject("content_urls");
            if (content_urls != null) {
                bean.setContent_urls_www(JsonUtil.parseJsonBykey(content_urls, "www"));
            }
        }
        return bean;
    }

    /**
     * Unlike getImgUrl, reads the parts with optString and returns "" for a null object, so it
     * works on an indexpic that may be absent.
     */
    private static String getIndexPic(JSONObject jsonObject) {
        String indexPic = "";
        if (jsonObject != null) {
            indexPic = jsonObject.optString("host") + jsonObject.optString("dir") + jsonObject.optString("filepath") + jsonObject.optString("filename");
        }
        return indexPic;
    }

    /**
     * Related-video list: each element gives basic metadata plus the video URL, audio flag and
     * aspect. The video block has its own try, so a problem there only affects that item's video
     * fields.
     */
    public static ArrayList<VideoDetailBean> getVideoAboutBeanList(String response) {
        ArrayList<VideoDetailBean> data_list = new ArrayList<VideoDetailBean>();
        try {
            JSONArray array = new JSONArray(response);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jobj = array.optJSONObject(i);
                VideoDetailBean bean = new VideoDetailBean();
                bean.setId(JsonUtil.parseJsonBykey(jobj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jobj, "title"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(jobj, "column_name"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(jobj, "content_fromid"));
                bean.setContent_id(JsonUtil.parseJsonBykey(jobj, "content_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(jobj, "bundle_id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jobj, "module_id"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(jobj, "column_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jobj, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(jobj, "publish_time"));
                bean.setSource(JsonUtil.parseJsonBykey(jobj, "source"));
                bean.setClick_num(JsonUtil.parseJsonBykey(jobj, "click_num"));
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jobj, "indexpic"))) {
                    bean.setIndexpic(getImgUrl(jobj.optJSONObject("indexpic")));
                }
                bean.setDuration(JsonUtil.parseJsonBykey(jobj, "format_duration"));
                try {
                    JSONObject video = jobj.optJSONObject("video");
                    bean.setVideo_id(JsonUtil.parseJsonBykey(video, "id"));
                    bean.setVideo_url(JsonUtil.parseJsonBykey(video, "host") + "/" + JsonUtil.parseJsonBykey(video, "dir") + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));
                    try {
                        // Same aspect fallback as above: non-positive sides become 4 or 3, and
                        // unreadable text sets both.
                        String ratio = JsonUtil.parseJsonBykey(video, "aspect");
                        String[] arr = ratio.split(":");
                        if (Integer.parseInt(arr[0]) <= 0)
                            bean.setRatio_width(4);
                        else
                            bean.setRatio_width(Integer.parseInt(arr[0]));
                        if (Integer.parseInt(arr[1]) <= 0)
                            bean.setRatio_height(3);
                        else
                            bean.setRatio_height(Integer.parseInt(arr[1]));
                    } catch (Exception e) {
                        bean.setRatio_width(4);
                        bean.setRatio_height(3);
                    }
                } catch (Exception e) {
                }
                data_list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data_list;
    }

    /**
     * Replies are read one level deep from each comment's replies array. A comment without replies
     * makes array.length() throw inside the inner try. That is logged, and the comment is still
     * added without a replies list.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String response) {
        ArrayList<CommentBean> list = new ArrayList<CommentBean>();
        List<CommentBean> replies;
        CommentBean commentBean;
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject obj = jsonArray.optJSONObject(j);
                commentBean = getCommentBean(obj);
                try {
                    replies = new ArrayList<>();
                    JSONArray array = obj.optJSONArray("replies");
                    for (int i = 0; i < array.length(); i++) {
                        replies.add(getCommentBean(array.optJSONObject(i)));
                    }
                    commentBean.setReplies(replies);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(commentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * pubtime is preferred, with pub_time used when pubtime is empty. nick_name is read only when
     * member_info text is non-empty.
     */
    public static CommentBean getCommentBean(JSONObject obj) {
        CommentBean commentBean = new CommentBean();
        commentBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        commentBean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
        commentBean.setTitle(JsonUtil.parseJsonBykey(obj, "content_title"));
        commentBean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        commentBean.setContentID(JsonUtil.parseJsonBykey(obj, "contentid"));
        commentBean.setUserID(JsonUtil.parseJsonBykey(obj, "userid"));
        commentBean.setUserName(JsonUtil.parseJsonBykey(obj, "username"));
        commentBean.setMemberId(JsonUtil.parseJsonBykey(obj, "member_id"));
        commentBean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "pubtime"))) {
            commentBean.setPubTime(JsonUtil.parseJsonBykey(obj, "pubtime"));
        } else {
            commentBean.setPubTime(JsonUtil.parseJsonBykey(obj, "pub_time"));
        }
        commentBean.setFloor(JsonUtil.parseJsonBykey(obj, "floor"));
        JSONObject memberInfo;
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "member_info"))) {
            memberInfo = obj.optJSONObject("member_info");
            try {
                JSONObject avatar = memberInfo.optJSONObject("avatar");
                // The avatar is set only when avatar.host is non-empty; otherwise it stays unset
                // rather than becoming a partial URL.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(avatar, "host"))) {
                    commentBean.setAvatar(JsonUtil.parseJsonBykey(avatar, "host") + JsonUtil.parseJsonBykey(avatar, "dir") + JsonUtil.parseJsonBykey(avatar, "filepath") + JsonUtil.parseJsonBykey(avatar, "filename"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentBean.setNickName(JsonUtil.parseJsonBykey(memberInfo, "nick_name"));
        }
        commentBean.setUseful(JsonUtil.parseJsonBykey(obj, "useful"));
        commentBean.setReplyNum(JsonUtil.parseJsonBykey(obj, "reply_num"));
        commentBean.setState(JsonUtil.parseJsonBykey(obj, "state"));
        commentBean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
        commentBean.setApp_uniqueid(JsonUtil.parseJsonBykey(obj, "app_uniqueid"));
        commentBean.setMod_uniqueid(JsonUtil.parseJsonBykey(obj, "mod_uniqueid"));
        commentBean.setCmid(JsonUtil.parseJsonBykey(obj, "cmid"));
        commentBean.setOri_content(JsonUtil.parseJsonBykey(obj, "ori_content"));
        commentBean.setOri_title(JsonUtil.parseJsonBykey(obj, "ori_title"));
        commentBean.setOri_username(JsonUtil.parseJsonBykey(obj, "ori_username"));
        commentBean.setOri_useful(JsonUtil.parseJsonBykey(obj, "ori_useful"));
        commentBean.setTablename(JsonUtil.parseJsonBykey(obj, "tablename"));
        commentBean.setOri_release_time(JsonUtil.parseJsonBykey(obj, "ori_release_time"));
        commentBean.setClient_url(JsonUtil.parseJsonBykey(obj, "client_url"));
        commentBean.setIs_praise(JsonUtil.parseJsonBykey(obj, "is_praise"));
        return commentBean;
    }

    /**
     * Each element becomes a NewsRewardBean. A JSONException ends the loop and returns the goods
     * gathered so far.
     */
    public static ArrayList<NewsRewardBean> getGoodsList(String response) {
        ArrayList<NewsRewardBean> data_list = new ArrayList<NewsRewardBean>();
        try {
            JSONArray array = new JSONArray(response);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                NewsRewardBean goods_info = new NewsRewardBean();
                JSONObject goods = array.optJSONObject(i);
                goods_info.setGoods_id(goods.optString("goods_id"));
                goods_info.setGoods_title(goods.optString("goods_title"));
                JSONObject imgJson = goods.optJSONObject("goods_img");
                if (imgJson != null) {
                    // Takes the first non-empty of medium_image, large_image and mini_image. If
                    // all are empty, the goods image is set to "".
                    String img = imgJson.optString("medium_image");
                    if (TextUtils.isEmpty(img)) {
                        img = imgJson.optString("large_image");
                        if (TextUtils.isEmpty(img)) {
                            img = imgJson.optString("mini_image");
                        }
                    }
                    goods_info.setGoods_img(img);
                }
                // score supplies icon, name and slug; a missing score object leaves them unset.
                JSONObject scoreJson = goods.optJSONObject("score");
                if (scoreJson != null) {
                    goods_info.setScoreIcon(scoreJson.optString("icon"));
                    goods_info.setScoreName(scoreJson.optString("name"));
                    goods_info.setScoreSlug(scoreJson.optString("slug"));
                }
                data_list.add(goods_info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data_list;
    }
}
