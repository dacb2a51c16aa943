/*
 * Outcome message of a login or bind flow, with message and state fixed at construction and only
 * the action settable. LoginUtil.post fills in the action just before the event is routed.
 */
package com.zenbefen.android.factory.login;

/**
 * Posted on the event bus when a login/bind flow ends. action, when set, names the class of the
 * screen that started the flow; only that screen handles the event. A null action goes to all.
 */
public class LoginEvent {

    public enum LOGIN_STATE {
        LOGIN_SUCCESS, LOGIN_FAILURE, LOGIN_CANCEL, BIND_SUCCESS
    }

    /**
     * Public and mutable, unlike message and state; LoginUtil.post overwrites it with the pending
     * flow's class name, which may be null.
     */
    public String action;
    private final String message;
    private final LOGIN_STATE state;

    public LoginEvent(String message, LOGIN_STATE state) {
        this.message = message;
        this.state = state;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public LOGIN_STATE getState() {
        return state;
    }
}
