/*
 * Gathers the values shown for one spot item: text such as title, brief and content, several
 * ImageData pictures, lists of live sources and images, share data and a mix of status fields. It
 * does no work of its own. Each setter stores the reference it gets and each getter returns that
 * same reference, so the lists and the map are shared with whoever set or read them. Most values,
 * counts, flags and times included, are strings that are null when absent. time_status and
 * is_open_remind are ints and enable is a boolean, so these read as 0 or false instead.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SpotBean implements Serializable {
    /**
     * Kept at 1 so serialized instances stay readable as fields are added; a removed field is
     * silently dropped from old streams, and a changed field type makes reading fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Counts are strings, so a caller doing arithmetic must parse them and handle null or
     * non-numeric text; for example, Integer.parseInt on a missing count throws
     * NumberFormatException.
     */
    private String clickCount;
    /**
     * ImageData must itself be Serializable for this bean to serialize, because writeObject throws
     * NotSerializableException on any non-serializable object it reaches from here.
     */
    private ImageData indexPic;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from a real 0.
     */
    private int time_status;
    private String id;
    private String style;
    private String site_id;
    private String create_user;
    private String start_time;
    private String update_time;
    private String topic_prefix;
    private String share_url;
    private String content_url;
    private String brief;
    private String tuwenol_manage;
    private String status;
    private String create_time;
    private String user_id;
    private String username;
    /**
     * Flags are not uniform: is_comment, is_reward, is_reporter and is_live_detail are strings,
     * is_open_remind is an int and enable is a boolean, so each must be compared in its own type.
     */
    private String is_comment;
    private String is_reward;
    /**
     * Null until set; SpotLiveInfo is Serializable, so the list's entries travel with this bean
     * when it is serialized.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;
    private String sid;
    private String content;
    private String top;
    private String thread_outlink;
    /**
     * Like clickCount, held as text and null when missing.
     */
    private String commentCount;
    private String dingCount;
    /**
     * Three picture collections are kept independently: material and picList hold ImageData
     * objects, picsUrlList holds plain strings, and nothing here keeps them in step.
     */
    private ArrayList<ImageData> material;
    private ArrayList<String> picsUrlList;
    private ArrayList<ImageData> picList;
    private String topic_title;
    /**
     * An int like time_status, so an absent value reads as 0.
     */
    private int is_open_remind;
    private String tid;
    private String is_live_detail;
    private ImageData videoPic;
    private String content_fromid;
    private String module_id;
    /**
     * With String keys and values, the map is serialized whole along with this bean.
     */
    private HashMap<String, String> shareMap;
    /**
     * Held as text; converting it to a colour value, and handling a null or malformed one, is left
     * to the caller.
     */
    private String status_text;
    private String status_colour;
    private ImageData avatar;
    private String is_reporter;
    /**
     * A second start time kept beside start_time; the two are set separately and nothing here
     * derives one from the other.
     */
    private String start_time_show;
    /**
     * A primitive boolean, so it is false on a new bean and after reading any stream that lacks
     * it.
     */
    private boolean enable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up here too.
     */
    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getThread_outlink() {
        return thread_outlink;
    }

    public void setThread_outlink(String thread_outlink) {
        this.thread_outlink = thread_outlink;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDingCount() {
        return dingCount;
    }

    public void setDingCount(String dingCount) {
        this.dingCount = dingCount;
    }

    public ArrayList<ImageData> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ImageData> material) {
        this.material = material;
    }

    public ArrayList<String> getPicsUrlList() {
        return picsUrlList;
    }

    public void setPicsUrlList(ArrayList<String> picsUrlList) {
        this.picsUrlList = picsUrlList;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public int getIs_open_remind() {
        return is_open_remind;
    }

    public void setIs_open_remind(int is_open_remind) {
        this.is_open_remind = is_open_remind;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIs_live_detail() {
        return is_live_detail;
    }

    public void setIs_live_detail(String is_live_detail) {
        this.is_live_detail = is_live_detail;
    }

    public ImageData getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(ImageData videoPic) {
        this.videoPic = videoPic;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    /**
     * Stores the map by reference; edits made through the caller's map, or through the one
     * getShareMap returns, change this bean's share data.
     */
    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_colour() {
        return status_colour;
    }

    public void setStatus_colour(String status_colour) {
        this.status_colour = status_colour;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getIs_reporter() {
        return is_reporter;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public String getStart_time_show() {
        return start_time_show;
    }

    public void setStart_time_show(String start_time_show) {
        this.start_time_show = start_time_show;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
