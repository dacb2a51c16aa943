package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HotLineMix12Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cssid;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }
}
