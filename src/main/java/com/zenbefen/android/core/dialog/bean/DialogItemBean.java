/*
 * Serializable data for one dialog list item: a title, an int type and a hide flag, with plain
 * getters and setters and no logic.
 */
package com.zenbefen.android.core.dialog.bean;

import java.io.Serializable;

public class DialogItemBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private boolean hide;
    private String title;
    private int type;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
