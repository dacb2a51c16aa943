/*
 * Serializable holder for an ImageData picture plus username and brief text, filled and read only
 * through its plain getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ComLiveInteractiveCompereBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization of this bean succeeds only if ImageData is Serializable or this field is
     * null.
     */
    private ImageData indexpic;
    private String username;
    private String brief;

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
