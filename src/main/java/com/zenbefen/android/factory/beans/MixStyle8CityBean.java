/*
 * Holds a single city string, null until set, as serializable state with one getter and setter.
 */
package com.zenbefen.android.factory.beans;

import java.io.Serializable;

public class MixStyle8CityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
