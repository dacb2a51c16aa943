/*
 * Holds one user message as five String fields with plain get/set pairs; values are stored and
 * serialized exactly as given.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class UserMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    /**
     * create_time is text and is never parsed here.
     */
    private String create_time;
    /**
     * outlink is kept as plain text with no format check, so an empty or malformed value reaches
     * whoever reads it unchanged.
     */
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
