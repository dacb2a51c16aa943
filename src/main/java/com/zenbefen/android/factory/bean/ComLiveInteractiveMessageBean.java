/*
 * Serializable record of one message's sender fields, media URLs, reply fields and location, all
 * held as loose values with no checks or links between them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComLiveInteractiveMessageBean implements Serializable {
    /**
     * Kept at 1L so serialized copies stay readable after fields are added or removed; changing a
     * field's type would still break reading old copies.
     */
    private static final long serialVersionUID = 1L;

    private String send_uid;
    /**
     * Like every field here except imgs, this is a String, so times, counts and flags arrive as
     * text; readers must parse and null-check them because no setter validates anything.
     */
    private String send_time;
    private String tag_url;
    private String location;
    private String message;
    private String audio_url;
    /**
     * The duration stays text, so a numeric reader must handle null, empty or non-numeric values
     * itself.
     */
    private String audio_duration;
    /**
     * Unlike reply_imgs, reply_audios and reply_videos, which are single Strings, this is a list;
     * this bean never splits those Strings into separate items.
     */
    private ArrayList<String> imgs;
    private String video_url;
    private String video_pic_url;
    private String send_uname;
    private String send_uavatar;
    /**
     * All reply_ fields are independent of the send_ fields, and nothing here requires a reply to
     * be present, so each may be null while the sender fields are set.
     */
    private String reply_imgs;
    private String reply_audios;
    private String reply_videos;
    private String reply_video_img_url;
    private String id;
    private String session_id;
    /**
     * Coordinates are Strings with no numeric range check, and longitude and latitude are set
     * separately, so one may be present without the other.
     */
    private String longitude;
    private String latitude;
    /**
     * Setting isPraise never changes praise_num and the reverse is also true, so keeping the two
     * in step is up to the caller.
     */
    private String isPraise;
    private String praise_num;
    private String reply_uid;
    private String reply_uname;
    private String reply_message;
    private String reply_time;
    /**
     * This is a String, not a boolean, so comparisons must be made on its text; an unset value
     * reads as null.
     */
    private String is_my;

    public String getSend_uid() {
        return send_uid;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    /**
     * Stores the given reference as is, so later changes to that list, or a null, are what getImgs
     * returns.
     */
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getReply_imgs() {
        return reply_imgs;
    }

    public void setReply_imgs(String reply_imgs) {
        this.reply_imgs = reply_imgs;
    }

    public String getReply_audios() {
        return reply_audios;
    }

    public void setReply_audios(String reply_audios) {
        this.reply_audios = reply_audios;
    }

    public String getReply_videos() {
        return reply_videos;
    }

    public void setReply_videos(String reply_videos) {
        this.reply_videos = reply_videos;
    }

    public String getReply_video_img_url() {
        return reply_video_img_url;
    }

    public void setReply_video_img_url(String reply_video_img_url) {
        this.reply_video_img_url = reply_video_img_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }
}
