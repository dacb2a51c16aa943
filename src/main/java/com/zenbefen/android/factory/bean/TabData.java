/*
 * Pairs a title with an arbitrary tag object, set either through the two-argument constructor or
 * through the setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A tab: its title and the object it stands for (a TagBean, a column bean or a plain string).
 */
public class TabData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Typed as Object, so callers must cast it back, and serializing a TabData throws
     * NotSerializableException when the tag is not Serializable.
     */
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
