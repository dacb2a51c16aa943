/*
 * Serializable holder for a navigation entry: an id, a raw string db_nav_urls and a typed list of
 * NavChildBean children, read and written only through getters and setters.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;
import java.util.List;

public class NavBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Plain text kept beside the typed list; nothing in this class keeps the two in step.
     */
    private String db_nav_urls;
    private List<NavChildBean> nav_urls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDb_nav_urls() {
        return db_nav_urls;
    }

    public void setDb_nav_urls(String db_nav_urls) {
        this.db_nav_urls = db_nav_urls;
    }

    public List<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(List<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }
}
