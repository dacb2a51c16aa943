/*
 * Serializable wrapper for one String, made by the parse factory or by setData.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContentNotifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String data;

    /**
     * Wraps the valid data of a content_update_notify response; the raw text is kept in data.
     */
    public static ContentNotifyBean parse(String data) {
        // No parsing happens here: null or any text yields a new non-null bean holding that value.
        ContentNotifyBean bean = new ContentNotifyBean();
        bean.data = data;
        return bean;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
