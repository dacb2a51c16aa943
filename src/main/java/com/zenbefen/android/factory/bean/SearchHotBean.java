/*
 * Pairs a name with an int index. Because index defaults to 0 when never set, a 0 cannot be told
 * apart from a missing value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SearchHotBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
