/*
 * Serializable record with about fifty loosely related fields (text, people, media lists, colors,
 * counts, flags and a share map) that are set and read only through plain accessors; no field is
 * derived from another.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ContributeBean implements Serializable {
    /**
     * Fixed so that stored copies stay readable when fields are added or removed, though changing
     * any field's type still breaks reading them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Most fields are Strings with no validation, so numbers, flags and times arrive as text;
     * readers must parse them and expect null for anything never set.
     */
    private String brief;
    private String content_url;
    private String id;
    private String title;
    /**
     * indexPic is a single String, separate from all three picture lists below, and setting a list
     * never fills it.
     */
    private String indexPic;
    /**
     * picList, picsList and picImageDataLists are three independent lists and none is derived from
     * another, so a reader must pick one and cope with the others being null.
     */
    private ArrayList<String> picList;
    /**
     * Holds ImageData objects rather than Strings, so serializing the bean needs ImageData to be
     * Serializable unless the list is null or empty.
     */
    private ArrayList<ImageData> picImageDataLists;
    /**
     * Serialization needs ImageData to be Serializable whenever this field is non-null.
     */
    private ImageData avatarUrl;
    /**
     * This is a String, not a boolean, and nothing in this bean reads it, so nickName and userName
     * are stored and returned whatever it holds.
     */
    private String ifAnonymous;
    private String nickName;
    private String userName;
    /**
     * tel is kept as given, with no format check.
     */
    private String tel;
    private String client;
    private String name;
    private String status_text;
    /**
     * Because it is an int, status reads 0 when unset while status_text stays null; the two are
     * set separately and can disagree.
     */
    private int status;
    /**
     * The three _color fields and color are plain Strings with no format check, so parsing one
     * into a color value must handle null and bad text.
     */
    private String unreviewed_color;
    private String audited_color;
    private String back_color;
    private String member_id;
    private String opinion;
    /**
     * videolog, photolog and videoSource are separate Strings, and none is set from another.
     */
    private String videolog;
    private ArrayList<String> picsList;
    private String update_time;
    private String comm_num;
    private String module_id;
    private String support_num;
    /**
     * is_support is independent of support_num; changing one never updates the other, so keeping
     * them in step is up to the caller.
     */
    private String is_support;
    private String publish_time;
    private String user_id;
    private String audit;
    private String is_accept;
    /**
     * addr is free text with no check, and an unset value reads as null.
     */
    private String addr;
    private String text;
    private String videoSource;
    private String is_audio;
    /**
     * ratioWidth and ratioHeight are text, so dividing them needs parsing and a guard against a
     * zero, empty or null height.
     */
    private String ratioWidth;
    private String ratioHeight;
    private String videoImgUrl;
    private String photolog;
    private String sort_id;
    private String create_time;
    /**
     * duration is a String, and no unit or format is enforced here.
     */
    private String duration;
    private String dname;
    /**
     * likes, comments, click_num and comm_num are separate text values, and none is computed from
     * another.
     */
    private String likes;
    private String comments;
    private String click_num;
    private String color;
    private String reply;
    /**
     * The only boolean field; it stays false until setSvideo(true) is called and is not linked to
     * videolog or videoSource.
     */
    private boolean svideo;
    private String deviceName;
    /**
     * A HashMap of String to String, which serializes as a whole and is stored by reference.
     */
    private HashMap<String, String> shareMap;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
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

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this bean.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    /**
     * Keeps the caller's reference without copying; null is accepted and is later read back as
     * null.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public ArrayList<ImageData> getPicImageDataLists() {
        return picImageDataLists;
    }

    public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
        this.picImageDataLists = picImageDataLists;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIfAnonymous() {
        return ifAnonymous;
    }

    public void setIfAnonymous(String ifAnonymous) {
        this.ifAnonymous = ifAnonymous;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    /**
     * Reads 0 when never set, and that 0 cannot be told apart from an explicit 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnreviewed_color() {
        return unreviewed_color;
    }

    public void setUnreviewed_color(String unreviewed_color) {
        this.unreviewed_color = unreviewed_color;
    }

    public String getAudited_color() {
        return audited_color;
    }

    public void setAudited_color(String audited_color) {
        this.audited_color = audited_color;
    }

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    /**
     * Separate from getPicList, so the two may hold different contents.
     */
    public ArrayList<String> getPicsList() {
        return picsList;
    }

    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSupport_num() {
        return support_num;
    }

    public void setSupport_num(String support_num) {
        this.support_num = support_num;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getIs_accept() {
        return is_accept;
    }

    public void setIs_accept(String is_accept) {
        this.is_accept = is_accept;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getPhotolog() {
        return photolog;
    }

    public void setPhotolog(String photolog) {
        this.photolog = photolog;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * This boolean getter uses the is-prefix form and returns false by default.
     */
    public boolean isSvideo() {
        return svideo;
    }

    public void setSvideo(boolean svideo) {
        this.svideo = svideo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the live map, so putting entries into it changes this bean's state.
     */
    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    /**
     * Stores the map reference as given, and null is allowed.
     */
    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
