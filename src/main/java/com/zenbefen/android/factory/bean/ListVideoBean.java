/*
 * Serializable holder that pairs a list position and an orientation flag with several video
 * strings and a nested ItemBaseBean. Nothing here checks the values, and all the strings and the
 * nested bean start as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ListVideoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int position;
    /**
     * Defaults to false until setIsVertical is called.
     */
    private boolean isVertical;
    private String columnName;
    private String videoId;
    private String url;
    /**
     * Kept by reference and serialized along with this object, so ItemBaseBean must be
     * Serializable whenever this field is non-null.
     */
    private ItemBaseBean itemBaseBean;
    private String title;
    private String id;

    /**
     * Defaults to 0, which a reader cannot tell apart from a position that was set to 0.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ItemBaseBean getItemBaseBean() {
        return itemBaseBean;
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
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
