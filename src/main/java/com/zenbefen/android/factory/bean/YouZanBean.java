/*
 * Holds an int id plus four string fields for an access token, a cookie key and value, and an open
 * user id. Each field has a plain getter and setter and is stored exactly as set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class YouZanBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it reads 0 when it has never been set.
     */
    private int id;
    private String youzan_access_token;
    /**
     * The cookie key and value are separate fields; nothing checks that both are set together, so
     * a reader may find one without the other.
     */
    private String youzan_cookie_key;
    private String youzan_cookie_value;
    private String youzan_open_user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYouzan_access_token() {
        return youzan_access_token;
    }

    public void setYouzan_access_token(String youzan_access_token) {
        this.youzan_access_token = youzan_access_token;
    }

    public String getYouzan_cookie_key() {
        return youzan_cookie_key;
    }

    public void setYouzan_cookie_key(String youzan_cookie_key) {
        this.youzan_cookie_key = youzan_cookie_key;
    }

    public String getYouzan_cookie_value() {
        return youzan_cookie_value;
    }

    public void setYouzan_cookie_value(String youzan_cookie_value) {
        this.youzan_cookie_value = youzan_cookie_value;
    }

    public String getYouzan_open_user_id() {
        return youzan_open_user_id;
    }

    public void setYouzan_open_user_id(String youzan_open_user_id) {
        this.youzan_open_user_id = youzan_open_user_id;
    }
}
