/*
 * Plain bean for one stored statistics row; its three fields are read and written only through the
 * getters and setters.
 */
package com.zenbefen.android.factory;

/**
 * One statistics message that could not be sent yet, kept in FinalDb until a later send succeeds.
 * savetime (millis as text) is the key the senders delete it by.
 */
public class StatisticsDBBean {
    /**
     * Row id; it stays 0 on a new bean until one is set.
     */
    private int id;
    private String message;
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
