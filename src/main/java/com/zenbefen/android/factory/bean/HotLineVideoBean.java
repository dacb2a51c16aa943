/*
 * Describes one media item with is_audio, source and time strings and a videoImg as ImageData.
 * HotLineDetailsBean and HotLineDetailsCommentBean hold ArrayLists of it, so it must stay
 * Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HotLineVideoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * is_audio is a string flag, so whether an item counts as audio depends on how callers compare
     * this text.
     */
    private String is_audio;
    private String source;
    private String time;
    private ImageData videoImg;

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }
}
