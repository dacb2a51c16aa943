/*
 * Holds one trends entry as seven String fields with plain get/set pairs, stored and serialized
 * exactly as given, with no parsing or defaults.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19TrendsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String noticetype;
    /**
     * is_activity is a String rather than a boolean, so it is null until set and a caller must
     * compare its text itself to decide true or false.
     */
    private String is_activity;
    private String post_fid;
    private String post_id;
    private String title;
    private String content;
    /**
     * create_time is raw text; nothing here parses or orders it.
     */
    private String create_time;

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
