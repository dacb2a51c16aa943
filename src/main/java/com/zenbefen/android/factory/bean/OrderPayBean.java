/*
 * Holds uniqueid, title, brief and IS_BC as a serializable value object with plain, unchecked
 * accessors; every field is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class OrderPayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uniqueid;
    private String title;
    private String brief;
    /**
     * Kept as a String, so callers compare its text; the getter returns null until setIS_BC runs.
     */
    private String IS_BC;

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIS_BC() {
        return IS_BC;
    }

    public void setIS_BC(String IS_BC) {
        this.IS_BC = IS_BC;
    }
}
