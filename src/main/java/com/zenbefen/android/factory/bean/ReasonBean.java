/*
 * Wraps one reason string behind a getter and setter; it stays null until set and serializes as
 * is.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ReasonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
