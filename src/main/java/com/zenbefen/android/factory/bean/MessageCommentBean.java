/*
 * Serializable comment record: four String values, a list of IndexPicBean pictures and an optional
 * nested MessageReplyBean, with plain getters and setters and no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String user_name;
    private String content;
    private String create_time;
    /**
     * Declared as ArrayList, which is Serializable. The list is shared by reference rather than
     * copied, and it is null rather than empty until set, so callers must check it before
     * iterating.
     */
    private ArrayList<IndexPicBean> pics;
    /**
     * Null unless a reply is set; serializing this object also serializes the nested reply.
     */
    private MessageReplyBean replyBean;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public MessageReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(MessageReplyBean replyBean) {
        this.replyBean = replyBean;
    }
}
