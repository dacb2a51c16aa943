/*
 * Holds a title, a live_status and an inlink string. HotLineDepartmentBean keeps a list of these,
 * so this class must stay Serializable for that bean to serialize.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HotLineTuWenBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * live_status is text with no allowed values enforced here.
     */
    private String live_status;
    private String inlink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getInlink() {
        return inlink;
    }

    public void setInlink(String inlink) {
        this.inlink = inlink;
    }
}
