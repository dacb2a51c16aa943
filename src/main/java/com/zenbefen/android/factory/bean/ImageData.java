/*
 * Carries one picture's url, width, height, title and content, plus module_id, duration, aid and
 * aid_link strings. IndexPicBean.getPicData builds instances by writing the public fields
 * directly.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ImageData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * url, width, height, title and content are public and also have accessors, so they can change
     * without a setter call. Any logic added to those setters would be skipped by direct writes
     * such as those in IndexPicBean.
     */
    public String url;
    /**
     * width and height are ints that start at 0, and getPicData also yields 0 when the source text
     * is not a number, so 0 can mean missing as well as zero.
     */
    public int width;
    public int height;
    public String title;
    public String content;
    private String module_id;
    private String duration;
    private String aid;
    private String aid_link;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid_link() {
        return aid_link;
    }

    public void setAid_link(String aid_link) {
        this.aid_link = aid_link;
    }
}
