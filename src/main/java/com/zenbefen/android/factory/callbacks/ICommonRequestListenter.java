/*
 * A one-method callback that passes the result as an unparsed String; it has no separate failure
 * method.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Receives the raw result of a request.
 */
public interface ICommonRequestListenter {
    void next(String result);
}
