/*
 * Holds one entry with author, forum, type, time and counter fields as strings, an avatar and a
 * videoImg as ImageData, and a list of ImageData images. Every accessor stores or returns the
 * reference unchanged, so flag and count fields such as is_reply or pics_num stay as text. Callers
 * decide which text means yes or no and how to read the numbers.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotLineDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String forum_title;
    private String type_name;
    /**
     * is_reply, is_anonymous and is_have_video are strings rather than booleans, so the text the
     * setter received is all the bean holds; nothing here maps any value to true or false.
     */
    private String is_reply;
    private String forum_id;
    private String create_time;
    /**
     * avatar and videoImg are null until set. ImageData keeps width and height as ints, which stay
     * 0 unless something writes them.
     */
    private ImageData avatar;
    private String is_anonymous;
    private String comment_num;
    private String is_have_video;
    /**
     * Declared as ArrayList, which is Serializable, so the list serializes with the bean as long
     * as each element does. The setter keeps the caller's list, not a copy.
     */
    private ArrayList<ImageData> images;
    /**
     * pics_num is separate text, and nothing here ties it to images.size(), so the two can
     * disagree.
     */
    private String pics_num;
    private ImageData videoImg;
    private String title;
    private String id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
