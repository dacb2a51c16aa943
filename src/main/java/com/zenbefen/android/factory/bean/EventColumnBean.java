/*
 * Names an event column by id, with separate name and title strings. Nothing keeps name and title
 * in step, so either may be null while the other is set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class EventColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
