/*
 * Holds one contribute-module entry as plain serializable state: an ImageData cover plus id,
 * bundle, module, source and link strings, and a title. Each field is set and read on its own,
 * with no checks and no links between fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributeModuleBean implements Serializable {
    /**
     * Fixed at 1L, so Java serialization still reads streams written before fields were added or
     * removed. A renamed field loses its old value, and a changed field type breaks reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Serializing this bean succeeds only if the ImageData stored here is itself Serializable. A
     * null cover is written as null.
     */
    private ImageData indexpic;
    private String id;
    private String bundle_id;
    private String module_id;
    private String content_fromid;
    private String outlink;
    private String title;

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
