/*
 * Base for a list row tied to one DownloadInfo; subclasses redraw in refresh(), which both
 * update() and DownloadRequestCallBack call.
 */
package com.zenbefen.android.factory.videocache;

/**
 * A list row showing one download; refresh() redraws it from downloadInfo.
 */
public abstract class BaseDownloadHolder {

    protected DownloadInfo downloadInfo;

    public BaseDownloadHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * The row now shows another download.
     */
    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // Redraw right after rebinding so the row never shows the previous download.
        refresh();
    }

    public abstract void refresh();
}
