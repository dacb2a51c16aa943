/*
 * Serializable holder of an ImageData picture and six String values, each stored and returned
 * unchanged by its accessors. The imageUrl and indexpic fields are independent, and nothing here
 * keeps them consistent.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MXUDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept by reference; serializing an instance also serializes this ImageData, so that type must
     * be Serializable whenever the field is non-null.
     */
    private ImageData indexpic;
    private String title;
    private String imageUrl;
    private String content_fromid;
    /**
     * Kept as a String, so comparing ids needs equals, not ==.
     */
    private String id;
    private String module_id;
    private String outlink;

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
