/*
 * Holds one vote option as plain serializable state: a count, text and media fields, and a group
 * of p_-prefixed string fields. Each field is read and written through its own getter and setter,
 * with no checks and no derived values. Every field except total starts as null until it is set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class VoteOptionsBean implements Serializable {
    /**
     * Fixed at 1 so that a serialized instance still deserializes after compatible edits to the
     * class; changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only primitive field, so it reads as 0 rather than null when it has never been set.
     */
    private int total;
    private String pictureInfo;
    /**
     * The setter keeps the caller's list itself and the getter hands back that same list, so a
     * change made through either reference shows up in this bean; null is stored as given.
     */
    private List<String> picArr;
    private String id;
    private String title;
    private String describes;
    private String videoImg;
    private String videoUrl;
    private String audioUrl;
    /**
     * Kept as a String, so no numeric form or unit is imposed here; callers that need a number
     * must parse it and handle null or malformed text.
     */
    private String duration;
    /**
     * The p_ fields are stored exactly as set; none of them is derived from or checked against id
     * or title.
     */
    private String p_brief;
    private String p_title;
    private String p_content_fromid;
    private String p_id;
    private String p_module;
    private String p_imgInfo;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getP_brief() {
        return p_brief;
    }

    public void setP_brief(String p_brief) {
        this.p_brief = p_brief;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }

    public void setP_content_fromid(String p_content_fromid) {
        this.p_content_fromid = p_content_fromid;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_module() {
        return p_module;
    }

    public void setP_module(String p_module) {
        this.p_module = p_module;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public void setP_imgInfo(String p_imgInfo) {
        this.p_imgInfo = p_imgInfo;
    }
}
