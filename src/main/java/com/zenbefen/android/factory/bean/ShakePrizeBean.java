/*
 * Describes one prize through plain accessors: an ImageData picture, a decoded Bitmap and several
 * string fields.
 */
package com.zenbefen.android.factory.bean;

import android.graphics.Bitmap;
import java.io.Serializable;

public class ShakePrizeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serialized along with the bean, so ImageData must itself be Serializable for writing to
     * succeed.
     */
    private ImageData indexpic;
    /**
     * transient, so Java serialization skips it and a deserialized copy has indexBm null; callers
     * must reload the image from indexpic or handle null. Bitmap is not Serializable, so without
     * transient, writing this bean would fail.
     */
    private transient Bitmap indexBm;
    private String id;
    private String type;
    private String win_value;
    private String win_temp_id;
    private String rc_id;
    private String title;

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public Bitmap getIndexBm() {
        return indexBm;
    }

    public void setIndexBm(Bitmap indexBm) {
        this.indexBm = indexBm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWin_value() {
        return win_value;
    }

    public void setWin_value(String win_value) {
        this.win_value = win_value;
    }

    public String getWin_temp_id() {
        return win_temp_id;
    }

    public void setWin_temp_id(String win_temp_id) {
        this.win_temp_id = win_temp_id;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
