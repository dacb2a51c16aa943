/*
 * Serializable group of a style number, a list of ModuleBean entries, a cssid and a name, exposed
 * through plain getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class LifeModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int module_style;
    /**
     * Stored by reference: the getter returns the same list the setter received, so edits through
     * either one show in both. It is null until set.
     */
    private List<ModuleBean> modules;
    private int cssid;
    private String name;

    public int getModule_style() {
        return module_style;
    }

    public void setModule_style(int module_style) {
        this.module_style = module_style;
    }

    public List<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleBean> modules) {
        this.modules = modules;
    }

    public int getCssid() {
        return cssid;
    }

    public void setCssid(int cssid) {
        this.cssid = cssid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
