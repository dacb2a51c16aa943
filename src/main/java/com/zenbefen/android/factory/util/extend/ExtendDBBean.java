/*
 * Base bean for extend-store records, holding the id, owner and kind that every record shares,
 * while subclasses add their own fields. It is Serializable with a fixed serialVersionUID, so the
 * stream identifier does not shift when members change.
 */
package com.zenbefen.android.factory.util.extend;

import java.io.Serializable;

/**
 * A record of the cloud "extend" store: its id (the record's unique id), the member it belongs to
 * (empty for this device without login) and its kind. Subclasses add their own fields; the whole
 * bean is stored as the record's "extends" object.
 */
public class ExtendDBBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String user_id;
    private String type_uniqueid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType_uniqueid() {
        return type_uniqueid;
    }

    public void setType_uniqueid(String type_uniqueid) {
        this.type_uniqueid = type_uniqueid;
    }
}
