/*
 * Serializable record of seven String values and a list of Strings, set and read through plain
 * accessors. The video_file and videoUrl fields, and likewise audioUrl and audio_duration, are
 * separate values that nothing here keeps in step.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModEventVotingDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String order_id;
    private String notice;
    /**
     * A String status with no set of allowed values defined here, so callers compare it as text.
     */
    private String status;
    private String video_file;
    private String videoUrl;
    private String audioUrl;
    private String audio_duration;
    /**
     * Null until set and shared by reference: the getter returns the very list passed to the
     * setter, so additions through either reference are visible to both.
     */
    private ArrayList<String> picListLocal;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public ArrayList<String> getPicListLocal() {
        return picListLocal;
    }

    public void setPicListLocal(ArrayList<String> picListLocal) {
        this.picListLocal = picListLocal;
    }
}
