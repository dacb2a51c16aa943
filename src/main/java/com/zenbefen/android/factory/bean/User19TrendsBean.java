package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19TrendsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String noticetype;
    private String is_activity;
    private String post_fid;
    private String post_id;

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
}
