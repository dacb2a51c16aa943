/*
 * Pairs a session_id with an img string so the two travel together as one serializable value; both
 * are null until set and are returned exactly as stored.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class GraphCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String session_id;
    private String img;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
