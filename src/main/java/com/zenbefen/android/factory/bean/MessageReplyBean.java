/*
 * Serializable reply record holding an avatar, a user name, content and a picture list; it has the
 * fields of MessageCommentBean minus create_time and the nested reply.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageReplyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String user_name;
    private String content;
    /**
     * Returned by reference and null until set, so iterate only after a null check. Changes made
     * to the list also change this bean.
     */
    private ArrayList<IndexPicBean> pics;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }
}
