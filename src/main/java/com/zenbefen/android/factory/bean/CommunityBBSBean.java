/*
 * Serializable record holding a title, counters, link settings, an ImageData picture and a list of
 * CommunityPeopleBean entries, with no logic beyond field access.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityBBSBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serializing this bean needs ImageData to be Serializable unless this field is null.
     */
    private ImageData picUrl;
    private String title;
    /**
     * all_post_num and cares_num are text, so parse them before any arithmetic and allow for null.
     */
    private String all_post_num;
    /**
     * Held as a String rather than a boolean and unrelated in code to outLink; nothing here
     * requires outLink to be set when this has a value.
     */
    private String is_open_outlink;
    private String outLink;
    private String fid;
    private String id;
    private String module_bg_url;
    private String brief;
    private String cares_num;
    private String is_my_care;
    /**
     * Each CommunityPeopleBean is itself Serializable, so the whole ArrayList serializes along
     * with this bean.
     */
    private ArrayList<CommunityPeopleBean> managerinfo;

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getIs_open_outlink() {
        return is_open_outlink;
    }

    public void setIs_open_outlink(String is_open_outlink) {
        this.is_open_outlink = is_open_outlink;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_bg_url() {
        return module_bg_url;
    }

    public void setModule_bg_url(String module_bg_url) {
        this.module_bg_url = module_bg_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    /**
     * is_my_care is compared as text, and an unset value reads as null, not false.
     */
    public String getIs_my_care() {
        return is_my_care;
    }

    public void setIs_my_care(String is_my_care) {
        this.is_my_care = is_my_care;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this bean.
     */
    public ArrayList<CommunityPeopleBean> getManagerinfo() {
        return managerinfo;
    }

    /**
     * Keeps the caller's reference without copying, and null is accepted.
     */
    public void setManagerinfo(ArrayList<CommunityPeopleBean> managerinfo) {
        this.managerinfo = managerinfo;
    }
}
