/*
 * Gathers one event's main content: forum, title and body, schedule, type and fees, two sets of
 * coordinates with addresses, a person limit and is_audit, plus picture and video lists and a
 * nested EventSignUpBean. The lists and the nested bean are held by reference and written along
 * with this bean. Serializing therefore fails if any ImageData in picList is not Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EventMainBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String forum_id;
    private String forum_title;
    private String title;
    private String content;
    private String start_time;
    private String end_time;
    private String enroll_deadline;
    private String type_name;
    private String charge_type;
    private String per_capita;
    /**
     * act_baidu_latitude and act_baidu_longitude form a pair kept apart from baidu_latitude and
     * baidu_longitude. All four are text that nothing here parses, so callers must convert them
     * and guard against null.
     */
    private String act_baidu_latitude;
    private String act_baidu_longitude;
    /**
     * act_address sits with the act_ coordinates and address with the other pair. The bean does
     * not tie either address to its coordinates.
     */
    private String act_address;
    private String person_limit;
    private String baidu_latitude;
    private String baidu_longitude;
    private String address;
    /**
     * is_audit is a string, not a boolean, and its value is kept verbatim.
     */
    private String is_audit;
    /**
     * picList and videoList start as null, not empty, so a caller iterating them must check for
     * null first.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<EventVideoBean> videoList;
    /**
     * ruleBean nests a whole EventSignUpBean, so serializing this bean also writes every list
     * inside it.
     */
    private EventSignUpBean ruleBean;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnroll_deadline() {
        return enroll_deadline;
    }

    public void setEnroll_deadline(String enroll_deadline) {
        this.enroll_deadline = enroll_deadline;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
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

    public String getAct_baidu_latitude() {
        return act_baidu_latitude;
    }

    public void setAct_baidu_latitude(String act_baidu_latitude) {
        this.act_baidu_latitude = act_baidu_latitude;
    }

    public String getAct_baidu_longitude() {
        return act_baidu_longitude;
    }

    public void setAct_baidu_longitude(String act_baidu_longitude) {
        this.act_baidu_longitude = act_baidu_longitude;
    }

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
    }

    public String getPerson_limit() {
        return person_limit;
    }

    public void setPerson_limit(String person_limit) {
        this.person_limit = person_limit;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public ArrayList<ImageData> getPicList() {
        // Returns the stored list itself, so changes made by the caller alter this bean.
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<EventVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<EventVideoBean> videoList) {
        this.videoList = videoList;
    }

    public EventSignUpBean getRuleBean() {
        return ruleBean;
    }

    public void setRuleBean(EventSignUpBean ruleBean) {
        this.ruleBean = ruleBean;
    }
}
