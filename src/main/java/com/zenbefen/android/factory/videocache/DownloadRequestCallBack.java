/*
 * Base callback that a list row attaches to a download through ManagerCallBack.setBaseCallBack;
 * every event, whatever its arguments, just redraws the row found through the user tag, and
 * subclasses can override the events to do more.
 */
package com.zenbefen.android.factory.videocache;

import java.lang.ref.WeakReference;

/**
 * Redraws the list row of a download (the user tag, a WeakReference to its BaseDownloadHolder)
 * whenever the download starts, progresses, ends or fails. Called on the main thread; T is the
 * result of a finished download (the saved file).
 */
public class DownloadRequestCallBack<T> {

    private Object userTag;

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public void onStart() {
        refreshHolder();
    }

    public void onLoading(long total, long current) {
        refreshHolder();
    }

    public void onSuccess(T result) {
        refreshHolder();
    }

    public void onFailure(String message) {
        refreshHolder();
    }

    public void onCancelled() {
        refreshHolder();
    }

    private void refreshHolder() {
        // Any other tag, or a row already collected, is ignored, so a callback may outlive its
        // row.
        if (userTag instanceof WeakReference) {
            Object holder = ((WeakReference<?>) userTag).get();
            if (holder instanceof BaseDownloadHolder) {
                ((BaseDownloadHolder) holder).refresh();
            }
        }
    }
}
