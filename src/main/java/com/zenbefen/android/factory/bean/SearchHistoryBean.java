/*
 * Wraps a single keyword string with a getter and setter; it is null until set and is
 * Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
