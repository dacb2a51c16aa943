/*
 * Keeps one history entry's id, audio fields, picture, title, url and column name as a
 * serializable value object with plain accessors and no validation.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class NewsHistoryBean implements Serializable {
    /**
     * Fixed at 1, so changing it makes previously serialized entries fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so it reads 0 rather than null before setId runs; the setter accepts any
     * int.
     */
    private int id;
    /**
     * A single string, not a collection; any splitting into items happens outside this class.
     */
    private String audio_list;
    private String cid;
    private String audioid;
    private String indexPic;
    private String title;
    private String url;
    private String columnname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }
}
