package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pair of a background image string and a list of LifeModuleBean entries, stored and
 * returned without copying.
 */
public class Apps13LifeModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String back_img;
    /**
     * Serializing the bean needs the list object set here to be Serializable.
     */
    private List<LifeModuleBean> lifeModuleBeans;

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public List<LifeModuleBean> getLifeModuleBeans() {
        return lifeModuleBeans;
    }

    public void setLifeModuleBeans(List<LifeModuleBean> lifeModuleBeans) {
        this.lifeModuleBeans = lifeModuleBeans;
    }
}
