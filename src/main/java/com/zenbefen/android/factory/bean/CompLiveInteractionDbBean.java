/*
 * Serializable pairing of an int id with a String content_id, accessed only through plain getters
 * and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CompLiveInteractionDbBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Because it is an int, id reads 0 until set and is never null.
     */
    private int id;
    private String content_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
