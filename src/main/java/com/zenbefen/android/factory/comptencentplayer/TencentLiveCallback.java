/*
 * Result callback for starting a live play or push. onSuccess and onError must be implemented,
 * while onStreamError has an empty default.
 */
package com.zenbefen.android.factory.comptencentplayer;

/**
 * Answer to starting a live play or push. Stream errors after a push started are reported to
 * onStreamError, which only pushers need to handle.
 */
public abstract class TencentLiveCallback {

    public abstract void onSuccess();

    public abstract void onError(Exception e);

    /**
     * Empty by default so callers that only play need not override it.
     */
    public void onStreamError(int code) {
    }
}
