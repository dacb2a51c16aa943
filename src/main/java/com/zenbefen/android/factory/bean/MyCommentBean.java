/*
 * Carries one comment's fields as a serializable value object, including a nested MemberInfo for
 * the commenter's avatar. Every field is private and passes through a paired getter and setter
 * with no checks, so reference fields stay null until set and a setter simply overwrites whatever
 * was there.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String pub_time;
    /**
     * Serialized together with the comment when non-null, so MemberInfo and its ImageData avatar
     * must both be serializable for the whole bean to serialize.
     */
    private MemberInfo member_info;
    private String ori_content;
    private String ori_username;
    private String content;
    private String content_title;
    private String mod_uniqueid;
    private String cmid;
    private String audio;
    private String contentid;

    /**
     * The commenting member; its avatar is shown beside the comment.
     */
    public static class MemberInfo implements Serializable {
        /**
         * MemberInfo declares no serialVersionUID, so the JVM derives one from the class shape;
         * adding or removing members changes it and stops older serialized comments from being
         * read back.
         */
        private ImageData avatar;

        public ImageData getAvatar() {
            return avatar;
        }

        public void setAvatar(ImageData avatar) {
            this.avatar = avatar;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    /**
     * Returns the live MemberInfo reference, so changing its avatar changes this comment too; it
     * is null when unset, so check it before calling getAvatar.
     */
    public MemberInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfo member_info) {
        this.member_info = member_info;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    /**
     * Returns the stored audio string unchanged; despite the is prefix it yields text, not a
     * boolean, and null when never set.
     */
    public String isAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
}
