/*
 * Carries a name and a bundle_id as two Strings with plain accessors; both stay null until set,
 * and nothing ties one value to the other.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19CollectTagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String bundle_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }
}
