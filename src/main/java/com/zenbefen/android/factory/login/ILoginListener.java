/*
 * Abstract base for login and bind outcomes: subclasses must implement success, while failure,
 * cancel and bind success default to doing nothing.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Outcome of a login (or bind) flow started through LoginUtil. onLoginSuccess must be handled;
 * the other outcomes are optional. The type (e.g. the class name of the caller) is what the flow
 * was started for.
 */
public abstract class ILoginListener {

    /**
     * Null with the no-argument constructor; only a constructor sets it, so it never changes
     * afterwards.
     */
    private String type;

    public ILoginListener() {
    }

    public ILoginListener(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public abstract void onLoginSuccess(Context context);

    public void onLoginFailure(Context context) {
    }

    public void onLoginCancel(Context context) {
    }

    public void onBindSuccess(Context context) {
    }
}
