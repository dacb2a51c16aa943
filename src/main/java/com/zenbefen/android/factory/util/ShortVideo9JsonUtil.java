/*
 * Turns server JSON array strings into lists of short-video and tag beans. getShortVideoList
 * copies the flat fields of each element. It then builds image URLs from host, dir, filepath and
 * filename parts and reads the member nickname, the stream URL and the aspect ratio, each in its
 * own try block, so a malformed section leaves the rest of the bean filled. parseTagList maps id
 * and name onto TagBean. Both return the list created at their start, never null, holding whatever
 * was parsed before any error.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideo9JsonUtil {


    /**
     * If an array element is not an object, optJSONObject returns null and the first optString
     * throws; the outer catch then ends the loop and returns the beans added so far.
     */
    public static ArrayList<ShortVideo9Bean> getShortVideoList(String json) {
        ArrayList<ShortVideo9Bean> list = new ArrayList<>();
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    ShortVideo9Bean bean = new ShortVideo9Bean();
                    bean.setId(jsonObject.optString("id"));
                    bean.setTitle(jsonObject.optString("title"));
                    bean.setBrief(jsonObject.optString("brief"));
                    bean.setPublishTime(jsonObject.optString("publish_time"));
                    bean.setSortId(jsonObject.optString("sort_id"));
                    bean.setColumnName(jsonObject.optString("name"));
                    bean.setIsPraise(jsonObject.optString("is_support"));
                    bean.setPraiseNum(jsonObject.optString("support_num"));
                    bean.setCommentNum(jsonObject.optString("comm_num"));
                    bean.setContentUrl(jsonObject.optString("content_url"));
                    // optLong and optInt give 0 when the key is missing or the value is not
                    // numeric.
                    bean.setUpdateTime(jsonObject.optLong("update_time"));
                    bean.setClickNum(jsonObject.optInt("click_num"));

                    try {
                        // The has/getString check skips a missing or empty indexpic; a string
                        // value passes the check, but optJSONObject then returns null, so no URL
                        // is set.
                        if (jsonObject.has("indexpic") && !TextUtils.isEmpty(jsonObject.getString("indexpic"))) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("indexpic");
                            if (jsonObject1 != null) {
                                // The four parts are joined with no separator added, e.g. host
                                // "h/", dir "d/", filepath "p/" and filename "f.jpg" give
                                // "h/d/p/f.jpg".
                                String url = JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir") +
                                        JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename");
                                bean.setIndexPic(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonObject.has("avatar") && !TextUtils.isEmpty(jsonObject.getString("avatar"))) {
                            JSONObject avatarObject = jsonObject.optJSONObject("avatar");
                            if (avatarObject != null) {
                                String url = JsonUtil.parseJsonBykey(avatarObject, "host") + JsonUtil.parseJsonBykey(avatarObject, "dir") +
                                        JsonUtil.parseJsonBykey(avatarObject, "filepath") + JsonUtil.parseJsonBykey(avatarObject, "filename");
                                bean.setAvatar(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Only nick_name is taken from the member object; the same guard as
                        // indexpic skips a missing, empty or non-object value.
                        if (jsonObject.has("member") && !TextUtils.isEmpty(jsonObject.getString("member"))) {
                            JSONObject memberObject = jsonObject.optJSONObject("member");
                            if (memberObject != null) {
                                String nick_name = JsonUtil.parseJsonBykey(memberObject, "nick_name");
                                bean.setNickName(nick_name);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // This block handles video_info as an object. getJSONObject throws when
                        // imgInfo is missing, and the local catch lets the aspect ratio still be
                        // parsed.
                        JSONObject jsonObject2 = jsonObject.optJSONObject("video_info");
                        if (jsonObject2 != null) {
                            String m3u8 = JsonUtil.parseJsonBykey(jsonObject2, "m3u8");
                            bean.setVideoUrl(m3u8);
                            try {
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("imgInfo");
                                if (jsonObject1 != null) {
                                    String url = JsonUtil.parseJsonBykey(jsonObject1, "host") + JsonUtil.parseJsonBykey(jsonObject1, "dir") +
                                            JsonUtil.parseJsonBykey(jsonObject1, "filepath") + JsonUtil.parseJsonBykey(jsonObject1, "filename");
                                    bean.setVideoIndexPic(url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // "16:9" gives width "16" and height "9"; "0:9" gives "4" and "9";
                                // "16" sets width "16", then strs[1] throws, and the catch resets
                                // both to "4" and "3".
                                String aspect = JsonUtil.parseJsonBykey(jsonObject2, "aspect");
                                String[] strs = aspect.split(":");
                                if (Integer.parseInt(strs[0]) <= 0) {
                                    bean.setRatioWidth("4");
                                } else {
                                    bean.setRatioWidth(strs[0]);
                                }

                                if (Integer.parseInt(strs[1]) <= 0) {
                                    bean.setRatioHeight("3");
                                } else {
                                    bean.setRatioHeight(strs[1]);
                                }

                            } catch (Exception e) {
                                bean.setRatioWidth("4");
                                bean.setRatioHeight("3");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // This block handles video_info as an array, and the last element's m3u8
                        // wins. When video_info is an object, optJSONArray returns null, length()
                        // throws, and the empty catch keeps the URL set by the object branch.
                        JSONArray jsonArray2 = jsonObject.optJSONArray("video_info");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                            String m3u8 = jsonObject2.optString("m3u8");
                            bean.setVideoUrl(m3u8);
                        }
                    } catch (Exception e) {
                    }


                    // The bean is added even when some sections above failed, so its fields can be
                    // partly filled.
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }


    public static ArrayList<TagBean> parseTagList(String json) {
        ArrayList<TagBean> tagList = new ArrayList<>();
        // Input that Util.isEmpty reports as empty returns the empty list at once.
        if (Util.isEmpty(json))
            return tagList;
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    TagBean tagBean = new TagBean();
                    tagBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                    String name = JsonUtil.parseJsonBykey(object, "name");
                    tagBean.setName(name);
                    // The tag name is used as both name and title.
                    tagBean.setTitle(name);
                    tagList.add(tagBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tagList;

    }


}
