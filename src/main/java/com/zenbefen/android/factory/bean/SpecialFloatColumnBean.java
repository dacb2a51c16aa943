/*
 * Wraps a single string key behind a getter and setter; it stays null until setKey is called.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpecialFloatColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
