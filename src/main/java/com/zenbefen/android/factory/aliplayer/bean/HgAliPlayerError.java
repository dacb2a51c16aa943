/*
 * Holds an error code and message for player callbacks; the no-argument constructor leaves code 0
 * and message null until the setters fill them.
 */
package com.zenbefen.android.factory.aliplayer.bean;

public class HgAliPlayerError {
    private int code;
    private String message;

    public HgAliPlayerError() {
    }

    public HgAliPlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
