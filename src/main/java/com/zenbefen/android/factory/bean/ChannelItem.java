package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable holder of one module_id String, null until set.
 */
public class ChannelItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String module_id;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
