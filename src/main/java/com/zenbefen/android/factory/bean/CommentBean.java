/*
 * Serializable comment record that can nest further CommentBean objects as replies, forming a tree
 * that serialization writes out in full.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
    /**
     * Fixed so that stored copies stay readable when fields are added or removed, though changing
     * any field's type still breaks reading them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This list holds the bean's own type, so each reply may carry its own replies; code walking
     * this tree must stop at null or empty lists, and nothing here replaces null with an empty
     * list.
     */
    private List<CommentBean> replies;
    private String avatar;
    private String id;
    /**
     * Like almost every field here it is a String, set without validation, so any numeric or flag
     * use needs parsing and null handling by the reader.
     */
    private String useful;
    private String nickName;
    private String userName;
    private String pubTime;
    /**
     * The ori_ fields sit beside content, title, useful and userName as separate values, and
     * setting one side never fills the other.
     */
    private String ori_content;
    private String ori_username;
    private String content;
    private String floor;
    private String memberId;
    /**
     * The one boolean field, defaulting to false; it is separate from the String is_praise, and
     * isPraise reads only this one.
     */
    private boolean praise;
    private String tablename;
    private String fid;
    private String title;
    /**
     * contentID, userID, memberId, cmid, fid and id are independent Strings, and nothing ties one
     * to another.
     */
    private String contentID;
    private String userID;
    private String author;
    private String replyNum;
    /**
     * state is held as a String, so its values are compared as text.
     */
    private String state;
    private String address;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String cmid;
    private String ori_title;
    private String ori_useful;
    private String ori_release_time;
    private String client_url;
    private String is_praise;

    /**
     * Returns the live list reference, so adding to it changes this bean's replies directly.
     */
    public List<CommentBean> getReplies() {
        return replies;
    }

    /**
     * Keeps the caller's list instance; for serialization to succeed, the list implementation and
     * every nested CommentBean must be serializable.
     */
    public void setReplies(List<CommentBean> replies) {
        this.replies = replies;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * This boolean getter uses the is-prefix bean form and never consults is_praise.
     */
    public boolean isPraise() {
        return praise;
    }

    /**
     * Updates only the boolean, so getIs_praise keeps its previous text.
     */
    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getOri_title() {
        return ori_title;
    }

    public void setOri_title(String ori_title) {
        this.ori_title = ori_title;
    }

    public String getOri_useful() {
        return ori_useful;
    }

    public void setOri_useful(String ori_useful) {
        this.ori_useful = ori_useful;
    }

    public String getOri_release_time() {
        return ori_release_time;
    }

    public void setOri_release_time(String ori_release_time) {
        this.ori_release_time = ori_release_time;
    }

    /**
     * client_url is stored as given, and nothing checks that it is a well-formed URL.
     */
    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    /**
     * Returns the text form, independent of isPraise; the two can disagree if only one was set.
     */
    public String getIs_praise() {
        return is_praise;
    }

    /**
     * Leaves the boolean praise untouched.
     */
    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }
}
