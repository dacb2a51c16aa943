/*
 * Turns JSON text from the server into beans for playback entries, live channels, ads and
 * interactive chat messages, using JsonUtil for single-key reads and org.json for the nested
 * structure. Each parse method walks an array, builds one bean per element and reads nested parts
 * (logos, streams, ads, media) in their own try blocks, so a missing or malformed part leaves that
 * field unset instead of dropping the element. Image and media URLs are built by joining host,
 * dir, filepath and filename strings taken from nested objects. getChannelData hands the ad
 * sub-arrays to parseLiveStartAd and parseLivePauseAd, and parseJsonData writes the shared static
 * nowPosition.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods plus the static nowPosition field, so callers use it without creating
 * an instance.
 */
public class LiveInteractiveJsonParse {

    /**
     * Parses a JSON array of playback entries into PlayBean objects in input order. Only
     * JSONException is caught at this level: bad top-level text or a non-object element stops the
     * loop and returns the entries built so far, possibly none. It also writes nowPosition as a
     * side effect.
     */
    public static ArrayList<PlayBean> parseJsonData(String jsonData) {
        ArrayList<PlayBean> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonData);
            JSONObject object = null;
            PlayBean info = null;
            int num = array.length();
            for (int i = 0; i < num; i++) {
                object = array.getJSONObject(i);
                // Each entry whose zhi_play is "1" overwrites nowPosition, so with flags at
                // positions 1 and 4 the value ends as 4. Nothing resets it first, so a call with
                // no such entry keeps the value from an earlier call.
                if(JsonUtil.parseJsonBykey(object,"zhi_play").equals("1")){
                    nowPosition =i;
                }
                info = new PlayBean();
                info.setId(JsonUtil.parseJsonBykey(object, "id"));
                info.setTheme(JsonUtil.parseJsonBykey(object, "theme"));
                info.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
                // The title is filled from the same theme key as theme, so both fields hold the
                // same text.
                info.setTitle(JsonUtil.parseJsonBykey(object, "theme"));
                info.setZhi_play(JsonUtil.parseJsonBykey(object,"zhi_play"));
                info.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
                // The keys start, end and toff feed start_time, end_time and duration, stored as
                // the strings JsonUtil returns.
                info.setStart_time(JsonUtil.parseJsonBykey(object, "start"));
                info.setEnd_time(JsonUtil.parseJsonBykey(object, "end"));
                info.setDates(JsonUtil.parseJsonBykey(object, "dates"));
                info.setStime(JsonUtil.parseJsonBykey(object, "stime"));
                info.setDuration(JsonUtil.parseJsonBykey(object, "toff"));
                info.setChannel_id(JsonUtil.parseJsonBykey(object, "channel_id"));
                // Both flags come from a string comparison with "1", so any other string, such as
                // "true" or "01", yields false.
                info.setLive(JsonUtil.parseJsonBykey(object,"zhi_play").equals("1"));
                info.setCanplay(JsonUtil.parseJsonBykey(object,"display").equals("1"));

                String input_id = JsonUtil.parseJsonBykey(object, "id");
                String m3u8_url = JsonUtil.parseJsonBykey(object, "m3u8");
                // optJSONObject returns null when channel_logo is absent, so the entry is still
                // added, just without an image.
                JSONObject logoObject = object.optJSONObject("channel_logo");
                // Only the rectangle variant of channel_logo is used. Its four parts are joined
                // with no separator, so host and dir must carry their own slashes: "h/" + "d/" +
                // "p/" + "f.png" gives "h/d/p/f.png".
                if (logoObject != null) {
                    try {
                        // getJSONObject throws when rectangle is absent or not an object; the
                        // trace is printed and img stays unset, but the entry is still added.
                        JSONObject rectangleObject = logoObject.getJSONObject("rectangle");
                        if (rectangleObject != null) {
                            String img_host = JsonUtil.parseJsonBykey(rectangleObject, "host");
                            String img_dir = JsonUtil.parseJsonBykey(rectangleObject, "dir");
                            String img_filepath = JsonUtil.parseJsonBykey(rectangleObject, "filepath");
                            String img_filename = JsonUtil.parseJsonBykey(rectangleObject, "filename");
                            info.setImg(img_host + img_dir + img_filepath + img_filename);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // channel_stream is fetched through JsonUtil as text and parsed again with new
                    // JSONArray, so the string returned must itself be JSON array text.
                    String channel_stream = JsonUtil.parseJsonBykey(object, "channel_stream");
                    ArrayList<VideoRateBean> videoRateBeans = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(channel_stream);
                    for (int j = 0, length = jsonArray.length(); j < length; j++) {
                        VideoRateBean videoRateBean = new VideoRateBean();
                        JSONObject videoObj = jsonArray.getJSONObject(j);
                        String m3u8 = JsonUtil.parseJsonBykey(videoObj, "m3u8");
                        String name = JsonUtil.parseJsonBykey(videoObj, "name");
                        String stream_name = JsonUtil.parseJsonBykey(videoObj, "stream_name");
                        videoRateBean.setM3u8(m3u8);
                        videoRateBean.setName(name);
                        videoRateBean.setStream_name(stream_name);
                        videoRateBeans.add(videoRateBean);
                    }
                    // The stream list is set only after every element parses; non-array text or
                    // one bad element leaves channel_stream unset for this entry, and the failure
                    // is swallowed.
                    info.setChannel_stream(videoRateBeans);
                } catch (Exception e) {
                }
                // Each element reached is added, even when its logo or streams failed.
                datas.add(info);
            }

        } catch (JSONException e) {

        }
        return datas;
    }

    /**
     * Parses a JSON array of channels into ComLiveInteractiveChannelBean objects. Optional parts
     * have their own try blocks, but any exception that reaches the outer handler clears the list,
     * so the caller gets either every channel or an empty list.
     */
    public static List<ComLiveInteractiveChannelBean> getChannelData(String jsonData) {
        List<ComLiveInteractiveChannelBean> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonData);
            JSONObject object = null;
            ComLiveInteractiveChannelBean info = null;
            int num = array.length();
            for (int i = 0; i < num; i++) {
                object = array.getJSONObject(i);
                info = new ComLiveInteractiveChannelBean();
                info.setId(JsonUtil.parseJsonBykey(object, "id"));
                info.setTrsThirdId(JsonUtil.parseJsonBykey(object, "third_id"));
                info.setName(JsonUtil.parseJsonBykey(object, "name"));
                info.setAudio_only(JsonUtil.parseJsonBykey(object, "audio_only"));
                info.setSave_time(JsonUtil.parseJsonBykey(object, "save_time"));
                info.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
                info.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
                info.setShare_url(JsonUtil.parseJsonBykey(object, "share_url"));
                info.setBrief(JsonUtil.parseJsonBykey(object, "brief"));

                String click_num = JsonUtil.parseJsonBykey(object, "click_num");
                // click_num is either a plain count or the text of a JSON object.
                // TextUtils.isEmpty screens out null and "" before startsWith is called. Text
                // starting with "{" is parsed and data.click_num is read:
                // {"data":{"click_num":"12"}} gives "12". A missing data object gives "0", and a
                // missing inner key gives the empty string from optString.
                if (!TextUtils.isEmpty(click_num) && click_num.startsWith("{")) {
                    // This parse sits outside any inner try. Malformed text that begins with "{"
                    // throws into the outer handler, and the whole channel list comes back empty.
                    JSONObject jsonObject = new JSONObject(click_num).optJSONObject("data");
                    if (jsonObject != null) {
                        info.setClick_num(jsonObject.optString("click_num"));
                    } else {
                        info.setClick_num("0");
                    }
                } else {
                    info.setClick_num(click_num);
                }

                String aspect = JsonUtil.parseJsonBykey(object, "aspect");//视频比例
                // Defaults to 4:3. Both parts must parse as positive ints: "16:9" gives 16 and 9,
                // while "0:9" fails the check and "abc" or "16" throw into the swallowed catch,
                // all keeping 4:3.
                int ratioWidth = 4;
                int ratioHeight = 3;
                try {
                    // Only the first two pieces are read, so "16:9:1" still gives 16:9. A null
                    // aspect throws a NullPointerException here, which is caught and keeps the
                    // default.
                    String[] aspects = aspect.split(":");
                    int ratioW = Integer.parseInt(aspects[0]);
                    int ratioH = Integer.parseInt(aspects[1]);
                    if (ratioW > 0 && ratioH > 0) {
                        ratioWidth = ratioW;
                        ratioHeight = ratioH;
                    }
                } catch (Exception e) {
                }
                info.setRatioWidth(ratioWidth);
                info.setRatioHeight(ratioHeight);

                try {
                    // rectangle and square are read in that order inside one try. A missing
                    // rectangle also skips square, while a missing square keeps the rectangle logo
                    // already set. A missing logo skips both.
                    JSONObject logo = object.getJSONObject("logo");
                    if (logo != null) {
                        JSONObject rectangle = logo.getJSONObject("rectangle");
                        if (rectangle != null) {
                            String host = JsonUtil.parseJsonBykey(rectangle, "host");
                            String dir = JsonUtil.parseJsonBykey(rectangle, "dir");
                            String filepath = JsonUtil.parseJsonBykey(rectangle, "filepath");
                            String filename = JsonUtil.parseJsonBykey(rectangle, "filename");
                            // The parts are joined with no separator, as in parseJsonData.
                            info.setLogo(host + dir + filepath + filename);
                        }
                        JSONObject square = logo.getJSONObject("square");
                        if (square != null) {
                            String host = JsonUtil.parseJsonBykey(square, "host");
                            String dir = JsonUtil.parseJsonBykey(square, "dir");
                            String filepath = JsonUtil.parseJsonBykey(square, "filepath");
                            String filename = JsonUtil.parseJsonBykey(square, "filename");
                            info.setLogo_square(host + dir + filepath + filename);
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    // The current and next programme each have their own try, so one missing
                    // object does not affect the other; both read start_time and program.
                    JSONObject cur_programObject = object.getJSONObject("cur_program");
                    info.setCur_program_time(JsonUtil.parseJsonBykey(cur_programObject, "start_time"));
                    info.setCur_program_name(JsonUtil.parseJsonBykey(cur_programObject, "program"));
                } catch (Exception e) {
                }

                try {
                    JSONObject next_programObject = object.getJSONObject("next_program");
                    info.setNext_program_time(JsonUtil.parseJsonBykey(next_programObject, "start_time"));
                    info.setNext_program_name(JsonUtil.parseJsonBykey(next_programObject, "program"));
                } catch (Exception e) {
                }

                // Unlike parseJsonData, the list is created outside the try and always set. A
                // channel gets an empty list when channel_stream is missing or not an array, or
                // the streams parsed before a bad element.
                ArrayList<VideoRateBean> videoRateBeans = new ArrayList<>();
                try {
                    String channel_stream = JsonUtil.parseJsonBykey(object, "channel_stream");
                    JSONArray jsonArray = new JSONArray(channel_stream);
                    for (int j = 0, len = jsonArray.length(); j < len; j++) {
                        VideoRateBean videoRateBean = new VideoRateBean();
                        JSONObject videoObj = jsonArray.getJSONObject(j);
                        String m3u8 = JsonUtil.parseJsonBykey(videoObj, "m3u8");
                        String name = JsonUtil.parseJsonBykey(videoObj, "name");
                        String stream_name = JsonUtil.parseJsonBykey(videoObj, "stream_name");
                        videoRateBean.setM3u8(m3u8);
                        videoRateBean.setName(name);
                        videoRateBean.setStream_name(stream_name);
                        videoRateBeans.add(videoRateBean);
                    }
                } catch (Exception e) {
                }
                info.setChannel_stream(videoRateBeans);

                try {
                    // The ad object is looked up separately for each slot. A missing ad or
                    // mlive_start key is swallowed and leaves start_ad unset, and parseLiveStartAd
                    // itself returns null for an empty array.
                    JSONArray start_ad = object.getJSONObject("ad").getJSONArray("mlive_start");
                    info.setStart_ad(parseLiveStartAd(start_ad));
                } catch (Exception e) {
                }

                try {
                    // Same lookup for the pause slot: mlive_pause goes to parseLivePauseAd, and a
                    // failure here does not affect the start ad already set.
                    JSONArray pause_ad = object.getJSONObject("ad").getJSONArray("mlive_pause");
                    info.setPause_ad(parseLivePauseAd(pause_ad));
                } catch (Exception e) {
                }
                info.setCopywriting_credit(JsonUtil.parseJsonBykey(object, "copywriting_credit"));
                // Share data is built by JsonUtil from the whole channel object, not from a
                // sub-object.
                info.setShareMap(JsonUtil.getShareMap(object));
                datas.add(info);
            }

        } catch (Exception e) {
            // Clearing drops the channels parsed before the failure, so no partial list reaches
            // the caller.
            datas.clear();
        }
        return datas;
    }

    /**
     * Builds an AdBean from the first element of the start-ad array only; later elements are
     * ignored. An empty or null array, or a non-object first element, returns null. Failures
     * inside param or material only leave time or material unset on an otherwise filled bean.
     */
    public static AdBean parseLiveStartAd(JSONArray jsonArray) {
        AdBean adBean = null;
        try {
            JSONObject adObject = jsonArray.getJSONObject(0);
            adBean = new AdBean();
            adBean.setLink(JsonUtil.parseJsonBykey(adObject, "link"));
            adBean.setType(JsonUtil.parseJsonBykey(adObject, "type"));
            try {
                JSONObject object = adObject.getJSONObject("param");
                // The display time is read as an int from the nested param object; a missing param
                // leaves time at the bean's default.
                adBean.setTime(JsonUtil.parseIntJsonBykey(object, "time"));
            } catch (Exception e) {
            }
            // type decides how material is assembled; types other than image and video leave
            // material unset.
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("image")) {
                try {
                    JSONObject material = adObject.getJSONObject("material");
                    String host = JsonUtil.parseJsonBykey(material, "host");
                    String dir = JsonUtil.parseJsonBykey(material, "dir");
                    String filepath = JsonUtil.parseJsonBykey(material, "filepath");
                    String filename = JsonUtil.parseJsonBykey(material, "filename");
                    // Image material is the four parts joined with no separator.
                    adBean.setMaterial(host + dir + filepath + filename);
                } catch (Exception e) {
                }
            }
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("video")) {
                try {
                    JSONObject material = adObject.getJSONObject("material");
                    String host = JsonUtil.parseJsonBykey(material, "host");
                    String dir = JsonUtil.parseJsonBykey(material, "dir");
                    // Video material uses file_name instead of filepath and filename. A "/" is
                    // inserted only when host lacks a trailing one, so host "h" or "h/" with dir
                    // "d/" and file_name "a.mp4" both give "h/d/a.mp4". No slash is added between
                    // dir and file_name.
                    String filepath = JsonUtil.parseJsonBykey(material, "file_name");
                    // A null host throws here; the exception is swallowed and material stays
                    // unset.
                    adBean.setMaterial(host + (host.endsWith("/") ? "" : "/") + dir + filepath);
                } catch (Exception e) {
                }
            }
            return adBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Follows parseLiveStartAd: only the first element is read, an empty or null array returns
     * null, and link, type and param.time are read the same way. The only difference is how video
     * material is built.
     */
    public static AdBean parseLivePauseAd(JSONArray jsonArray) {
        AdBean adBean = null;
        try {
            JSONObject adObject = jsonArray.getJSONObject(0);
            adBean = new AdBean();
            adBean.setLink(JsonUtil.parseJsonBykey(adObject, "link"));
            adBean.setType(JsonUtil.parseJsonBykey(adObject, "type"));
            try {
                JSONObject object = adObject.getJSONObject("param");
                adBean.setTime(JsonUtil.parseIntJsonBykey(object, "time"));
            } catch (Exception e) {
            }
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("image")) {
                try {
                    JSONObject material = adObject.getJSONObject("material");
                    String host = JsonUtil.parseJsonBykey(material, "host");
                    String dir = JsonUtil.parseJsonBykey(material, "dir");
                    String filepath = JsonUtil.parseJsonBykey(material, "filepath");
                    String filename = JsonUtil.parseJsonBykey(material, "filename");
                    adBean.setMaterial(host + dir + filepath + filename);
                } catch (Exception e) {
                }
            }
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("video")) {
                try {
                    JSONObject material = adObject.getJSONObject("material");
                    // For video pause ads, material comes from material.img using the host-slash
                    // rule plus filepath and filename. Host "h", dir "d/", filepath "p/" and
                    // filename "c.jpg" give "h/d/p/c.jpg". A missing img leaves material unset.
                    JSONObject img = material.getJSONObject("img");
                    String host = JsonUtil.parseJsonBykey(img, "host");
                    String dir = JsonUtil.parseJsonBykey(img, "dir");
                    String filename = JsonUtil.parseJsonBykey(img, "filename");
                    String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                    adBean.setMaterial(host + (host.endsWith("/") ? "" : "/") + dir + filepath + filename);
                } catch (Exception e) {
                }
            }
            return adBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same first-element path as the live ad parsers, with the same null result on an
     * empty or null array. Image material is assembled from its parts, but for video the material
     * key is stored directly as the string JsonUtil returns.
     */
    public static AdBean parseAdBean(JSONArray jsonArray) {
        AdBean adBean = null;
        try {
            JSONObject adObject = jsonArray.getJSONObject(0);
            adBean = new AdBean();
            adBean.setLink(JsonUtil.parseJsonBykey(adObject, "link"));
            adBean.setType(JsonUtil.parseJsonBykey(adObject, "type"));
            try {
                JSONObject object = adObject.getJSONObject("param");
                adBean.setTime(JsonUtil.parseIntJsonBykey(object, "time"));
            } catch (Exception e) {
            }
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("image")) {
                try {
                    JSONObject material = adObject.getJSONObject("material");
                    String host = JsonUtil.parseJsonBykey(material, "host");
                    String dir = JsonUtil.parseJsonBykey(material, "dir");
                    String filepath = JsonUtil.parseJsonBykey(material, "filepath");
                    String filename = JsonUtil.parseJsonBykey(material, "filename");
                    adBean.setMaterial(host + dir + filepath + filename);
                } catch (Exception e) {
                }
            }
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("video")) {
                String material = JsonUtil.parseJsonBykey(adObject, "material");
                adBean.setMaterial(material);
            }
            return adBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Written only by parseJsonData with the position of the entry flagged live. Being static, it
     * is shared by all callers, and it holds 0 until a live entry is seen.
     */
    public static int nowPosition = 0;

    /**
     * Parses a response object whose messages array holds chat messages. Each message gets its
     * scalar fields plus an optional avatar, tag picture, image list, first audio and first video,
     * each in its own try. Any exception at the outer level, such as a missing messages key or a
     * non-object element, clears the list.
     */
    public static List<ComLiveInteractiveMessageBean> parseInteractiveMessageData(String jsonData) {
        List<ComLiveInteractiveMessageBean> datas = new ArrayList<ComLiveInteractiveMessageBean>();

        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            JSONArray array = jsonObj.getJSONArray("messages");
            JSONObject object = null;
            ComLiveInteractiveMessageBean info = null;
            int num = array.length();
            for (int i = 0; i < num; i++) {
                object = array.getJSONObject(i);
                info = new ComLiveInteractiveMessageBean();
                info.setId(JsonUtil.parseJsonBykey(object, "id"));
                info.setSession_id(JsonUtil.parseJsonBykey(object, "session_id"));
                info.setSend_uid(JsonUtil.parseJsonBykey(object, "send_uid"));
                info.setSend_uname(JsonUtil.parseJsonBykey(object, "send_uname"));
                info.setSend_time(JsonUtil.parseJsonBykey(object, "send_time"));
                info.setMessage(JsonUtil.parseJsonBykey(object, "message"));
                // The longitude field is filled from the key longtitude, spelled exactly that way.
                info.setLongitude(JsonUtil.parseJsonBykey(object, "longtitude"));
                info.setLatitude(JsonUtil.parseJsonBykey(object, "latitude"));
                info.setLocation(JsonUtil.parseJsonBykey(object, "location"));
                info.setIsPraise(JsonUtil.parseJsonBykey(object, "isPraise"));

                try {
                    // The avatar URL is the four parts joined with no separator; a missing
                    // send_uavatar leaves it unset.
                    JSONObject send_uavatar = object.getJSONObject("send_uavatar");
                    String host = JsonUtil.parseJsonBykey(send_uavatar, "host");
                    String dir = JsonUtil.parseJsonBykey(send_uavatar, "dir");
                    String filepath = JsonUtil.parseJsonBykey(send_uavatar, "filepath");
                    String filename = JsonUtil.parseJsonBykey(send_uavatar, "filename");
                    info.setSend_uavatar(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    JSONObject tag_info = object.getJSONObject("tag_info");
                    // The tag picture is nested two levels down, in tag_info.indexpic; a missing
                    // level leaves tag_url unset.
                    JSONObject indexpic = tag_info.getJSONObject("indexpic");
                    String host = JsonUtil.parseJsonBykey(indexpic, "host");
                    String dir = JsonUtil.parseJsonBykey(indexpic, "dir");
                    String filepath = JsonUtil.parseJsonBykey(indexpic, "filepath");
                    String filename = JsonUtil.parseJsonBykey(indexpic, "filename");
                    info.setTag_url(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    // Every image element becomes one URL. The list is set only after all of them
                    // succeed, so one bad element leaves imgs unset rather than partly filled.
                    JSONArray imgs = object.getJSONArray("imgs");
                    ArrayList<String> urls = new ArrayList<>();
                    for (int j = 0, length = imgs.length(); j < length; j++) {
                        JSONObject img = imgs.getJSONObject(j);
                        String host = JsonUtil.parseJsonBykey(img, "host");
                        String dir = JsonUtil.parseJsonBykey(img, "dir");
                        String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                        String filename = JsonUtil.parseJsonBykey(img, "filename");
                        urls.add(host + dir + filepath + filename);
                    }
                    info.setImgs(urls);
                } catch (Exception e) {
                }

                try {
                    JSONArray audios = object.getJSONArray("audios");
                    // Only the first audio is used. Its URL and duration are set together after
                    // every read, so any failure leaves both unset.
                    JSONObject audio = audios.getJSONObject(0);
                    String host = JsonUtil.parseJsonBykey(audio, "host");
                    String dir = JsonUtil.parseJsonBykey(audio, "dir");
                    String filepath = JsonUtil.parseJsonBykey(audio, "filepath");
                    String filename = JsonUtil.parseJsonBykey(audio, "filename");
                    String audio_duration = JsonUtil.parseJsonBykey(audio, "audio_duration");
                    info.setAudio_url(host + dir + filepath + filename);
                    info.setAudio_duration(audio_duration);
                } catch (Exception e) {
                }

                try {
                    JSONArray videos = object.getJSONArray("videos");
                    // Only the first video is used. Its mp4 is stored before img is looked up, so
                    // a video without img keeps video_url but gets no picture.
                    JSONObject video = videos.getJSONObject(0);
                    String video_mp4 = JsonUtil.parseJsonBykey(video, "video_mp4");
                    info.setVideo_url(video_mp4);

                    JSONObject img = video.getJSONObject("img");
                    String host = JsonUtil.parseJsonBykey(img, "host");
                    String dir = JsonUtil.parseJsonBykey(img, "dir");
                    String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                    String filename = JsonUtil.parseJsonBykey(img, "filename");
                    info.setVideo_pic_url(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                // Each message is added once its optional parts have been tried, whether or not
                // they succeeded.
                datas.add(info);
            }

        } catch (Exception e) {
            // Clearing drops the messages built before the failure, so the caller gets all
            // messages or none.
            datas.clear();
        }
        return datas;
    }

    //类人问答交互 返回数据的解析处理
    public static List<ComLiveInteractiveMessageBean> parseInteractiveMessageData_New(String jsonData) {
        // Builds the same messages as parseInteractiveMessageData, adding praise_num, the reply
        // fields, is_my and reply media. Only JSONException is caught at the outer level; it is
        // printed without clearing, so a failure part way returns the messages built before it.
        List<ComLiveInteractiveMessageBean> datas = new ArrayList<ComLiveInteractiveMessageBean>();
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            JSONArray array = jsonObj.getJSONArray("messages");
            for (int i = 0; i < array.length(); i++) {
                ComLiveInteractiveMessageBean info = new ComLiveInteractiveMessageBean();
                JSONObject obj = array.getJSONObject(i);
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setSession_id(JsonUtil.parseJsonBykey(obj, "session_id"));
                info.setSend_uid(JsonUtil.parseJsonBykey(obj, "send_uid"));
                info.setSend_uname(JsonUtil.parseJsonBykey(obj, "send_uname"));
                info.setSend_time(JsonUtil.parseJsonBykey(obj, "send_time"));
                info.setMessage(JsonUtil.parseJsonBykey(obj, "message"));
                // As in the older parser, longitude is read from the key longtitude.
                info.setLongitude(JsonUtil.parseJsonBykey(obj, "longtitude"));
                info.setLatitude(JsonUtil.parseJsonBykey(obj, "latitude"));
                info.setLocation(JsonUtil.parseJsonBykey(obj, "location"));
                info.setIsPraise(JsonUtil.parseJsonBykey(obj, "isPraise"));
                info.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
                info.setReply_uid(JsonUtil.parseJsonBykey(obj, "reply_uid"));
                info.setReply_uname(JsonUtil.parseJsonBykey(obj, "reply_uname"));
                info.setReply_message(JsonUtil.parseJsonBykey(obj, "reply_message"));
                info.setReply_time(JsonUtil.parseJsonBykey(obj, "reply_time"));
                info.setIs_my(JsonUtil.parseJsonBykey(obj, "is_my"));

                try {
                    JSONObject send_uavatar = obj.getJSONObject("send_uavatar");
                    String host = JsonUtil.parseJsonBykey(send_uavatar, "host");
                    String dir = JsonUtil.parseJsonBykey(send_uavatar, "dir");
                    String filepath = JsonUtil.parseJsonBykey(send_uavatar, "filepath");
                    String filename = JsonUtil.parseJsonBykey(send_uavatar, "filename");
                    info.setSend_uavatar(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    JSONObject tag_info = obj.getJSONObject("tag_info");
                    JSONObject indexpic = tag_info.getJSONObject("indexpic");
                    String host = JsonUtil.parseJsonBykey(indexpic, "host");
                    String dir = JsonUtil.parseJsonBykey(indexpic, "dir");
                    String filepath = JsonUtil.parseJsonBykey(indexpic, "filepath");
                    String filename = JsonUtil.parseJsonBykey(indexpic, "filename");
                    info.setTag_url(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    JSONArray imgs = obj.getJSONArray("imgs");
                    ArrayList<String> urls = new ArrayList<>();
                    for (int j = 0; j < imgs.length(); j++) {
                        JSONObject img = imgs.getJSONObject(j);
                        String host = JsonUtil.parseJsonBykey(img, "host");
                        String dir = JsonUtil.parseJsonBykey(img, "dir");
                        String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                        String filename = JsonUtil.parseJsonBykey(img, "filename");
                        urls.add(host + dir + filepath + filename);
                    }
                    info.setImgs(urls);
                } catch (Exception e) {
                }

                try {
                    // Videos are read before audios here. Each has its own try, so the order does
                    // not change the result.
                    JSONArray videos = obj.getJSONArray("videos");
                    JSONObject video = videos.getJSONObject(0);
                    String video_mp4 = JsonUtil.parseJsonBykey(video, "video_mp4");
                    info.setVideo_url(video_mp4);

                    JSONObject img = video.getJSONObject("img");
                    String host = JsonUtil.parseJsonBykey(img, "host");
                    String dir = JsonUtil.parseJsonBykey(img, "dir");
                    String filepath = JsonUtil.parseJsonBykey(img, "filepath");
                    String filename = JsonUtil.parseJsonBykey(img, "filename");
                    info.setVideo_pic_url(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    JSONArray audios = obj.getJSONArray("audios");
                    // Only the first audio is used; URL and duration are set together, so a failed
                    // read leaves both unset.
                    JSONObject audio = audios.getJSONObject(0);
                    String host = JsonUtil.parseJsonBykey(audio, "host");
                    String dir = JsonUtil.parseJsonBykey(audio, "dir");
                    String filepath = JsonUtil.parseJsonBykey(audio, "filepath");
                    String filename = JsonUtil.parseJsonBykey(audio, "filename");
                    String audio_duration = JsonUtil.parseJsonBykey(audio, "audio_duration");
                    info.setAudio_url(host + dir + filepath + filename);
                    info.setAudio_duration(audio_duration);
                } catch (Exception e) {
                }

                //设置回复信息
                try {
                    // All reply image URLs are built, but only the first is stored. An empty
                    // reply_imgs array makes get(0) throw, which is swallowed and leaves
                    // reply_imgs unset.
                    JSONArray imgs = obj.getJSONArray("reply_imgs");
                    List<String> mContentBeans = new ArrayList<>();
                    for (int j = 0; j < imgs.length(); j++) {
                        JSONObject jsoimgs = imgs.getJSONObject(j);
                        String reply_host = JsonUtil.parseJsonBykey(jsoimgs, "host");
                        String reply_dir = JsonUtil.parseJsonBykey(jsoimgs, "dir");
                        String reply_filepath = JsonUtil.parseJsonBykey(jsoimgs, "filepath");
                        String reply_filename = JsonUtil.parseJsonBykey(jsoimgs, "filename");
                        mContentBeans.add(reply_host + reply_dir + reply_filepath + reply_filename);
                    }
                    info.setReply_imgs(mContentBeans.get(0));
                } catch (Exception e) {
                }
                try {
                    JSONArray audios = obj.getJSONArray("reply_audios");
                    // Only the first reply audio is used. Just its URL is stored; unlike the main
                    // audio, no duration is read.
                    JSONObject reply_audios = audios.getJSONObject(0);
                    String reply_audios_host = JsonUtil.parseJsonBykey(reply_audios, "host");
                    String reply_audios_dir = JsonUtil.parseJsonBykey(reply_audios, "dir");
                    String reply_audios_filepath = JsonUtil.parseJsonBykey(reply_audios, "filepath");
                    String reply_audios_filename = JsonUtil.parseJsonBykey(reply_audios, "filename");
                    info.setReply_audios(reply_audios_host + reply_audios_dir + reply_audios_filepath + reply_audios_filename);
                } catch (Exception e) {
                }
                try {
                    JSONArray videos = obj.getJSONArray("reply_videos");
                    JSONObject reply_videos = videos.getJSONObject(0);

                    // The video_mp4 value of the first reply video is stored as reply_videos. It
                    // is set before the img lookup, so it survives a missing img.
                    String reply_videos_host = JsonUtil.parseJsonBykey(reply_videos, "video_mp4");
                    info.setReply_videos(reply_videos_host);

                    JSONObject img = reply_videos.getJSONObject("img");
                    String host = JsonUtil.parseJsonBykey(img, "host");
                    String dir = JsonUtil.parseJsonBykey(img, "dir");
                    String reply_filepath = JsonUtil.parseJsonBykey(img, "filepath");
                    String reply_filename = JsonUtil.parseJsonBykey(img, "filename");
                    // The reply video picture uses the plain four-part join, with no slash
                    // inserted after host.
                    info.setReply_video_img_url(host + dir + reply_filepath + reply_filename);
                } catch (Exception e) {
                }
                // Each message is added even when its reply media failed to parse.
                datas.add(info);
            }
        } catch (JSONException e) {
            // The trace is printed and the messages parsed before the failure are still returned.
            e.printStackTrace();
        }
        return datas;
    }
}
