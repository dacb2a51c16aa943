/*
 * A serializable bean of five strings, each held and returned unchanged by plain accessors with no
 * validation, so a field stays null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One entry of the hotline home's mixed list: cssid picks the row style, the row shows title,
 * create_time and indexpic (a picture URL) and opens the post id.
 */
public class HotLineMix12Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cssid;
    private String id;
    private String title;
    private String create_time;
    /**
     * indexpic is a plain String here, whereas other beans in this package type the same name as
     * IndexPicBean or ImageData. Values cannot be copied between them without conversion.
     */
    private String indexpic;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
