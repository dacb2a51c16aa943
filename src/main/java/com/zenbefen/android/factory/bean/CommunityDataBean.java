/*
 * Serializable record that mixes general fields (title, counts, flags, outlink) with a group of
 * act_, enroll, charge and time fields, all stored independently behind plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityDataBean implements Serializable {
    /**
     * Fixed so that stored copies stay readable when fields are added or removed, though changing
     * any field's type still breaks reading them.
     */
    private static final long serialVersionUID = 1L;

    private String css_id;
    /**
     * This is a String rather than a boolean; nothing in the bean ties it to the act_ and time
     * fields, which may be null whether it is set or not.
     */
    private String is_activity;
    private String username;
    private String create_time;
    private String forum_title;
    private String title;
    /**
     * avatar is an ImageData while index_pic and videoImg are plain Strings, so image handling
     * differs by field; serializing needs ImageData to be Serializable unless this is null.
     */
    private ImageData avatar;
    /**
     * click_num, comment_num and pics_num are text, so any arithmetic on them needs parsing with
     * the null and non-numeric cases handled.
     */
    private String click_num;
    private String comment_num;
    private String is_back;
    /**
     * The only int field, so unlike the others it never reads as null: an unset status is 0, which
     * can't be told apart from an explicit 0.
     */
    private int status;
    /**
     * Stored as given, with no check that it is a usable link.
     */
    private String outlink;
    private String id;
    private String source;
    /**
     * forum_id and forum_title are set separately and are never checked against each other.
     */
    private String forum_id;
    private String user_info_user_id;
    private String index_pic;
    private String pics_num;
    /**
     * is_top, is_hot and is_essence are separate Strings; setting one never clears another, so
     * several can hold values at once.
     */
    private String is_top;
    private String is_hot;
    private String is_essence;
    private String act_title;
    private String videoImg;
    private String enroll_num;
    /**
     * The time fields are text with no format enforced, so comparing them needs parsing.
     */
    private String start_time;
    private String act_address;
    /**
     * charge_type and per_capita are independent Strings, and nothing enforces a value in one when
     * the other is set.
     */
    private String charge_type;
    private String per_capita;
    /**
     * time_status and time_status_text are set separately and can disagree, since neither setter
     * updates the other.
     */
    private String time_status;
    private String time_status_text;

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    /**
     * Returns 0 when setStatus was never called.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted, including negative values, because no range is enforced.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }

    /**
     * This is a plain String, unlike getAvatar, which returns an ImageData object.
     */
    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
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

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPer_capita() {
        return per_capita;
    }

    public void setPer_capita(String per_capita) {
        this.per_capita = per_capita;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }
}
