/*
 * Holds four strings: an avatar, a link, a brief and a subscribe flag.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SubscribeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the avatar fields of other beans here, which are ImageData objects, this one is a
     * plain string.
     */
    private String avatar;
    private String seekhelp_quiz_link;
    private String brief;
    /**
     * A string flag, so callers compare its text rather than a boolean, and null means it was
     * never set.
     */
    private String is_subscribe;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSeekhelp_quiz_link() {
        return seekhelp_quiz_link;
    }

    public void setSeekhelp_quiz_link(String seekhelp_quiz_link) {
        this.seekhelp_quiz_link = seekhelp_quiz_link;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
