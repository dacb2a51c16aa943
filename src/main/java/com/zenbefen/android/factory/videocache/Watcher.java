/*
 * Adapts java.util.Observer for DataChanger: every notification, whatever its arguments, becomes
 * one call to ontifyDownloadDataChange.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;
import java.util.Observer;

/**
 * A screen following the downloads: told on the main thread whenever any download changed.
 */
public abstract class Watcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        ontifyDownloadDataChange();
    }

    public abstract void ontifyDownloadDataChange();
}
