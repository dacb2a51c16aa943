/*
 * Receives the page's request as a string and may reply through the given function.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * Handles a call the page makes to a registered native handler; the answer goes back through
 * the function (may be ignored).
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
