package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable board with an id, a name, a cssid and the list of ModuleBean entries it holds.
 */
public class BoardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored and returned without copying; null until set.
     */
    private List<ModuleBean> moduleBeanList;
    private String id;
    private String name;
    private String cssid;

    public List<ModuleBean> getModuleBeanList() {
        return moduleBeanList;
    }

    public void setModuleBeanList(List<ModuleBean> moduleBeanList) {
        this.moduleBeanList = moduleBeanList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }
}
