/*
 * Holds one text entry: a title, content, id and state string. Each is stored and returned
 * unchanged, with no check linking state to content.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class EventTextBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String id;
    /**
     * state is text, so callers compare its value exactly as written, and null means it was never
     * set.
     */
    private String state;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
