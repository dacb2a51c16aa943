package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable record of one browsed post: the module, post, title, forum title, user and save
 * time, plus an int id. All values except id are text and are stored unchecked.
 */
public class BrowsingRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int that reads as 0 until set.
     */
    private int id;
    private String module_id;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String savetime;
    private String postId;
    private String title;
    private String forum_title;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
