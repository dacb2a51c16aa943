package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable record of an audio item: an int id, the String audioid and whether it is live
 * audio.
 */
public class AudioHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A separate int from audioid; unset it reads as 0.
     */
    private int id;
    private boolean liveAudio;
    private String audioid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLiveAudio() {
        return liveAudio;
    }

    public void setLiveAudio(boolean liveAudio) {
        this.liveAudio = liveAudio;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }
}
