/*
 * Holds one entry with title, name, id, moduleId, outLink, counters and rates as strings, a
 * picture as ImageData and a list of HotLineTuWenBean items. Accessors only store and return
 * references, so every conversion of the text fields falls to the caller.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class HotLineDepartmentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * ImageData must stay Serializable for this bean to serialize; picUrl is null until setPicUrl
     * is called.
     */
    private ImageData picUrl;
    private String id;
    private String moduleId;
    private String outLink;
    /**
     * online_time, all_post_num, reply_num, satisfaction_rate and reply_rate are plain text with
     * no numeric parsing, so whatever format the setter receives passes through untouched.
     */
    private String online_time;
    private String all_post_num;
    private String reply_num;
    /**
     * is_last and is_rank are strings, not booleans, and nothing here decides which text counts as
     * set.
     */
    private String is_last;
    private String satisfaction_rate;
    /**
     * Declared as the List interface, so serializing this bean succeeds only if the concrete list
     * passed to setTuwenList is serializable. The setter keeps that list, not a copy.
     */
    private List<HotLineTuWenBean> tuwenList;
    private String is_rank;
    private String reply_rate;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getSatisfaction_rate() {
        return satisfaction_rate;
    }

    public void setSatisfaction_rate(String satisfaction_rate) {
        this.satisfaction_rate = satisfaction_rate;
    }

    public List<HotLineTuWenBean> getTuwenList() {
        return tuwenList;
    }

    public void setTuwenList(List<HotLineTuWenBean> tuwenList) {
        this.tuwenList = tuwenList;
    }

    public String getIs_rank() {
        return is_rank;
    }

    public void setIs_rank(String is_rank) {
        this.is_rank = is_rank;
    }

    public String getReply_rate() {
        return reply_rate;
    }

    public void setReply_rate(String reply_rate) {
        this.reply_rate = reply_rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
