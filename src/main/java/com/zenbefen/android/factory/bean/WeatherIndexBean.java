/*
 * Holds one entry of name, hint, des and imgUrl strings with plain accessors. WeatherBean keeps a
 * list of these, and because this class is Serializable, that list can be serialized along with
 * the report.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherIndexBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String hint;
    private String des;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
