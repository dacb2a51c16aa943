/*
 * Serializable record of user_id, avatar and user_name Strings, and the element type of
 * CommunityBBSBean's managerinfo list.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityPeopleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String user_id;
    /**
     * avatar here is a plain String, unlike the ImageData avatar of CommunityDataBean, and no URL
     * check is made.
     */
    private String avatar;
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
