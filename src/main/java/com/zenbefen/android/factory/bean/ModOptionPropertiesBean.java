package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModOptionPropertiesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ImageData index_pic;
    private String title;
    private String id;

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
