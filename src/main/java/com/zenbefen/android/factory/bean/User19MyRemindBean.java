/*
 * Holds one remind entry as five String fields with plain get/set pairs; the bean keeps whatever
 * text it is given and does no parsing or checking.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19MyRemindBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * start_time is kept as raw text, so any ordering or date arithmetic needs the caller to parse
     * it; a null or malformed value reaches the caller unchanged.
     */
    private String start_time;
    private String module_id;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
