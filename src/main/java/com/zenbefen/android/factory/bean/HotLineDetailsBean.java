/*
 * Holds the full detail of one post. It has text and link fields, author fields, a separate group
 * of official_ fields, counters, several flags, and lists of pictures, videos, focus pictures and
 * focus names. All values arrive through setters and leave through getters unchanged, with no
 * parsing, defaults or cross-checks. The bean is therefore a serializable snapshot that callers
 * read and interpret.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotLineDetailsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * content and content_url are independent fields, and nothing here prefers one over the other.
     * A caller choosing which one to show must check both for null or empty.
     */
    private String content_url;
    /**
     * indexpic is an ImageData here, while GoodsInfoBean types the same name as an IndexPicBean
     * and HotLineMix12Bean as a String, so values under this name cannot be moved between these
     * beans without conversion.
     */
    private ImageData indexpic;
    private String forum_id;
    private String forum_title;
    private String user_id;
    /**
     * is_top, is_hot, is_essence, is_anonymous and is_back are strings, not booleans; the bean
     * stores whatever text it is given and decides nothing from it.
     */
    private String is_top;
    private String is_hot;
    private String is_essence;
    /**
     * status is free text with no set of allowed values enforced here.
     */
    private String status;
    private String is_anonymous;
    private ImageData avatar;
    private String username;
    private String is_back;
    private String create_time;
    /**
     * post_num, click_num, praise_num and comment_num are held as strings. Adding to or comparing
     * one of them needs parsing, with a fallback for null or non-numeric text.
     */
    private String post_num;
    private String click_num;
    private String type_name;
    private String address;
    /**
     * The four list fields are ArrayList, which is Serializable, and their element types ImageData
     * and HotLineVideoBean are Serializable too, so the lists serialize with the bean. Each setter
     * keeps the caller's list, so later changes made through that reference show in the bean.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<HotLineVideoBean> videoList;
    private ArrayList<ImageData> focusPics;
    /**
     * focusname is a separate list from focusPics, and nothing here keeps their sizes equal. Code
     * that pairs entries by index must stop at the end of the shorter list.
     */
    private ArrayList<String> focusname;
    /**
     * The official_ fields form their own group of id, satisfaction flag, avatar, time, content,
     * reply count and post id. They are all null until set, and nothing ties them to the main post
     * fields.
     */
    private String official_id;
    /**
     * official_is_satisfied is text like the other flags, so its meaning is left to the caller.
     */
    private String official_is_satisfied;
    private ImageData official_avatar;
    private String official_create_time;
    private String official_content;
    private String official_reply_num;
    private String official_post_id;
    private String praise_num;
    /**
     * type_id and type_name have separate setters, so nothing keeps them consistent when only one
     * is changed.
     */
    private String type_id;
    private String comment_num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public ArrayList<ImageData> getFocusPics() {
        return focusPics;
    }

    public void setFocusPics(ArrayList<ImageData> focusPics) {
        this.focusPics = focusPics;
    }

    public ArrayList<String> getFocusname() {
        return focusname;
    }

    public void setFocusname(ArrayList<String> focusname) {
        this.focusname = focusname;
    }

    public String getOfficial_id() {
        return official_id;
    }

    public void setOfficial_id(String official_id) {
        this.official_id = official_id;
    }

    public String getOfficial_is_satisfied() {
        return official_is_satisfied;
    }

    public void setOfficial_is_satisfied(String official_is_satisfied) {
        this.official_is_satisfied = official_is_satisfied;
    }

    public ImageData getOfficial_avatar() {
        return official_avatar;
    }

    public void setOfficial_avatar(ImageData official_avatar) {
        this.official_avatar = official_avatar;
    }

    public String getOfficial_create_time() {
        return official_create_time;
    }

    public void setOfficial_create_time(String official_create_time) {
        this.official_create_time = official_create_time;
    }

    public String getOfficial_content() {
        return official_content;
    }

    public void setOfficial_content(String official_content) {
        this.official_content = official_content;
    }

    public String getOfficial_reply_num() {
        return official_reply_num;
    }

    public void setOfficial_reply_num(String official_reply_num) {
        this.official_reply_num = official_reply_num;
    }

    public String getOfficial_post_id() {
        return official_post_id;
    }

    public void setOfficial_post_id(String official_post_id) {
        this.official_post_id = official_post_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}
