/*
 * Started service that stands for renderer discovery during casting. onStartCommand only checks
 * whether Wi-Fi is active and logs the outcome, without adding devices, and onDestroy empties the
 * shared DLNAContainer. It cannot be bound.
 */
package com.zenbefen.android.factory.compdlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.util.LogUtil;
import com.zenbefen.android.factory.compdlna.util.NetUtil;

/**
 * Keeps the list of renderers in DLNAContainer while a screen offers casting. Finding renderers
 * needs UPnP search (SSDP multicast), which the UPnP stand-in of this build does not do, so the
 * list stays empty; it is cleared when the service ends.
 */
public class DLNAService extends Service {

    private static final String TAG = "DLNAService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Either branch only logs; neither changes DLNAContainer.
        if (!NetUtil.isWIFIActivate(this)) {
            LogUtil.d(TAG, "no Wi-Fi, no search");
        } else {
            LogUtil.d(TAG, "no UPnP search available, no renderers");
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until someone
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears before super.onDestroy(), so no renderer stays listed once the service is gone.
        DLNAContainer.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null makes it start-only; binding to it yields no interface.
        return null;
    }
}
