/*
 * Holds one reply as five strings (username, reply_uname, userid, id and content), each stored and
 * returned unchanged. HotLineDetailsCommentBean keeps an ArrayList of these, so this class must
 * stay Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HotLineReplyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * reply_uname is a separate field from username, and nothing here requires it to be set or to
     * differ from username.
     */
    private String reply_uname;
    private String userid;
    private String id;
    private String content;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
