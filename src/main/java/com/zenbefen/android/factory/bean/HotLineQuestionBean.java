/*
 * Holds one question entry: an avatar as ImageData, then the forum title, time, content, reply
 * count, id, type and user name as strings. All are stored and returned as given, so the bean
 * serializes as one snapshot.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HotLineQuestionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ImageData avatar;
    private String forum_title;
    private String create_time;
    private String content;
    /**
     * reply_num is text, so showing or comparing it as a number requires the caller to parse it
     * and handle null.
     */
    private String reply_num;
    private String id;
    private String type;
    /**
     * The name field is user_name here, while HotLineDataBean and HotLineDetailsBean use username,
     * so mapping code must match each bean's own spelling.
     */
    private String user_name;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
