package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable carrier of one ad response: its position, the raw response object, a headline, a
 * click URL and a list of image URLs.
 */
public class AdHubResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int position;
    /**
     * Typed Object, so callers cast it; serializing the bean throws NotSerializableException
     * unless the object stored here is Serializable.
     */
    private Object response;
    private String headline;
    private String clickUrl;
    /**
     * Stored as given; an empty list and null both mean no images.
     */
    private List<String> imageUrls;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
