/*
 * Describes one playable stream of a video with five String fields (an m3u8 value, names, id and
 * clarity) and plain get/set pairs; nothing here checks or derives a value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoRateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * m3u8 is kept as plain text; nothing checks that it is set before it is read, so a caller
     * gets null for an unset stream.
     */
    private String m3u8;
    private String name;
    private String stream_name;
    private String id;
    private String clarity;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }
}
