/*
 * A lazily created, process-wide Observable: DownloadManager calls notifyDataChange after every
 * change, and each registered Watcher, such as DownloadService's, is then called at once.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;

/**
 * Tells every registered Watcher that the downloads changed. Call notifyDataChange on the main
 * thread.
 */
public class DataChanger extends Observable {

    private static DataChanger instance;

    private DataChanger() {
    }

    public static synchronized DataChanger getInstance() {
        if (instance == null) {
            instance = new DataChanger();
        }
        return instance;
    }

    public void notifyDataChange() {
        // Without setChanged, Observable.notifyObservers would skip every observer.
        setChanged();
        notifyObservers();
    }
}
