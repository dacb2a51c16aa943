/*
 * Serializable pair of a title and an id, both Strings, read and written only through plain
 * getters and setters; either may be null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityModuleNoticeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
