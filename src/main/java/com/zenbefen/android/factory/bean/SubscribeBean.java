/*
 * Wraps one site_id string, which stays null until setSite_id stores a value and is returned
 * unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SubscribeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String site_id;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
