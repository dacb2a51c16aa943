/*
 * Turns server JSON for the user-submission feature into beans, and adds small helpers around it:
 * rounded-corner backgrounds, a display name for a submitter, and a publish-time label. Each
 * parsing method takes a JSON array string and builds one bean per element. getSubmitList is the
 * largest: it assembles image URLs from host, dir, path and name parts and reads video data, and
 * later blocks overwrite fields that earlier ones set. getCloudBean maps a parsed submission to a
 * statistics bean, which onContributeStatic sends as a click event. The remaining methods total
 * file or folder sizes in kilobytes; the class has no fields, so no call depends on an earlier
 * one.
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeModuleBean;
import com.zenbefen.android.factory.bean.ContributeReportBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributeJsonUtil {

    /**
     * Fills with a solid color and rounds all four corners by the same radius. setCornerRadii
     * takes eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, so repeating round eight times gives circular corners of that
     * many pixels.
     */
    public static GradientDrawable getGradientDrawable(int color, int round) {
        GradientDrawable gradientDrawable = new GradientDrawable();//直接new一个对象即可
        gradientDrawable.setColor(color);
        float[] gradientRadius = new float[]{round, round, round, round, round, round, round, round};
        gradientDrawable.setCornerRadii(gradientRadius);
        return gradientDrawable;
    }

    /**
     * Same rounded fill as the two-argument overload, plus an outline drawn in borderColor; for
     * example stroke 2 gives a two-pixel border following the rounded shape.
     */
    public static GradientDrawable getGradientDrawable(int color, int borderColor, int round, int stroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();//直接new一个对象即可
        gradientDrawable.setColor(color);

        gradientDrawable.setStroke(stroke, borderColor);
        float[] gradientRadius = new float[]{round, round, round, round, round, round, round, round};
        gradientDrawable.setCornerRadii(gradientRadius);
        return gradientDrawable;
    }


    /**
     * 提交列表获取名称
     */
    public static String getUNameText(String showname, String showname_original, String mobile, String version) {
        // Picks the first usable name in a fixed order. That order is showname, then
        // showname_original unless it is one of the two client labels, then a masked mobile, then
        // a label chosen by version, with "其他用户" as the last case.
        if (!Util.isEmpty(showname)) {
            return showname;
        }
        if (!Util.isEmpty(showname_original) && !"Android客户端".equals(showname_original) && !"ios客户端".equals(showname_original)) {
            return showname_original;
        } else if (!Util.isEmpty(mobile)) {
            try {
                // Keeps the first three and last four characters around four asterisks, so
                // "12345678901" becomes "123****8901". A value shorter than four characters makes
                // a substring call throw; that is caught and the method ends with the empty string
                // below.
                return mobile.substring(0, 3) + "****" + mobile.substring((mobile.length() - 4), mobile.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Android客户端".equals(version)) {
            return "Android 用户";
        } else if ("ios客户端".equals(version)) {
            return "iOS 用户";
        } else {
            return "其他用户";
        }
        // Reached only when the mobile masking threw, since every other branch returns.
        return "";
    }

    /**
     * 转化成时间
     */
    public static Long converTime(String time) {
        // Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone into epoch milliseconds.
        // Unparseable text returns null rather than 0, so getConverTime can tell failure apart. A
        // null argument is not guarded here, so callers check for empty text first, as
        // getConverTime does.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        long timess = 0;
        try {
            date = format.parse(time);
            timess = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return timess;
    }

    /**
     * 对时间转换
     *
     * @param publish_time
     */
    public static String getConverTime(String publish_time) {

        // resultTime stays empty when publish_time is empty or unparseable, so the caller gets ""
        // in that case.
        String resultTime = "";
        String date = "";
        Long publishMillis = TextUtils.isEmpty(publish_time) ? null : converTime(publish_time);
        if (publishMillis != null) {
            // The publish time and the current time both go through the same "MM月dd日 HH:mm"
            // pattern. That way the part before the space is the month-day text and the part after
            // it is hour:minute in both strings.
            date = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(publishMillis));
        }

        String todayTime = "";
        todayTime = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis()));


        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(todayTime)) {
            //发布日期
            String realTime = date.split(" ")[0];
            //当天日期
            String compareTime = todayTime.split(" ")[0];

            if (!TextUtils.isEmpty(realTime) && !TextUtils.isEmpty(compareTime)) {
                // Only the month-day text is compared. A match is labelled "今天" followed by its
                // HH:mm part; any other time is returned as the full month-day-time text.
                if (realTime.equals(compareTime)) {
                    resultTime = "今天" + date.split(" ")[1];
                } else {
                    if (!TextUtils.isEmpty(date)) {
                        resultTime = date;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(date)) {
                    resultTime = date;
                }
            }

        } else {
            // When no publish time was parsed, date is empty and resultTime stays "".
            if (!TextUtils.isEmpty(date)) {
                resultTime = date;
            }
        }
        return resultTime;
    }


    /**
     * 解析提交主题
     */
    public static ArrayList<ContributeTagBean> getSubmitTag(String data) throws Exception {
        // Unlike getSubmitList, malformed JSON or a non-object element propagates to the caller as
        // an exception rather than being swallowed. An empty array gives an empty list.
        ArrayList<ContributeTagBean> contributeTagBeans = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(data);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            ContributeTagBean tagBean = new ContributeTagBean();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            tagBean.setDataId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            tagBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            tagBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
            tagBean.setPy(JsonUtil.parseJsonBykey(jsonObject, "py"));
            tagBean.setIs_file(JsonUtil.parseJsonBykey(jsonObject, "is_file"));
            tagBean.setWord_num(JsonUtil.parseJsonBykey(jsonObject, "word_num"));
            // limit_size is read with optString directly, unlike the other keys here.
            tagBean.setLimit_size(jsonObject.optString("limit_size"));
            tagBean.setLimit_size_clew(JsonUtil.parseJsonBykey(jsonObject, "limit_size_clew"));
            tagBean.setClew_title(JsonUtil.parseJsonBykey(jsonObject, "clew_title"));

            contributeTagBeans.add(tagBean);
        }
        return contributeTagBeans;
    }


    /**
     * 解析提交内容列表，数组为空时返回 null
     *
     * @param data
     */
    public static ArrayList<ContributeBean> getSubmitList(String data) {
        // contributeBeans stays null until the array is known to be non-empty, so null comes back
        // both for an empty array and for text that is not a JSON array. If an element is not an
        // object, the JSONException leaves the loop and the beans added so far are returned.
        ArrayList<ContributeBean> contributeBeans = null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() <= 0) {
                return null;
            }
            contributeBeans = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                ContributeBean contributeBean = new ContributeBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                contributeBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                contributeBean.setSort_id(JsonUtil.parseJsonBykey(jsonObject, "sort_id"));
                contributeBean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
                contributeBean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
                contributeBean.setUserName(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                contributeBean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                contributeBean.setMember_id(JsonUtil.parseJsonBykey(jsonObject, "member_id"));
                contributeBean.setNickName(JsonUtil.parseJsonBykey(jsonObject, "nick_name"));
                contributeBean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                contributeBean.setUpdate_time(JsonUtil.parseJsonBykey(jsonObject, "update_time"));
                contributeBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                contributeBean.setText(JsonUtil.parseJsonBykey(jsonObject, "text"));
                contributeBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                contributeBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                contributeBean.setOpinion(JsonUtil.parseJsonBykey(jsonObject, "opinion"));
                contributeBean.setDuration(JsonUtil.parseJsonBykey(jsonObject, "duration"));
                contributeBean.setDname(JsonUtil.parseJsonBykey(jsonObject, "dname"));
                contributeBean.setClient(JsonUtil.parseJsonBykey(jsonObject, "client"));
                contributeBean.setComm_num(JsonUtil.parseJsonBykey(jsonObject, "comm_num"));
                contributeBean.setLikes(JsonUtil.parseJsonBykey(jsonObject, "likes"));
                contributeBean.setComments(JsonUtil.parseJsonBykey(jsonObject, "comments"));
                contributeBean.setSupport_num(JsonUtil.parseJsonBykey(jsonObject, "support_num"));
                contributeBean.setIs_support(JsonUtil.parseJsonBykey(jsonObject, "is_support"));
                contributeBean.setIs_accept(JsonUtil.parseJsonBykey(jsonObject, "is_accept"));
                contributeBean.setAddr(JsonUtil.parseJsonBykey(jsonObject, "addr"));
                contributeBean.setAudit(JsonUtil.parseJsonBykey(jsonObject, "audit"));
                contributeBean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
                contributeBean.setIfAnonymous(JsonUtil.parseJsonBykey(jsonObject, "ifAnonymous"));
                contributeBean.setColor(JsonUtil.parseJsonBykey(jsonObject, "color"));
                contributeBean.setReply(JsonUtil.parseJsonBykey(jsonObject, "reply"));
                // is_svideo arrives as text and ConvertUtils.toBoolean turns it into a boolean.
                contributeBean.setSvideo(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(jsonObject, "is_svideo")));
                contributeBean.setDeviceName(JsonUtil.parseJsonBykey(jsonObject, "phone_models"));
                contributeBean.setStatus_text(JsonUtil.parseJsonBykey(jsonObject, "status_text"));
                // status goes through the integer parser, unlike the string fields around it.
                contributeBean.setStatus(JsonUtil.parseIntJsonBykey(jsonObject, "status"));
                //状态颜色
                contributeBean.setUnreviewed_color(JsonUtil.parseJsonBykey(jsonObject, "unreviewed_color"));
                contributeBean.setAudited_color(JsonUtil.parseJsonBykey(jsonObject, "audited_color"));
                contributeBean.setBack_color(JsonUtil.parseJsonBykey(jsonObject, "back_color"));

                //缩略图 indexpic
                try {
                    // optJSONObject gives null for a missing or non-object indexpic, which skips
                    // the thumbnail instead of throwing. The URL is host + dir + path + name, and
                    // either filepath/filename or file_path/file_name is accepted. For example
                    // host "h/", dir "d/", filepath "p/" and filename "a.jpg" give "h/d/p/a.jpg".
                    JSONObject indexjObject = jsonObject.optJSONObject("indexpic");

                    if (indexjObject != null) {
                        String filepath = "";
                        if (indexjObject.has("filepath")) {
                            filepath = JsonUtil.parseJsonBykey(indexjObject, "filepath");
                        } else {
                            filepath = JsonUtil.parseJsonBykey(indexjObject, "file_path");
                        }

                        String filename = "";
                        if (indexjObject.has("filename")) {
                            filename = JsonUtil.parseJsonBykey(indexjObject, "filename");
                        } else {
                            filename = JsonUtil.parseJsonBykey(indexjObject, "file_name");
                        }

                        contributeBean.setIndexPic(indexjObject.optString("host") + indexjObject.optString("dir") + filepath + filename);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //用户头像
                try {
                    // avatar is read as text and re-parsed as an object. If any step fails, the
                    // avatar is set to null rather than keeping a partly filled ImageData.
                    JSONObject imgobject = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "avatar"));
                    ImageData imageData = new ImageData();
                    imageData.url = JsonUtil.parseJsonBykey(imgobject, "host") + JsonUtil.parseJsonBykey(imgobject, "dir") + JsonUtil.parseJsonBykey(imgobject, "filepath") + JsonUtil.parseJsonBykey(imgobject, "filename");
                    // Height and width fall back to 0 when their text does not convert.
                    imageData.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(imgobject, "imgheight"), 0);
                    imageData.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(imgobject, "imgwidth"), 0);

                    contributeBean.setAvatarUrl(imageData);
                } catch (Exception e) {
                    contributeBean.setAvatarUrl(null);
                }

                //展示图片 pic
                try {
                    // The pic array is read only when the pic value is non-empty. getJSONArray
                    // throws if it is not an array, which drops all pictures for this element but
                    // keeps the rest of the bean.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pic"))) {
                        ArrayList<String> picList;
                        ArrayList<ImageData> picImageDataLists;
                        JSONArray jsonArray_pic = jsonObject.getJSONArray("pic");
                        picList = new ArrayList<>();
                        picImageDataLists = new ArrayList<>();

                        for (int j = 0; j < jsonArray_pic.length(); j++) {
                            // A missing imgheight or imgwidth leaves the ImageData default; a
                            // value that fails to convert sets it to 0.
                            JSONObject picObject = jsonArray_pic.getJSONObject(j);
                            ImageData picImageData = new ImageData();
                            try {
                                if (picObject.has("imgheight")) {
                                    picImageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObject, "imgheight")));
                                }
                            } catch (Exception e) {
                                picImageData.setHeight(0);
                            }

                            try {
                                if (picObject.has("imgwidth")) {
                                    picImageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObject, "imgwidth")));
                                }
                            } catch (Exception e) {
                                picImageData.setWidth(0);
                            }

                            String picUrl = "";
                            // The key without an underscore is tried first for path and name. If
                            // neither form is present, that part is simply left out of the URL.
                            picUrl = JsonUtil.parseJsonBykey(picObject, "host") + JsonUtil.parseJsonBykey(picObject, "dir");
                            if (picObject.has("filepath")) {
                                picUrl += JsonUtil.parseJsonBykey(picObject, "filepath");
                            } else if (picObject.has("file_path")) {
                                picUrl += JsonUtil.parseJsonBykey(picObject, "file_path");
                            }

                            if (picObject.has("filename")) {
                                picUrl += JsonUtil.parseJsonBykey(picObject, "filename");
                            } else if (picObject.has("file_name")) {
                                picUrl += JsonUtil.parseJsonBykey(picObject, "file_name");
                            }
                            picImageData.setUrl(picUrl);
                            // Every picture gets an ImageData entry even with an empty URL, but
                            // picList takes only non-empty URLs. The two lists can therefore
                            // differ in length, and an index in one may not match the other.
                            picImageDataLists.add(picImageData);
                            if (!TextUtils.isEmpty(picUrl)) {
                                picList.add(picUrl);
                            }
                        }
                        contributeBean.setPicImageDataLists(picImageDataLists);
                        contributeBean.setPicList(picList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //用户提交图集
                try {
                    // Same URL assembly as for pic, but only the non-empty URL strings are kept,
                    // with no size data.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {

                        JSONArray jsonArray1 = jsonObject.getJSONArray("pics");
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jArrayJSONObject = jsonArray1.getJSONObject(k);
                            String imgurl;
                            imgurl = JsonUtil.parseJsonBykey(jArrayJSONObject, "host") + JsonUtil.parseJsonBykey(jArrayJSONObject, "dir");
                            if (jArrayJSONObject.has("filepath")) {
                                imgurl += JsonUtil.parseJsonBykey(jArrayJSONObject, "filepath");
                            } else if (jArrayJSONObject.has("file_path")) {
                                imgurl += JsonUtil.parseJsonBykey(jArrayJSONObject, "file_path");
                            }

                            if (jArrayJSONObject.has("filename")) {
                                imgurl += JsonUtil.parseJsonBykey(jArrayJSONObject, "filename");
                            } else if (jArrayJSONObject.has("file_name")) {
                                imgurl += JsonUtil.parseJsonBykey(jArrayJSONObject, "file_name");
                            }
                            if (!TextUtils.isEmpty(imgurl)) {
                                arrayList.add(imgurl);
                            }
                        }
                        contributeBean.setPicsList(arrayList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //用户上传多个视频的展示，取第一个 video_url
                try {
                    // Only the first element of video_url is used. A missing key, a non-array
                    // value or an empty array throws and is caught, leaving the video fields unset
                    // at this point.
                    JSONArray videoArray = jsonObject.getJSONArray("video_url");
                    JSONObject videoJsonObject = videoArray.getJSONObject(0);
                    if (videoJsonObject != null) {
                        setVideoData(contributeBean, videoJsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //用户 上传视频
                try {
                    // video_info is read after video_url. Its m3u8, is_audio, duration, cover
                    // image and aspect overwrite what setVideoData stored, and duration also
                    // replaces the top-level duration read earlier.
                    JSONObject video_jsonObject = jsonObject.getJSONObject("video_info");
                    if (video_jsonObject != null) {

                        contributeBean.setVideoSource(JsonUtil.parseJsonBykey(video_jsonObject, "m3u8"));
                        contributeBean.setIs_audio(JsonUtil.parseJsonBykey(video_jsonObject, "is_audio"));
                        contributeBean.setDuration(JsonUtil.parseJsonBykey(video_jsonObject, "duration"));

                        try {
                            JSONObject videoImgInfo = video_jsonObject.getJSONObject("imgInfo");
                            if (videoImgInfo != null) {
                                // The cover URL is host + dir + filepath + filename from imgInfo,
                                // without the file_path/file_name alternatives used for pictures.
                                String image_url = JsonUtil.parseJsonBykey(videoImgInfo, "host") + JsonUtil.parseJsonBykey(videoImgInfo, "dir")
                                        + JsonUtil.parseJsonBykey(videoImgInfo, "filepath") + JsonUtil.parseJsonBykey(videoImgInfo, "filename");
                                contributeBean.setVideoImgUrl(image_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //aspect 形如 "16:9"，无效时默认 4:3
                        try {
                            // Traced cases: "16:9" gives width "16" and height "9", while "0:9"
                            // gives "4" and "9". "16" alone sets width "16", then fails on s[1],
                            // and the catch resets both to 4 and 3; non-numeric text also ends at
                            // 4:3. Accepted parts keep their original text, so "016:9" stores
                            // "016".
                            String aspect = JsonUtil.parseJsonBykey(video_jsonObject, "aspect");
                            String[] s = aspect.split(":");
                            if (Integer.parseInt(s[0]) <= 0) {
                                contributeBean.setRatioWidth("4");
                            } else {
                                contributeBean.setRatioWidth(s[0]);
                            }
                            if (Integer.parseInt(s[1]) <= 0) {
                                contributeBean.setRatioHeight("3");
                            } else {
                                contributeBean.setRatioHeight(s[1]);
                            }
                        } catch (Exception e) {
                            contributeBean.setRatioWidth("4");
                            contributeBean.setRatioHeight("3");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // videolog is copied as is, whichever video source, if any, was found.
                contributeBean.setVideolog(JsonUtil.parseJsonBykey(jsonObject, "videolog"));

                //用户上传图片
                try {
                    // photolog is set to "1" only when pics is a non-empty array; otherwise it is
                    // left untouched, not set to "0".
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("pics");
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            contributeBean.setPhotolog("1");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    //用户上传录音
                    JSONObject audio_jsonObject = jsonObject.getJSONObject("video_info");
                    // The recording data is read from the video_info key and written to the same
                    // bean fields as the video block above, so the values stored are those of this
                    // later pass.
                    if (audio_jsonObject != null) {

                        contributeBean.setVideoSource(JsonUtil.parseJsonBykey(audio_jsonObject, "m3u8"));
                        contributeBean.setIs_audio(JsonUtil.parseJsonBykey(audio_jsonObject, "is_audio"));
                        contributeBean.setDuration(JsonUtil.parseJsonBykey(audio_jsonObject, "duration"));
                        try {
                            JSONObject videoImgInfo = audio_jsonObject.getJSONObject("imgInfo");
                            if (videoImgInfo != null) {
                                String image_url = JsonUtil.parseJsonBykey(videoImgInfo, "host") + JsonUtil.parseJsonBykey(videoImgInfo, "dir")
                                        + JsonUtil.parseJsonBykey(videoImgInfo, "filepath") + JsonUtil.parseJsonBykey(videoImgInfo, "filename");
                                contributeBean.setVideoImgUrl(image_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String aspect = JsonUtil.parseJsonBykey(audio_jsonObject, "aspect");
                            String[] s = aspect.split(":");
                            if (Integer.parseInt(s[0]) <= 0) {
                                contributeBean.setRatioWidth("4");
                            } else {
                                contributeBean.setRatioWidth(s[0]);
                            }
                            if (Integer.parseInt(s[1]) <= 0) {
                                contributeBean.setRatioHeight("3");
                            } else {
                                contributeBean.setRatioHeight(s[1]);
                            }
                        } catch (Exception e) {
                            contributeBean.setRatioWidth("4");
                            contributeBean.setRatioHeight("3");
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The share map is built from the whole element object, after all media fields.
                contributeBean.setShareMap(JsonUtil.getShareMap(jsonObject));

                contributeBeans.add(contributeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contributeBeans;
    }

    /**
     * Copies one video entry's stream source, audio flag, duration, cover image URL and aspect
     * ratio onto the bean, with the same 4:3 fallback as the video_info blocks. A missing imgInfo
     * only skips the cover.
     */
    private static void setVideoData(ContributeBean contributeBean, JSONObject videoArrayJObj) {
        contributeBean.setVideoSource(JsonUtil.parseJsonBykey(videoArrayJObj, "m3u8"));
        contributeBean.setIs_audio(JsonUtil.parseJsonBykey(videoArrayJObj, "is_audio"));
        contributeBean.setDuration(JsonUtil.parseJsonBykey(videoArrayJObj, "duration"));
        try {
            JSONObject videoImgInfo = videoArrayJObj.getJSONObject("imgInfo");
            if (videoImgInfo != null) {
                String image_url = JsonUtil.parseJsonBykey(videoImgInfo, "host") + JsonUtil.parseJsonBykey(videoImgInfo, "dir")
                        + JsonUtil.parseJsonBykey(videoImgInfo, "filepath") + JsonUtil.parseJsonBykey(videoImgInfo, "filename");
                contributeBean.setVideoImgUrl(image_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //aspect 形如 "16:9"，无效时默认 4:3
        try {
            String aspect = JsonUtil.parseJsonBykey(videoArrayJObj, "aspect");
            String[] s = aspect.split(":");
            if (Integer.parseInt(s[0]) <= 0) {
                contributeBean.setRatioWidth("4");
            } else {
                contributeBean.setRatioWidth(s[0]);
            }
            if (Integer.parseInt(s[1]) <= 0) {
                contributeBean.setRatioHeight("3");
            } else {
                contributeBean.setRatioHeight(s[1]);
            }
        } catch (Exception e) {
            contributeBean.setRatioWidth("4");
            contributeBean.setRatioHeight("3");
        }

    }


    /**
     * 举报原因数据解析
     */

    public static ArrayList<ContributeReportBean> getReportReason(String data) {
        // Every error is swallowed, including text that is not a JSON array, so the result is
        // never null. It holds the reasons parsed before a failure, or nothing.
        ArrayList<ContributeReportBean> contributeReportBeanArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                ContributeReportBean reportBean = new ContributeReportBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The element's id is stored as the reason id.
                reportBean.setReason_id(JsonUtil.parseJsonBykey(jsonObject, "id"));
                reportBean.setReason(JsonUtil.parseJsonBykey(jsonObject, "reason"));
                contributeReportBeanArrayList.add(reportBean);
            }
        } catch (Exception e) {

        }
        return contributeReportBeanArrayList;
    }

    /**
     * 卡片列表，最多取前 4 个
     */
    public static ArrayList<ContributeModuleBean> getModuleList(String ids) {

        // Never returns null. Invalid JSON gives an empty list, and an element that is not an
        // object ends the loop with the modules read so far.
        ArrayList<ContributeModuleBean> contributeModuleBeanArrayList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(ids);
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                // Once four modules are collected, the rest are ignored; for an array of six,
                // indexes 0 to 3 are kept.
                if (i >= 4) {
                    return contributeModuleBeanArrayList;
                }
                ContributeModuleBean moduleBean = new ContributeModuleBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                moduleBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                moduleBean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                moduleBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                moduleBean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
                moduleBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                moduleBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                try {
                    // indexpic is taken as text and re-parsed as an object, and only its height is
                    // read, so width keeps the ImageData default. A failure here leaves indexpic
                    // unset but still adds the module.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                        JSONObject jsonObject2 = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "indexpic"));
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(jsonObject2, "host") + JsonUtil.parseJsonBykey(jsonObject2, "dir") + JsonUtil.parseJsonBykey(jsonObject2, "filepath") + JsonUtil.parseJsonBykey(jsonObject2, "filename"));

                        try {
                            if (jsonObject2.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject2, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        moduleBean.setIndexpic(imageData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                contributeModuleBeanArrayList.add(moduleBean);
            }
        } catch (Exception e) {


        }
        return contributeModuleBeanArrayList;
    }

    /**
     * 统计
     *
     * @param context
     * @param bean
     */
    public static void onContributeStatic(Context context, CloudStatisticsShareBean bean) {
        // A null bean sends nothing. Otherwise the bean is turned into the default content
        // parameters with the click event type, and those go to the report sender.
        if (bean != null) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getDefaultContentParams(context, bean, String.valueOf(StatsEventType.click)));
        }
    }


    public static CloudStatisticsShareBean getCloudBean(ContributeBean gridNewsBean) {
        // Returns null for a null input. The column id and name come from the submission's sort_id
        // and name. The bundle id is fixed to "contribute", and both the statistics sign and the
        // content type are "default".
        CloudStatisticsShareBean bean = null;
        if (gridNewsBean != null) {
            bean = new CloudStatisticsShareBean();
            bean.setId(gridNewsBean.getId());
            bean.setBundle_id("contribute");
            bean.setTitle(gridNewsBean.getTitle());
            bean.setColumn_id(gridNewsBean.getSort_id());
            bean.setColumn_name(gridNewsBean.getName());
            bean.setPublish_time(gridNewsBean.getPublish_time());
            bean.setStsatis_sign("default");
            bean.setContent_type("default");
        }
        return bean;
    }

    public static String getProtocolContent(String result) {
        String content = null;
        try {
            JSONArray array = new JSONArray(result);
            // Only the first element's content_read is used. Invalid JSON or an empty array gives
            // null.
            JSONObject obj = array.getJSONObject(0);
            // optString gives the empty string, not null, when the first element has no
            // content_read.
            content = obj.optString("content_read");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }


    /**
     * 取得文件夹或者文件大小并单位 为KB
     *
     * @param path
     * @return
     */

    public static double getFileOrFilesSize(String path) {
        // Directories are summed recursively and plain files are measured directly. Any exception
        // is logged and the size stays 0. The byte total is divided by 1024.0 without rounding, so
        // 1536 bytes gives 1.5.
        long blockSize = 0;
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hudebo", "获取文件大小失败!");
        }
        //字节换算为KB
        return blockSize / 1024.0;
    }

    private static double FormetFileSize(long fileS) {//使用long类型，如果大于2g的话，int会出现范围溢出。

        // Converts bytes to kilobytes rounded to two decimals by formatting and then reparsing, so
        // 1536 bytes gives "1.50" and then 1.5.
        DecimalFormat df = new DecimalFormat("#.00");
        double DoubleFileS = (double) fileS;
        return Double.valueOf(df.format(DoubleFileS / 1024));
    }

    // 取得文件大小
    private static long getFileSize(File f) throws Exception {
        // Returns 0 for a path that does not exist or is not a regular file. The length comes from
        // the channel of an opened stream, and the finally block closes that channel whenever it
        // was opened, including after the early return. Open or read failures are printed and
        // yield 0.
        FileChannel fc = null;
        long blockSize = 0;
        try {
            if (f.exists() && f.isFile()) {
                FileInputStream fis = new FileInputStream(f);
                fc = fis.getChannel();
                blockSize = fc.size();
                return blockSize;
            } else {
                return blockSize;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fc == null)
                return blockSize;
            try {
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return blockSize;

    }

    // 取得文件夹大小
    private static long getFileSizes(File f) throws Exception {
        // Adds up file sizes through every nested level by recursing into subfolders. listFiles
        // gives null for a path it cannot list; the resulting exception leaves this method and
        // reaches the catch in getFileOrFilesSize, which then reports 0 for the whole path.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }
}
