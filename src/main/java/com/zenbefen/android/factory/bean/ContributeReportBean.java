/*
 * Pairs a report reason's display text with its id, both plain strings with no validation or link
 * between them, and both null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributeReportBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reason;
    private String reason_id;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}
