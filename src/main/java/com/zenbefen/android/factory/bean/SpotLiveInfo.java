/*
 * Describes one live source. It holds a PlayStream with three stream addresses, separate playUrl,
 * url and push_stream strings, ratio width and height ints, and several ids. Nothing here picks
 * among the addresses, so the caller chooses which one to play and must cope with any of them
 * being null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotLiveInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so a caller must check it before asking for an address; PlayStream is
     * Serializable, so it is written out with this bean.
     */
    private PlayStream play_stream;
    private String playUrl;
    private String url;
    /**
     * Both ratio sides default to 0, so a caller turning them into an aspect ratio must guard
     * against dividing by zero: 16 and 9 give 16/9, about 1.78, while an unset bean gives 0/0.
     */
    private int ratioWidth;
    private int ratioHeight;
    private String name;
    private String id;
    private String videoId;
    private String anchor_id;
    /**
     * Kept as one plain string beside the three play addresses in play_stream.
     */
    private String push_stream;

    /**
     * The stream addresses of a live: flv, rtmp and hls.
     */
    public static class PlayStream implements Serializable {
        private String flv;
        private String rtmp;
        private String hls;

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }
    }

    public PlayStream getPlay_stream() {
        return play_stream;
    }

    public void setPlay_stream(PlayStream play_stream) {
        this.play_stream = play_stream;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getPush_stream() {
        return push_stream;
    }

    public void setPush_stream(String push_stream) {
        this.push_stream = push_stream;
    }
}
