/*
 * Serializable message record: a list of image strings plus fifteen String fields covering the
 * sender, the text, a location, audio and video, each with a plain getter and setter. Nothing is
 * parsed, so coordinates, times and durations stay as they were received. Numeric use therefore
 * requires the caller to convert them and handle null or malformed text. The image list is shared
 * by reference. No method depends on another, and no call order is required.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MixMediaMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, not empty, so callers must check it before iterating. Adding to the returned
     * list also changes this bean.
     */
    private ArrayList<String> imgs;
    private String id;
    private String session_id;
    private String send_uid;
    private String send_uname;
    private String send_time;
    private String message;
    /**
     * Longitude and latitude are separate Strings. Converting them, for example with
     * Double.parseDouble, is left to the caller and throws on null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    private String location;
    private String send_uavatar;
    private String tag_url;
    private String audio_url;
    /**
     * Held as text and not tied to audio_url; either may be set without the other.
     */
    private String audio_duration;
    private String video_url;
    /**
     * The video_url and video_pic_url fields are set independently, so one may be null while the
     * other is present.
     */
    private String video_pic_url;

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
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

    public String getSend_uid() {
        return send_uid;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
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
}
