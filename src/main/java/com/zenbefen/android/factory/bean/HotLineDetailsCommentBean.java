/*
 * Holds one comment: author fields, text, a picture list and a video list, plus a replyList of
 * HotLineReplyBean entries, so one comment carries its nested replies. Accessors pass references
 * through unchanged, making the bean a plain serializable container.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotLineDetailsCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * is_anonymous and is_back are strings rather than booleans, stored as given with no meaning
     * assigned here.
     */
    private String is_anonymous;
    private ImageData avatar;
    private String username;
    private String is_back;
    private String create_time;
    private String content;
    /**
     * Every list here is an ArrayList of a Serializable element type, so the whole comment,
     * replies included, can be serialized. Setters keep the caller's list without copying it.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<HotLineVideoBean> videoList;
    private String id;
    /**
     * id and userid are separate strings that nothing links, and HotLineReplyBean carries the same
     * pair of names.
     */
    private String userid;
    private String title;
    private ArrayList<HotLineReplyBean> replyList;
    /**
     * comment_num is text and independent of replyList.size(), so the count and the list can
     * differ.
     */
    private String comment_num;

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<HotLineVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<HotLineVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<HotLineReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<HotLineReplyBean> replyList) {
        this.replyList = replyList;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}
