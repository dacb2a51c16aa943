/*
 * Holds one entry of id, text and indexpic strings as serializable state with plain getters and
 * setters; all three stay null until set, and none is validated.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VoteSortBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
