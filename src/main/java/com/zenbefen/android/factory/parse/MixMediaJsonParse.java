/*
 * Turns JSON text into lists of beans for live channels, program schedules, on-demand videos,
 * slides, news items and chat messages. Each public entry point parses the outer array or object
 * and walks it entry by entry. It copies keyed values through JsonUtil and builds image URLs by
 * joining the host, dir, filepath and filename parts of a nested object. Optional sub-objects are
 * each read inside their own try block, so a missing or malformed part leaves only the related
 * fields unset and the rest of the entry is kept. The static nowPosition is the only state shared
 * between calls: the two schedule parsers write it and callers read it afterwards.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.MixMediaMessageBean;
import com.zenbefen.android.factory.bean.MixMediaSlideBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixMediaJsonParse {
    /**
     * Index of the schedule entry whose zhi_play is "1", written by parseJsonData and
     * parseProgramData. Neither of them resets it before the loop, so if no entry is live it keeps
     * the value from an earlier call. If several entries are live, the last matching index wins.
     * Because the field is static, parsing two schedules one after the other leaves only the
     * second result here.
     */
    public static int nowPosition = 0;

    /**
     * Expects the JSON text to be a top-level array. It builds one MixMediaBean per object entry,
     * with program info, an image URL and an aspect ratio. Each optional part is parsed in its own
     * try, so a bad cur_program does not stop next_program, the logo or the ratio from being read
     * for the same entry.
     */
    public static ArrayList<MixMediaBean> getLiveData(String json) {
        ArrayList<MixMediaBean> mixMediaData = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jb = jsonArray.optJSONObject(i);
                // optJSONObject returns null for an entry that is not an object, such as a number
                // or null in the array, so that entry is skipped instead of yielding an empty
                // bean.
                if (jb == null) continue;

                MixMediaBean mixMediaBean = new MixMediaBean();
                mixMediaBean.setId(JsonUtil.parseJsonBykey(jb, "id"));
                mixMediaBean.setModule_id(JsonUtil.parseJsonBykey(jb, "module_id"));
                mixMediaBean.setName(JsonUtil.parseJsonBykey(jb, "name"));
                mixMediaBean.setAudio_only(JsonUtil.parseJsonBykey(jb, "audio_only"));
                mixMediaBean.setOutlink(JsonUtil.parseJsonBykey(jb, "outlink"));
                mixMediaBean.setContent_url(JsonUtil.parseJsonBykey(jb, "content_url"));
                mixMediaBean.setClick_num(JsonUtil.parseJsonBykey(jb, "click_num"));
                mixMediaBean.setM3u8(JsonUtil.parseJsonBykey(jb, "m3u8"));
                mixMediaBean.setLike_num(JsonUtil.parseJsonBykey(jb, "like_num"));
                mixMediaBean.setSave_time(JsonUtil.parseJsonBykey(jb, "save_time"));
                mixMediaBean.setOrigin_id(JsonUtil.parseJsonBykey(jb, "origin_id"));
                mixMediaBean.setPraise_num(JsonUtil.parseJsonBykey(jb, "praise_num"));
                mixMediaBean.setSite_id(JsonUtil.parseJsonBykey(jb, "site_id"));

                // The current and next program blocks are separate tries, so a failure in one
                // leaves only its three fields unset and the other block still runs.
                try {
                    JSONObject cur_program = jb.optJSONObject("cur_program");
                    mixMediaBean.setProgram(JsonUtil.parseJsonBykey(cur_program, "program"));
                    mixMediaBean.setTime(JsonUtil.parseJsonBykey(cur_program, "start_time"));
                    mixMediaBean.setCuranchor(JsonUtil.parseJsonBykey(cur_program, "anchor"));
                } catch (Exception e) {
                }
                try {
                    JSONObject next_program = jb.optJSONObject("next_program");
                    mixMediaBean.setNextprogram(JsonUtil.parseJsonBykey(next_program, "program"));
                    mixMediaBean.setNexttime(JsonUtil.parseJsonBykey(next_program, "start_time"));
                    mixMediaBean.setNextanchor(JsonUtil.parseJsonBykey(next_program, "anchor"));
                } catch (Exception e) {
                }
                // When a snap object is present its parts form the image URL; otherwise the
                // rectangle variant of the logo object is used. Either way the URL is host + dir +
                // filepath + filename joined with no separator. Each part must already carry any
                // slashes it needs.
                try {
                    JSONObject jo_snap_content_jb = jb.optJSONObject("snap");
                    JSONObject jo_logo = jb.optJSONObject("logo");
                    JSONObject imgUrl_rectangle = jo_logo.optJSONObject("rectangle");
                    StringBuilder content_img_url = new StringBuilder();
                    if (jo_snap_content_jb != null)
                        content_img_url.append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "host")).append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "dir")).append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "filepath")).append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "filename"));
                    else
                        content_img_url.append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "host")).append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "dir")).append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "filepath")).append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "filename"));
                    mixMediaBean.setLogo(content_img_url.toString());
                } catch (Exception e) {
                }

                // Parses an aspect such as "16:9" into width 16 and height 9. Each side is checked
                // on its own, so "0:9" gives width 4 and height 9, and "16:0" gives 16 and 3.
                try {
                    String aspect = JsonUtil.parseJsonBykey(jb, "aspect");
                    String[] aspect1 = aspect.split(":");
                    if (Integer.parseInt(aspect1[0]) <= 0) {
                        mixMediaBean.setRatioWidth(4);
                    } else {
                        mixMediaBean.setRatioWidth(Integer.parseInt(aspect1[0]));
                    }

                    if (Integer.parseInt(aspect1[1]) <= 0) {
                        mixMediaBean.setRatioHeight(3);
                    } else {
                        mixMediaBean.setRatioHeight(Integer.parseInt(aspect1[1]));
                    }
                } catch (Exception e) {
                    // Reached when aspect has no colon, is empty or is not numeric. For "16" the
                    // width has already been set to 16 before aspect1[1] throws, and these lines
                    // replace it so the pair is always a consistent 4:3.
                    mixMediaBean.setRatioWidth(4);
                    mixMediaBean.setRatioHeight(3);
                }

                mixMediaData.add(mixMediaBean);
            }
        } catch (Exception e) {
            // Any exception that escapes the inner tries, including invalid JSON text, discards
            // the entries built so far. The caller gets an empty list rather than a partial one.
            mixMediaData.clear();
        }
        return mixMediaData;
    }

    /**
     * Same per-entry mapping as getLiveData, but the input is an object whose "data" key holds the
     * array. Fewer fields are copied: like_num, save_time, origin_id, praise_num, site_id and
     * aspect are not read. The ratio fields therefore keep whatever defaults MixMediaBean has.
     */
    public static ArrayList<MixMediaBean> getLiveDataObj(String json) {
        ArrayList<MixMediaBean> mixMediaData = new ArrayList<>();

        try {
            JSONObject jb = new JSONObject(json);
            // getJSONArray throws when "data" is absent or not an array, which lands in the outer
            // catch and returns an empty list.
            JSONArray jsonArray = jb.getJSONArray("data");

            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = jsonArray.optJSONObject(i);
                if (jo == null) continue;

                MixMediaBean mixMediaBean = new MixMediaBean();
                mixMediaBean.setId(JsonUtil.parseJsonBykey(jo, "id"));
                mixMediaBean.setModule_id(JsonUtil.parseJsonBykey(jo, "module_id"));
                mixMediaBean.setName(JsonUtil.parseJsonBykey(jo, "name"));
                mixMediaBean.setAudio_only(JsonUtil.parseJsonBykey(jo, "audio_only"));
                mixMediaBean.setOutlink(JsonUtil.parseJsonBykey(jo, "outlink"));
                mixMediaBean.setContent_url(JsonUtil.parseJsonBykey(jo, "content_url"));
                mixMediaBean.setClick_num(JsonUtil.parseJsonBykey(jo, "click_num"));
                mixMediaBean.setM3u8(JsonUtil.parseJsonBykey(jo, "m3u8"));
                try {
                    JSONObject cur_program = jo.optJSONObject("cur_program");
                    mixMediaBean.setProgram(JsonUtil.parseJsonBykey(cur_program, "program"));
                    mixMediaBean.setTime(JsonUtil.parseJsonBykey(cur_program, "start_time"));
                    mixMediaBean.setCuranchor(JsonUtil.parseJsonBykey(cur_program, "anchor"));
                } catch (Exception e) {
                }
                try {
                    JSONObject next_program = jo.optJSONObject("next_program");
                    mixMediaBean.setNextprogram(JsonUtil.parseJsonBykey(next_program, "program"));
                    mixMediaBean.setNexttime(JsonUtil.parseJsonBykey(next_program, "start_time"));
                    mixMediaBean.setNextanchor(JsonUtil.parseJsonBykey(next_program, "anchor"));
                } catch (Exception e) {
                }
                try {
                    JSONObject jo_snap_content_jb = jo.optJSONObject("snap");
                    JSONObject jo_logo = jo.optJSONObject("logo");
                    JSONObject imgUrl_rectangle = jo_logo.optJSONObject("rectangle");
                    StringBuilder content_img_url = new StringBuilder();
                    if (jo_snap_content_jb != null)
                        content_img_url.append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "host")).append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "dir")).append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "filepath")).append(JsonUtil.parseJsonBykey(jo_snap_content_jb, "filename"));
                    else
                        content_img_url.append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "host")).append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "dir")).append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "filepath")).append(JsonUtil.parseJsonBykey(imgUrl_rectangle, "filename"));
                    mixMediaBean.setLogo(content_img_url.toString());
                } catch (Exception ignored) {
                }
                mixMediaData.add(mixMediaBean);
            }
        } catch (Exception e) {
            mixMediaData.clear();
        }
        return mixMediaData;
    }

    /**
     * Builds PlayBean schedule entries from a top-level array and records the live entry's index
     * in nowPosition while it walks them. The live and canplay booleans are derived by comparing
     * zhi_play and display with the string "1", so any other value, such as "0" or an empty
     * string, yields false.
     */
    public static ArrayList<PlayBean> parseJsonData(String data) {

        ArrayList<PlayBean> listData = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject object = array.optJSONObject(i);
                // Written before the bean is built, so nowPosition already holds this index even
                // if a later step for the same entry fails.
                if (JsonUtil.parseJsonBykey(object, "zhi_play").equals("1")) {
                    nowPosition = i;
                }

                PlayBean bean = new PlayBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "theme"));
                bean.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
                bean.setZhi_play(JsonUtil.parseJsonBykey(object, "zhi_play"));
                bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
                bean.setStart_time(JsonUtil.parseJsonBykey(object, "start"));
                bean.setEnd_time(JsonUtil.parseJsonBykey(object, "end"));
                bean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
                bean.setStime(JsonUtil.parseJsonBykey(object, "stime"));
                bean.setDuration(JsonUtil.parseJsonBykey(object, "toff"));
                bean.setChannel_id(JsonUtil.parseJsonBykey(object, "channel_id"));
                // The same flag is stored twice: once as the raw zhi_play string and once as a
                // boolean. For example, zhi_play "1" with display "0" gives live true and canplay
                // false.
                bean.setLive(JsonUtil.parseJsonBykey(object, "zhi_play").equals("1"));
                bean.setCanplay(JsonUtil.parseJsonBykey(object, "display").equals("1"));

                try {
                    ArrayList<VideoRateBean> channelStreamList = new ArrayList<>();
                    // channel_stream is fetched as a string and parsed again into an array. If
                    // that text is not a JSON array, the constructor throws and the stream list
                    // for this entry is skipped.
                    JSONArray channel_streamJA = new JSONArray(JsonUtil.parseJsonBykey(object, "channel_stream"));
                    for (int m = 0, len1 = channel_streamJA.length(); m < len1; m++) {
                        JSONObject channel_stream_object = channel_streamJA.optJSONObject(m);
                        VideoRateBean channel_bean = new VideoRateBean();
                        channel_bean.setM3u8(JsonUtil.parseJsonBykey(channel_stream_object, "m3u8"));
                        channel_bean.setName(JsonUtil.parseJsonBykey(channel_stream_object, "name"));
                        channel_bean.setStream_name(JsonUtil.parseJsonBykey(channel_stream_object, "stream_name"));
                        channelStreamList.add(channel_bean);
                    }
                    // Set only when every stream entry parsed. After a failure, channel_stream
                    // stays at the bean's default rather than receiving a partial or empty list.
                    bean.setChannel_stream(channelStreamList);
                } catch (Exception e) {
                }
                listData.add(bean);
            }
        } catch (JSONException e) {
        }
        // Only JSONException is caught. If one is thrown mid-walk, the entries already added stay
        // in the returned list, unlike the parsers that clear their list on failure.
        return listData;
    }

    /**
     * 直播计划节目单解析
     **/
    public static ArrayList<PlayBean> parseProgramData(String data) {

        // Follows parseJsonData entry for entry and adds three things: a start timestamp, a
        // channel name and a channel logo URL. It shares nowPosition with parseJsonData, so
        // calling either one overwrites what the other stored.
        ArrayList<PlayBean> listData = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject object = array.optJSONObject(i);
                if (JsonUtil.parseJsonBykey(object, "zhi_play").equals("1")) {
                    nowPosition = i;
                }
                PlayBean bean = new PlayBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "theme"));
                bean.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
                bean.setZhi_play(JsonUtil.parseJsonBykey(object, "zhi_play"));
                bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
                bean.setStart_time(JsonUtil.parseJsonBykey(object, "start"));
                // Two start values are kept: "start" goes to start_time and the separate
                // "start_time" key goes to the timestamp field.
                bean.setStartTimeStamp(JsonUtil.parseJsonBykey(object, "start_time"));
                bean.setEnd_time(JsonUtil.parseJsonBykey(object, "end"));
                bean.setChannel_name(JsonUtil.parseJsonBykey(object, "channel_name"));
                bean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
                bean.setStime(JsonUtil.parseJsonBykey(object, "stime"));
                bean.setDuration(JsonUtil.parseJsonBykey(object, "toff"));
                bean.setChannel_id(JsonUtil.parseJsonBykey(object, "channel_id"));
                bean.setLive(JsonUtil.parseJsonBykey(object, "zhi_play").equals("1"));
                bean.setCanplay(JsonUtil.parseJsonBykey(object, "display").equals("1"));
                String content_id = JsonUtil.parseJsonBykey(object, "id");
                String m3u8 = JsonUtil.parseJsonBykey(object, "m3u8");
                try {
                    ArrayList<VideoRateBean> channelStreamList = new ArrayList<>();
                    JSONArray channel_streamJA = new JSONArray(JsonUtil.parseJsonBykey(object, "channel_stream"));
                    for (int m = 0, len1 = channel_streamJA.length(); m < len1; m++) {
                        JSONObject channel_stream_object = channel_streamJA.optJSONObject(m);
                        VideoRateBean channel_bean = new VideoRateBean();
                        channel_bean.setM3u8(JsonUtil.parseJsonBykey(channel_stream_object, "m3u8"));
                        channel_bean.setName(JsonUtil.parseJsonBykey(channel_stream_object, "name"));
                        channel_bean.setStream_name(JsonUtil.parseJsonBykey(channel_stream_object, "stream_name"));
                        channelStreamList.add(channel_bean);
                    }
                    bean.setChannel_stream(channelStreamList);
                } catch (Exception e) {
                }
                try {
                    // The logo URL comes from channel_logo.rectangle. When channel_logo is absent,
                    // optJSONObject returns null and the next call throws. The stack trace is
                    // printed and img stays unset, while the bean is still added below.
                    JSONObject channelImgJo = object.optJSONObject("channel_logo");
                    JSONObject channelImgUrlJo = channelImgJo.optJSONObject("rectangle");

                    bean.setImg(JsonUtil.parseJsonBykey(channelImgUrlJo, "host")
                            + JsonUtil.parseJsonBykey(channelImgUrlJo, "dir")
                            + JsonUtil.parseJsonBykey(channelImgUrlJo, "filepath")
                            + JsonUtil.parseJsonBykey(channelImgUrlJo, "filename"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listData.add(bean);
            }
        } catch (JSONException e) {
        }
        return listData;
    }

    /**
     * Parses a top-level JSON array into channel beans carrying aspect ratio, logo URLs, program
     * names, stream list, ads and share data. Any exception that escapes the inner tries clears
     * the whole result.
     */
    public static List<MixMediaChannelBean> getChannelData(String xml) {
        List<MixMediaChannelBean> channelDatas = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(xml);
            for (int i = 0, len1 = ja.length(); i < len1; i++) {
                JSONObject jo = ja.optJSONObject(i);
                MixMediaChannelBean mixMediaChannelBean = new MixMediaChannelBean();
                mixMediaChannelBean.setId(JsonUtil.parseJsonBykey(jo, "id"));
                mixMediaChannelBean.setName(JsonUtil.parseJsonBykey(jo, "name"));
                mixMediaChannelBean.setAudio_only(JsonUtil.parseJsonBykey(jo, "audio_only"));
                mixMediaChannelBean.setSave_time(JsonUtil.parseJsonBykey(jo, "save_time"));
                mixMediaChannelBean.setM3u8(JsonUtil.parseJsonBykey(jo, "m3u8"));
                mixMediaChannelBean.setContent_url(JsonUtil.parseJsonBykey(jo, "content_url"));
                mixMediaChannelBean.setBrief(JsonUtil.parseJsonBykey(jo, "brief"));
                mixMediaChannelBean.setClick_num(JsonUtil.parseJsonBykey(jo, "click_num"));

                try {
                    String aspect = JsonUtil.parseJsonBykey(jo, "aspect");
                    String[] aspects = aspect.split(":");
                    int ratioWidth = Integer.parseInt(aspects[0]);
                    int ratioHeight = Integer.parseInt(aspects[1]);
                    // Unlike getLiveData, both sides fall back together. "0:9" becomes 4:3 here,
                    // whereas getLiveData would keep the 9.
                    if (ratioWidth <= 0 || ratioHeight <= 0) {
                        ratioWidth = 4;
                        ratioHeight = 3;
                    }

                    mixMediaChannelBean.setRatioWidth(ratioWidth);
                    mixMediaChannelBean.setRatioHeight(ratioHeight);
                } catch (Exception ignored) {
                    mixMediaChannelBean.setRatioWidth(4);
                    mixMediaChannelBean.setRatioHeight(3);
                }

                // The rectangle and square logos share one try. If the rectangle step throws, for
                // example because logo is missing, the square logo is not attempted either.
                try {
                    JSONObject logoJo = jo.optJSONObject("logo");
                    JSONObject logoImgUrlJo = logoJo.optJSONObject("rectangle");
                    mixMediaChannelBean.setLogo(JsonUtil.parseJsonBykey(logoImgUrlJo, "host")
                            + JsonUtil.parseJsonBykey(logoImgUrlJo, "dir")
                            + JsonUtil.parseJsonBykey(logoImgUrlJo, "filepath")
                            + JsonUtil.parseJsonBykey(logoImgUrlJo, "filename"));
                    JSONObject logoSquareJo = jo.optJSONObject("logo");
                    JSONObject logoImgSquareJo = logoSquareJo.optJSONObject("square");
                    mixMediaChannelBean.setLogo_square(JsonUtil.parseJsonBykey(logoImgSquareJo, "host")
                            + JsonUtil.parseJsonBykey(logoImgSquareJo, "dir")
                            + JsonUtil.parseJsonBykey(logoImgSquareJo, "filepath")
                            + JsonUtil.parseJsonBykey(logoImgSquareJo, "filename"));
                } catch (Exception e) {
                }
                try {
                    JSONObject curProgramJo = jo.optJSONObject("cur_program");
                    mixMediaChannelBean.setCur_program_time(JsonUtil.parseJsonBykey(curProgramJo, "start_time"));
                    mixMediaChannelBean.setCur_program_name(JsonUtil.parseJsonBykey(curProgramJo, "program"));

                } catch (Exception e) {
                }
                try {
                    JSONObject nextProgramJo = jo.optJSONObject("next_program");
                    mixMediaChannelBean.setNext_program_time(JsonUtil.parseJsonBykey(nextProgramJo, "start_time"));
                    mixMediaChannelBean.setNext_program_name(JsonUtil.parseJsonBykey(nextProgramJo, "program"));
                } catch (Exception e) {
                }

                // The list is created outside the try and assigned after it, so every channel gets
                // a non-null stream list. It is empty when channel_stream is missing or
                // unparseable, and it holds the streams read before the failure if a later entry
                // throws mid-loop.
                ArrayList<VideoRateBean> channelStreamArray = new ArrayList<>();
                try {
                    JSONArray ja1 = new JSONArray(JsonUtil.parseJsonBykey(jo, "channel_stream"));
                    for (int m = 0, len = ja1.length(); m < len; m++) {
                        JSONObject jsonObject = ja1.optJSONObject(m);
                        VideoRateBean videoRateBean = new VideoRateBean();
                        videoRateBean.setM3u8(JsonUtil.parseJsonBykey(jsonObject, "m3u8"));
                        videoRateBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                        videoRateBean.setStream_name(JsonUtil.parseJsonBykey(jsonObject, "stream_name"));
                        channelStreamArray.add(videoRateBean);
                    }
                } catch (Exception e) {
                }
                mixMediaChannelBean.setChannel_stream(channelStreamArray);

                // The start and pause ads are read independently from the "ad" object. A missing
                // "ad" makes optJSONObject return null and the chained call throw, which is
                // caught. parseAdBean itself may return null, and that null is stored as the ad.
                try {
                    mixMediaChannelBean.setStart_ad(parseAdBean(jo.optJSONObject("ad").getJSONArray("mlive_start")));
                } catch (Exception ignored) {
                }
                try {
                    mixMediaChannelBean.setPause_ad(parseAdBean(jo.optJSONObject("ad").getJSONArray("mlive_pause")));
                } catch (Exception ignored) {
                }

                mixMediaChannelBean.setCopywriting_credit(JsonUtil.parseJsonBykey(jo, "copywriting_credit"));
                // Share data is built by JsonUtil.getShareMap from the whole channel object, not
                // from a nested key.
                mixMediaChannelBean.setShareMap(JsonUtil.getShareMap(jo));
                channelDatas.add(mixMediaChannelBean);
            }
        } catch (Exception e) {
            // A failure outside the guarded blocks, such as input that is not a JSON array, yields
            // an empty list instead of a partial one.
            channelDatas.clear();
        }
        return channelDatas;
    }

    /**
     * Reads only the first element of the ad array into an AdBean. It returns null when that
     * fails, for instance when adArray itself is null, so callers must accept a null ad.
     */
    public static AdBean parseAdBean(JSONArray adArray) {
        AdBean adBean = null;
        try {
            JSONObject adObject = adArray.optJSONObject(0);
            adBean = new AdBean();
            adBean.setLink(JsonUtil.parseJsonBykey(adObject, "link"));
            adBean.setType(JsonUtil.parseJsonBykey(adObject, "type"));
            try {
                JSONObject paramObject = adObject.optJSONObject("param");
                // The display time is read in its own try, so a missing param object leaves the
                // time unset without discarding the rest of the ad.
                adBean.setTime(JsonUtil.parseIntJsonBykey(paramObject, "time"));
            } catch (Exception ignored) {
            }
            // For image ads the material is an object, and its URL is joined from host, dir,
            // filepath and filename. Its failure is swallowed separately, leaving material unset
            // but keeping the ad.
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("image")) {
                try {
                    JSONObject picInfoObject = adObject.optJSONObject("material");
                    adBean.setMaterial(JsonUtil.parseJsonBykey(picInfoObject, "host")
                            + JsonUtil.parseJsonBykey(picInfoObject, "dir")
                            + JsonUtil.parseJsonBykey(picInfoObject, "filepath")
                            + JsonUtil.parseJsonBykey(picInfoObject, "filename"));
                } catch (Exception ignored) {
                }
            }
            // For video ads the material is taken directly as a string value. A type that is
            // neither "image" nor "video" leaves material unset.
            if (JsonUtil.parseJsonBykey(adObject, "type").equals("video")) {
                adBean.setMaterial(JsonUtil.parseJsonBykey(adObject, "material"));
            }
        } catch (Exception ignored) {
            // Any exception outside the inner tries replaces a partly filled bean with null, so
            // callers never receive a half-built ad from this path.
            adBean = null;
        }

        return adBean;
    }

    /**
     * Expects a top-level array and maps each element through getVodDetailBean. Any exception
     * empties the list. An element that is not an object is passed on as null, because
     * optJSONObject returns null for it.
     */
    public static ArrayList<VodBean> getVodList(String resultJson) {
        ArrayList<VodBean> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(resultJson);
            for (int i = 0, len1 = jsonArray.length(); i < len1; i++) {
                JSONObject dataJo = jsonArray.optJSONObject(i);
                VodBean baseBean = getVodDetailBean(dataJo);
                list.add(baseBean);
            }
        } catch (Exception e) {
            list.clear();
        }

        return list;
    }

    /**
     * Same as getVodList, but the array sits under the "data" key of a top-level object. A missing
     * or non-array "data" makes getJSONArray throw and the result empty.
     */
    public static ArrayList<VodBean> getVodListObj(String resultJson) {
        ArrayList<VodBean> list = new ArrayList<>();

        try {
            JSONObject jo = new JSONObject(resultJson);
            JSONArray jsonArray = jo.getJSONArray("data");
            for (int i = 0, len1 = jsonArray.length(); i < len1; i++) {
                JSONObject dataJo = jsonArray.optJSONObject(i);
                VodBean baseBean = getVodDetailBean(dataJo);
                list.add(baseBean);
            }
        } catch (Exception e) {
            list.clear();
        }

        return list;
    }


    /**
     * Returns the top-level "name" string. It returns the empty string when the text is not a JSON
     * object or has no name, because getString throws in those cases and the initial value is
     * kept.
     */
    public static String getVodListTitle(String json) {
        String name = "";
        try {
            JSONObject jb = new JSONObject(json);
            name = jb.getString("name");
        } catch (Exception ignored) {
        }

        return name;
    }

    /**
     * Maps one VOD object into a VodBean. Plain keys are copied first. Then nested objects are
     * read in separate tries: video (URL, audio flag, duration, aspect), logo, indexpic and icon.
     * The icon block relies on indexpic having been read first, because it falls back to that URL.
     */
    public static VodBean getVodDetailBean(JSONObject dataJo) {

        VodBean vodBean = new VodBean();
        vodBean.setId(JsonUtil.parseJsonBykey(dataJo, "id"));
        vodBean.setFather_id(JsonUtil.parseJsonBykey(dataJo, "father_id"));
        vodBean.setColumn_id(JsonUtil.parseJsonBykey(dataJo, "column_id"));
        vodBean.setContent_fromid(JsonUtil.parseJsonBykey(dataJo, "content_fromid"));
        vodBean.setTitle(JsonUtil.parseJsonBykey(dataJo, "title"));
        vodBean.setIs_audio(JsonUtil.parseJsonBykey(dataJo, "is_audio"));
        vodBean.setAuthor(JsonUtil.parseJsonBykey(dataJo, "author"));
        try {
            vodBean.setName(JsonUtil.parseJsonBykey(dataJo, "name"));
        } catch (Exception ignored) {
        }
        vodBean.setModule_id(JsonUtil.parseJsonBykey(dataJo, "module_id"));
        try {
            // Only the first ten characters of each time string are kept. A string shorter than
            // ten characters makes substring throw. Because publish, update and create times share
            // this one try, a short publish_time also leaves the create time unset. Both the
            // publish and the update time are taken from publish_time.
            vodBean.setPublish_time(JsonUtil.parseJsonBykey(dataJo, "publish_time").substring(0, 10));
            vodBean.setUpdate_time(JsonUtil.parseJsonBykey(dataJo, "publish_time").substring(0, 10));
            vodBean.setCreate_time(JsonUtil.parseJsonBykey(dataJo, "create_time").substring(0, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        vodBean.setUpdated_at(JsonUtil.parseJsonBykey(dataJo, "updated_at"));
        vodBean.setCreate_time_stamp(JsonUtil.parseJsonBykey(dataJo, "create_time_stamp"));
        vodBean.setPublish_time_stamp(JsonUtil.parseJsonBykey(dataJo, "publish_time_stamp"));
        vodBean.setContent_url(JsonUtil.parseJsonBykey(dataJo, "content_url"));
        vodBean.setColumn_url(JsonUtil.parseJsonBykey(dataJo, "column_url"));
        vodBean.setOutlink(JsonUtil.parseJsonBykey(dataJo, "outlink"));
        vodBean.setLink(JsonUtil.parseJsonBykey(dataJo, "link"));
        vodBean.setShare_num(JsonUtil.parseJsonBykey(dataJo, "share_num"));
        vodBean.setClick_num(JsonUtil.parseJsonBykey(dataJo, "click_num"));
        vodBean.setComment_num(JsonUtil.parseJsonBykey(dataJo, "comment_num"));
        vodBean.setBundle_id(JsonUtil.parseJsonBykey(dataJo, "bundle_id"));

        vodBean.setSource(JsonUtil.parseJsonBykey(dataJo, "source"));
        vodBean.setBrief(JsonUtil.parseJsonBykey(dataJo, "brief"));
        vodBean.setLinkurl(JsonUtil.parseJsonBykey(dataJo, "linkurl"));
        vodBean.setUser_name(JsonUtil.parseJsonBykey(dataJo, "user_name"));
        vodBean.setSite_name(JsonUtil.parseJsonBykey(dataJo, "site_name"));
        vodBean.setDurationFormat(JsonUtil.parseJsonBykey(dataJo, "duration_format"));

        try {
            // This first logo value is the raw "logo" string. The logo block further down
            // recomputes it from the logo object's parts and replaces it whenever that block
            // completes.
            vodBean.setLogo(JsonUtil.parseJsonBykey(dataJo, "logo"));
            vodBean.setContent_update_time(JsonUtil.parseJsonBykey(dataJo, "content_update_time"));
        } catch (Exception ignored) {
        }
        vodBean.setKeywords(JsonUtil.parseJsonBykey(dataJo, "keywords"));
        vodBean.setSite_id(JsonUtil.parseJsonBykey(dataJo, "site_id"));
        vodBean.setContent_id(JsonUtil.parseJsonBykey(dataJo, "content_id"));
        vodBean.setColumn_name(JsonUtil.parseJsonBykey(dataJo, "column_name"));
        vodBean.setTrsThirdId(JsonUtil.parseJsonBykey(dataJo, "third_id"));

        try {
            JSONObject videoJo = dataJo.optJSONObject("video");
            // Unlike the other URL joins in this class, a "/" is inserted between dir and filepath
            // here. For example, dir "a" and filepath "b/" give host + "a/b/" + filename.
            vodBean.setVideo(JsonUtil.parseJsonBykey(videoJo, "host")
                    + JsonUtil.parseJsonBykey(videoJo, "dir")
                    + "/" + JsonUtil.parseJsonBykey(videoJo, "filepath") + JsonUtil.parseJsonBykey(videoJo, "filename"));

            vodBean.setInfoType(JsonUtil.parseJsonBykey(videoJo, "infoType"));
            // The video object's is_audio overrides the top-level value only when it is non-empty,
            // so an empty nested value keeps what was read from the top level.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(videoJo, "is_audio"))) {
                vodBean.setIs_audio(JsonUtil.parseJsonBykey(videoJo, "is_audio"));
            }
            vodBean.setDuration(JsonUtil.parseJsonBykey(videoJo, "duration"));
            try {
                // Same per-side fallback as getLiveData: a value of zero or less on one side gets
                // 4 or 3 for that side alone, and a parse failure or missing colon sets the full
                // 4:3.
                String aspect = JsonUtil.parseJsonBykey(videoJo, "aspect");
                String[] aspect1 = aspect.split(":");
                if (Integer.parseInt(aspect1[0]) <= 0) {
                    vodBean.setRatioWidth(4);
                } else {
                    vodBean.setRatioWidth(Integer.parseInt(aspect1[0]));
                }

                if (Integer.parseInt(aspect1[1]) <= 0) {
                    vodBean.setRatioHeight(3);
                } else {
                    vodBean.setRatioHeight(Integer.parseInt(aspect1[1]));
                }
            } catch (Exception e) {
                vodBean.setRatioWidth(4);
                vodBean.setRatioHeight(3);
            }
        } catch (Exception ignored) {
        }

        try {
            JSONObject logoJo = dataJo.optJSONObject("logo");
            vodBean.setLogo(JsonUtil.parseJsonBykey(logoJo, "host")
                    + JsonUtil.parseJsonBykey(logoJo, "dir")
                    + JsonUtil.parseJsonBykey(logoJo, "filepath") + JsonUtil.parseJsonBykey(logoJo, "filename"));
        } catch (Exception ignored) {
        }

        try {
            JSONObject indexpicJo = dataJo.optJSONObject("indexpic");
            IndexPicBean mIndexPicBean = new IndexPicBean();
            // The indexpic fields are filled only when the indexpic object exists. Then the raw
            // parts, the joined URL and an ImageData carrying the joined URL plus width and height
            // are all stored. Without indexpic, none of these are set, and the icon fallback below
            // finds no URL.
            if (indexpicJo != null) {
                mIndexPicBean.setHost(JsonUtil.parseJsonBykey(indexpicJo, "host"));
                mIndexPicBean.setDir(JsonUtil.parseJsonBykey(indexpicJo, "dir"));
                mIndexPicBean.setFilepath(JsonUtil.parseJsonBykey(indexpicJo, "filepath"));
                mIndexPicBean.setFilename(JsonUtil.parseJsonBykey(indexpicJo, "filename"));

                vodBean.setIndexpicBean(mIndexPicBean);
                vodBean.setIndexpic(JsonUtil.parseJsonBykey(indexpicJo, "host")
                        + JsonUtil.parseJsonBykey(indexpicJo, "dir")// 封面图片
                        + JsonUtil.parseJsonBykey(indexpicJo, "filepath")
                        + JsonUtil.parseJsonBykey(indexpicJo, "filename"));
                ImageData pic = new ImageData();
                String imgwidth = JsonUtil.parseJsonBykey(indexpicJo, "imgwidth");
                String imgheight = JsonUtil.parseJsonBykey(indexpicJo, "imgheight");
                String thumb = JsonUtil.parseJsonBykey(indexpicJo, "host")
                        + JsonUtil.parseJsonBykey(indexpicJo, "dir")// 封面图片
                        + JsonUtil.parseJsonBykey(indexpicJo, "filepath")
                        + JsonUtil.parseJsonBykey(indexpicJo, "filename");

                pic.setUrl(thumb);
                // Width and height arrive as strings from imgwidth and imgheight and are converted
                // with ConvertUtils.toInt, passing 0 as the second argument.
                pic.width = ConvertUtils.toInt(imgwidth, 0);
                pic.height = ConvertUtils.toInt(imgheight, 0);
                vodBean.setPic(pic);
            }
        } catch (Exception ignored) {
        }

        try {
            // The icon is read from icon.icon_1.default. A missing level makes optJSONObject
            // return null and the next chained call throw, which sends control to the fallback
            // below.
            JSONObject icon_defalt_jo = dataJo.optJSONObject("icon").optJSONObject("icon_1");
            JSONObject icon_jo = icon_defalt_jo.optJSONObject("default");
            vodBean.setIcon(JsonUtil.parseJsonBykey(icon_jo, "host")
                    + JsonUtil.parseJsonBykey(icon_jo, "dir")// icon
                    + JsonUtil.parseJsonBykey(icon_jo, "filepath")
                    + JsonUtil.parseJsonBykey(icon_jo, "filename"));
        } catch (Exception e) {
            // On any failure the icon falls back to the cover image URL when one was built above.
            // Otherwise the icon stays unset.
            if (!Util.isEmpty(vodBean.getIndexpic())) {
                vodBean.setIcon(vodBean.getIndexpic());
            }
        }
        vodBean.setShareMap(JsonUtil.getShareMap(dataJo));
        vodBean.setIs_subscrible(JsonUtil.parseJsonBykey(dataJo, "is_subscribe"));
        vodBean.setMmid(JsonUtil.parseJsonBykey(dataJo, "mdid"));
        vodBean.setPraise_count(JsonUtil.parseJsonBykey(dataJo, "praise_count"));//  点赞数量
        vodBean.setIs_praise(JsonUtil.parseJsonBykey(dataJo, "is_praise"));//  是否点赞
        vodBean.setBelong(JsonUtil.parseJsonBykey(dataJo, "belong"));
        vodBean.setFatherName(JsonUtil.parseJsonBykey(dataJo, "father_name"));
        return vodBean;
    }

    /**
     * Builds slide beans from a top-level array. Every slide that is added has a non-null
     * indexpic: either parsed by parseImages or the empty placeholder from setImages.
     */
    public static ArrayList<MixMediaSlideBean> getIndexList(String json) {
        ArrayList<MixMediaSlideBean> slideDataList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                MixMediaSlideBean bean = new MixMediaSlideBean();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                try {
                    JSONObject imgJa = jsonObject.optJSONObject("indexpic");
                    if (imgJa != null) {
                        ImageData imageData = parseImages(imgJa);
                        bean.setIndexpic(imageData);
                    } else {
                        // A slide without an indexpic object gets the placeholder, with an empty
                        // URL and zero size, rather than null.
                        bean.setIndexpic(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setIndexpic(setImages());
                }
                slideDataList.add(bean);
            }
        } catch (Exception e) {
            // The outer failure is only printed, so slides built before it are still returned as a
            // partial list.
            e.printStackTrace();
        }
        return slideDataList;
    }

    /**
     * Joins the URL from host, dir, filepath and filename. Height and width are set only when
     * their keys exist. A missing key leaves ImageData's default, while a conversion that throws
     * sets 0.
     */
    public static ImageData parseImages(JSONObject imgJa) {
        ImageData imageData = new ImageData();
        imageData.setUrl(JsonUtil.parseJsonBykey(imgJa, "host")
                + JsonUtil.parseJsonBykey(imgJa, "dir")// 封面图片
                + JsonUtil.parseJsonBykey(imgJa, "filepath")
                + JsonUtil.parseJsonBykey(imgJa, "filename"));

        try {
            if (imgJa.has("imgheight")) {
                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(imgJa, "imgheight")));
            }
        } catch (Exception e) {
            imageData.setHeight(0);
        }
        try {
            if (imgJa.has("imgwidth")) {
                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(imgJa, "imgwidth")));
            }
        } catch (Exception e) {
            imageData.setWidth(0);
        }

        return imageData;
    }

    /**
     * Returns a fresh placeholder with an empty URL and zero width and height. getIndexList uses
     * it when a slide has no usable indexpic.
     */
    public static ImageData setImages() {
        ImageData imageData = new ImageData();
        imageData.setUrl("");
        imageData.setHeight(0);
        imageData.setWidth(0);
        return imageData;
    }

    /**
     * Parses a top-level array into NewsBean items. Unlike most methods here, a failure part-way
     * through is ignored and the news items added before it are returned.
     */
    public static ArrayList<NewsBean> getNewsBeanList(String json) {
        ArrayList<NewsBean> newsData = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.optJSONObject(i);
                    NewsBean newBean = new NewsBean();
                    newBean.setId(JsonUtil.parseJsonBykey(jb, "id"));
                    newBean.setTitle(JsonUtil.parseJsonBykey(jb, "title"));
                    newBean.setBrief(JsonUtil.parseJsonBykey(jb, "brief"));
                    newBean.setModule_id(JsonUtil.parseJsonBykey(jb, "module_id"));
                    newBean.setBundle_id(JsonUtil.parseJsonBykey(jb, "bundle_id"));
                    newBean.setOutlink(JsonUtil.parseJsonBykey(jb, "outlink"));
                    newBean.setPublish_time(JsonUtil.parseJsonBykey(jb, "publish_time"));
                    newBean.setContent_id(JsonUtil.parseJsonBykey(jb, "content_id"));
                    newBean.setCssid(JsonUtil.parseJsonBykey(jb, "cssid"));

                    newBean.setSource(JsonUtil.parseJsonBykey(jb, "source"));
                    newBean.setContent_fromid(JsonUtil.parseJsonBykey(jb, "content_fromid"));
                    newBean.setAuthor(JsonUtil.parseJsonBykey(jb, "author"));
                    newBean.setCreate_user(JsonUtil.parseJsonBykey(jb, "create_user"));
                    newBean.setColumn_name(JsonUtil.parseJsonBykey(jb, "column_name"));
                    newBean.setColumn_id(JsonUtil.parseJsonBykey(jb, "column_id"));
                    newBean.setBundle_id(JsonUtil.parseJsonBykey(jb, "bundle_id"));

                    try {
                        // indexpic is fetched as a string and reparsed as an object. When that
                        // fails, for instance when indexpic is absent or is not object text, only
                        // imgUrl stays unset and the item is still added.
                        JSONObject indexJb = new JSONObject(JsonUtil.parseJsonBykey(jb, "indexpic"));
                        newBean.setImgUrl(JsonUtil.parseJsonBykey(indexJb, "host")
                                + JsonUtil.parseJsonBykey(indexJb, "dir")
                                + JsonUtil.parseJsonBykey(indexJb, "filepath")
                                + JsonUtil.parseJsonBykey(indexJb, "filename"));
                    } catch (Exception ignored) {
                    }
                    newsData.add(newBean);
                }
            }
        } catch (Exception ignored) {
        }
        return newsData;
    }

    /**
     * Expects an object with a "messages" array and builds one message bean per entry, including
     * the avatar, tag image, image list, first audio and first video. Any failure outside the
     * inner tries clears the whole list.
     */
    public static List<MixMediaMessageBean> parseMessageData(String json) {
        List<MixMediaMessageBean> mixMediaBean = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray jsonArray = data.getJSONArray("messages");
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                // getJSONObject throws for an entry that is not an object. Unlike the
                // optJSONObject skip used elsewhere, that makes the outer catch discard every
                // message.
                JSONObject jo = jsonArray.getJSONObject(i);
                MixMediaMessageBean messagesBean = new MixMediaMessageBean();
                messagesBean.setId(JsonUtil.parseJsonBykey(jo, "id"));
                messagesBean.setSession_id(JsonUtil.parseJsonBykey(jo, "session_id"));
                messagesBean.setSend_uid(JsonUtil.parseJsonBykey(jo, "send_uid"));
                messagesBean.setSend_uname(JsonUtil.parseJsonBykey(jo, "send_uname"));
                messagesBean.setSend_time(JsonUtil.parseJsonBykey(jo, "send_time"));
                messagesBean.setMessage(JsonUtil.parseJsonBykey(jo, "message"));
                messagesBean.setLongitude(JsonUtil.parseJsonBykey(jo, "longtitude"));
                messagesBean.setLatitude(JsonUtil.parseJsonBykey(jo, "latitude"));
                messagesBean.setLocation(JsonUtil.parseJsonBykey(jo, "location"));

                // The avatar, tag image, images, audio and video are each guarded separately, so
                // one missing media block leaves only its own fields unset.
                try {
                    JSONObject send_uavatarJo = jo.getJSONObject("send_uavatar");
                    messagesBean.setSend_uavatar(JsonUtil.parseJsonBykey(send_uavatarJo, "host")
                            + JsonUtil.parseJsonBykey(send_uavatarJo, "dir")
                            + JsonUtil.parseJsonBykey(send_uavatarJo, "filepath")
                            + JsonUtil.parseJsonBykey(send_uavatarJo, "filename"));
                } catch (Exception ignored) {
                }
                // The tag URL needs both tag_info and its indexpic to be objects; either one
                // missing throws and leaves tag_url unset.
                try {
                    JSONObject tagInfoJo = jo.getJSONObject("tag_info");
                    JSONObject indexpicJo = tagInfoJo.getJSONObject("indexpic");
                    messagesBean.setTag_url(JsonUtil.parseJsonBykey(indexpicJo, "host")
                            + JsonUtil.parseJsonBykey(indexpicJo, "dir")
                            + JsonUtil.parseJsonBykey(indexpicJo, "filepath")
                            + JsonUtil.parseJsonBykey(indexpicJo, "filename"));
                } catch (Exception ignored) {
                }
                try {
                    JSONArray imgsJa = jo.getJSONArray("imgs");
                    ArrayList<String> imgs = new ArrayList<>();
                    for (int t = 0, len1 = imgsJa.length(); t < len1; t++) {
                        JSONObject imgJo = imgsJa.getJSONObject(t);
                        imgs.add(JsonUtil.parseJsonBykey(imgJo, "host")
                                + JsonUtil.parseJsonBykey(imgJo, "dir")
                                + JsonUtil.parseJsonBykey(imgJo, "filepath")
                                + JsonUtil.parseJsonBykey(imgJo, "filename"));
                    }
                    // Set only after every image entry parsed. A single bad entry means no image
                    // list is stored at all, rather than a partial one.
                    messagesBean.setImgs(imgs);
                } catch (Exception ignored) {
                }
                // Only the first audio entry is read. An empty array makes getJSONObject(0) throw,
                // leaving the audio URL and duration unset.
                try {
                    JSONArray audiosJa = jo.getJSONArray("audios");
                    JSONObject audioJo = audiosJa.getJSONObject(0);
                    messagesBean.setAudio_url(JsonUtil.parseJsonBykey(audioJo, "host")
                            + JsonUtil.parseJsonBykey(audioJo, "dir")
                            + JsonUtil.parseJsonBykey(audioJo, "filepath")
                            + JsonUtil.parseJsonBykey(audioJo, "filename"));
                    messagesBean.setAudio_duration(JsonUtil.parseJsonBykey(audioJo, "audio_duration"));
                } catch (Exception ignored) {
                }
                // Only the first video is read. The video URL is set before the thumbnail lookup,
                // so a video without an "img" object still keeps its mp4 URL.
                try {
                    JSONArray videoJa = jo.getJSONArray("videos");
                    JSONObject videoJo = videoJa.getJSONObject(0);
                    messagesBean.setVideo_url(JsonUtil.parseJsonBykey(videoJo, "video_mp4"));
                    JSONObject imgJo = videoJo.getJSONObject("img");
                    messagesBean.setVideo_pic_url(JsonUtil.parseJsonBykey(imgJo, "host")
                            + JsonUtil.parseJsonBykey(imgJo, "dir")
                            + JsonUtil.parseJsonBykey(imgJo, "filepath")
                            + JsonUtil.parseJsonBykey(imgJo, "filename"));
                } catch (Exception ignored) {
                }
                mixMediaBean.add(messagesBean);
            }
        } catch (Exception e) {
            // Reached when the text is not an object, "messages" is missing or an entry is not an
            // object. The caller gets an empty list.
            mixMediaBean.clear();
        }
        return mixMediaBean;
    }
}
