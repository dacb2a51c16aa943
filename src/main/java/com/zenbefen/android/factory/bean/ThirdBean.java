/*
 * Holds five strings, openid, access_token, expires_in, refresh_token and unionid, stored and
 * returned as given.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ThirdBean implements Serializable {
    /**
     * Because the class is Serializable, all five values, tokens included, are written out
     * whenever an instance is serialized.
     */
    private static final long serialVersionUID = 1L;

    private String openid;
    private String access_token;
    /**
     * A string rather than a number, so turning it into a duration needs parsing and a null check.
     */
    private String expires_in;
    private String refresh_token;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
