/*
 * A single callback with no arguments; it carries no result or error detail.
 */
package com.zenbefen.android.factory.callback;

/**
 * Told when logging out has finished.
 */
public interface LoginOutListener {
    void loginOutSuccess();
}
