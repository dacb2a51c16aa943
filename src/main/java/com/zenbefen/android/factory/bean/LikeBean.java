/*
 * Serializable record of an int id and five String values, kept exactly as given by the setters.
 * Unset strings stay null and the id defaults to 0.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LikeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Kept as the String it was given; nothing here parses it or checks its format.
     */
    private String savetime;
    private String sign;
    private String userId;
    private String postId;
    /**
     * Held like any other field and written out with the object when it is serialized, because it
     * is not marked transient.
     */
    private String access_token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
