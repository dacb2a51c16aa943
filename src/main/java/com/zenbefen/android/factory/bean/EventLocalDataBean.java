/*
 * Keeps an event's full local state as one serializable object: forum link, status, author, text,
 * schedule, enrollment and fee settings, media, address and a list of picture strings. Every value
 * except from_edit and pics is an unparsed string, so times, counts and limits reach callers
 * exactly as written. Accessors only store and return values, and no method validates or links
 * fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EventLocalDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * from_edit is the only boolean field. A new bean starts at false, so isFrom_edit() returns
     * false until setFrom_edit(true) is called.
     */
    private boolean from_edit;
    private String forum_id;
    private String forum_title;
    private String status;
    private String create_time;
    private String userName;
    private String avatar;
    private String title;
    private String content;
    /**
     * start_time, end_time and enroll_deadline are independent strings. The bean never checks
     * their order, so a deadline after the end time is stored as given.
     */
    private String start_time;
    private String end_time;
    private String enroll_deadline;
    private String act_address;
    /**
     * per_capita, charge_type and person_limit are text. Callers must parse any amount or limit
     * and decide what null means.
     */
    private String per_capita;
    private String charge_type;
    private String person_limit;
    private String enroll_audit_num;
    /**
     * time_status and time_status_text are set separately, and nothing here derives one from the
     * other.
     */
    private String time_status;
    private String time_status_text;
    /**
     * audio_duration is a string, so converting it to a number is left to the reader.
     */
    private String audio_duration;
    private String audioUrl;
    /**
     * videoUrl and video_file are distinct fields. Neither is derived from the other, so both must
     * be set where both are read.
     */
    private String videoUrl;
    private String video_file;
    /**
     * address and act_address are two separate fields, each set on its own.
     */
    private String address;
    /**
     * pics is null, not empty, until setPics is called. Serialization writes the list and each
     * string in it.
     */
    private ArrayList<String> pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFrom_edit() {
        return from_edit;
    }

    public void setFrom_edit(boolean from_edit) {
        this.from_edit = from_edit;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
    }

    public String getPer_capita() {
        return per_capita;
    }

    public void setPer_capita(String per_capita) {
        this.per_capita = per_capita;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPerson_limit() {
        return person_limit;
    }

    public void setPerson_limit(String person_limit) {
        this.person_limit = person_limit;
    }

    public String getEnroll_audit_num() {
        return enroll_audit_num;
    }

    public void setEnroll_audit_num(String enroll_audit_num) {
        this.enroll_audit_num = enroll_audit_num;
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

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<String> getPics() {
        // Returns the stored list itself, not a copy, so a caller adding or removing pictures
        // changes this bean.
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.pics = pics;
    }
}
