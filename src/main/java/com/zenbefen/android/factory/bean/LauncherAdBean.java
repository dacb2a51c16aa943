/*
 * Plain serializable holder of six String values. Each setter stores its value and each getter
 * returns it unchanged, with no checks or parsing. Every field starts as null, so a reader must
 * handle a value that was never set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LauncherAdBean implements Serializable {
    /**
     * Kept fixed so Java serialization still accepts stored copies after compatible field changes;
     * changing the number makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String adImg;
    private String adLocalImg;
    private String adForce;
    private String adTime;
    private String is_over;
    private String forceShowAdImage;

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdLocalImg() {
        return adLocalImg;
    }

    public void setAdLocalImg(String adLocalImg) {
        this.adLocalImg = adLocalImg;
    }

    public String getAdForce() {
        return adForce;
    }

    public void setAdForce(String adForce) {
        this.adForce = adForce;
    }

    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getForceShowAdImage() {
        return forceShowAdImage;
    }

    public void setForceShowAdImage(String forceShowAdImage) {
        this.forceShowAdImage = forceShowAdImage;
    }
}
