/*
 * Binds like style one but shows the platform's sound-on drawable while idle and the silent-mode
 * drawable while reading.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.os.Binder;
import android.os.IBinder;

/**
 * Read-aloud service of style 1 ("listen"): the floating control with speaker icons.
 */
public class ReadNewsStyleTwoService extends ReadNewsService {

    private final NewsBinder binder = new NewsBinder();

    /**
     * A binder type of its own, separate from style one's, so a screen must cast to the binder of
     * the service it actually bound.
     */
    public class NewsBinder extends Binder {
        public ReadNewsStyleTwoService getService() {
            return ReadNewsStyleTwoService.this;
        }
    }

    @Override
    protected IBinder getBinder() {
        return binder;
    }

    @Override
    protected int getPlayIcon() {
        return android.R.drawable.ic_lock_silent_mode_off;
    }

    @Override
    protected int getPauseIcon() {
        return android.R.drawable.ic_lock_silent_mode;
    }
}
