/*
 * Serializable holder of four String values with plain accessors. Nothing is parsed, trimmed or
 * checked, and each value is null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored as a ready-made String with no date handling in this class, so callers get back
     * exactly what was set.
     */
    private String create_time_show;
    private String title;
    private String content;
    private String outlink;

    public String getCreate_time_show() {
        return create_time_show;
    }

    public void setCreate_time_show(String create_time_show) {
        this.create_time_show = create_time_show;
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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
