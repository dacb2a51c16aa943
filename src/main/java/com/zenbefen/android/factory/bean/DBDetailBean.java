/*
 * Same four-field shape as DBListBean and DBAppBean, but a separate class with no shared base
 * type, so a detail record is typed apart from the list and app ones.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Cached detail response: data is the response text stored under its request url, save_time the
 * time it was saved (epoch ms as text).
 */
public class DBDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is a primitive int that defaults to 0, while the string fields stay null until set.
     */
    private int id;
    private String url;
    private String data;
    /**
     * save_time is text, so any age check must parse it and handle null or non-numeric values
     * itself.
     */
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
