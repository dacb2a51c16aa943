/*
 * Collects seven strings for one share, such as indexpic, title, brief and content_url, each
 * stored and returned as given and null until set. No accessor checks or derives anything, so a
 * field left null stays null for whoever reads it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String indexpic;
    private String title;
    /**
     * Separate from indexpic; setting one picture never fills in the other, so a reader that wants
     * a fallback must choose it itself.
     */
    private String smallprogram_pic;
    private String brief;
    private String content_url;
    /**
     * miniprogram_username and miniprogram_path are independent fields; nothing here requires both
     * to be set together.
     */
    private String miniprogram_username;
    private String miniprogram_path;

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallprogram_pic() {
        return smallprogram_pic;
    }

    public void setSmallprogram_pic(String smallprogram_pic) {
        this.smallprogram_pic = smallprogram_pic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getMiniprogram_username() {
        return miniprogram_username;
    }

    public void setMiniprogram_username(String miniprogram_username) {
        this.miniprogram_username = miniprogram_username;
    }

    public String getMiniprogram_path() {
        return miniprogram_path;
    }

    public void setMiniprogram_path(String miniprogram_path) {
        this.miniprogram_path = miniprogram_path;
    }
}
