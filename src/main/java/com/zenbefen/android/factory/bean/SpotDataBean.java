/*
 * Pairs a content string with an id string; both are null until set and are stored and returned
 * unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
