/*
 * Holds two strings, copywriting_credit and state, behind accessors whose names keep the
 * underscore. Both are null until set, and the class is Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ScoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String copywriting_credit;
    private String state;

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
