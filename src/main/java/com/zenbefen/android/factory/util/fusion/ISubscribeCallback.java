/*
 * Reports that a subscribe or unsubscribe request started, succeeded or failed, with each call
 * saying which of the two it concerns.
 */
package com.zenbefen.android.factory.util.fusion;

/**
 * Progress of a subscribe/unsubscribe request. isSubscribe is the state the request is about.
 */
public interface ISubscribeCallback {
    void startSubscribe(boolean isSubscribe);

    void subscribeSuccess(boolean isSubscribe, String msg);

    void subscribeError(boolean isSubscribe, String msg);
}
