/*
 * Supplies the binder that lets a bound screen reach this instance, and picks the platform's media
 * play and pause drawables for the floating control.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.os.Binder;
import android.os.IBinder;

/**
 * Read-aloud service of style 0: the floating control with media play/pause icons.
 */
public class ReadNewsStyleOneService extends ReadNewsService {

    /**
     * One binder per service instance; getService returns the enclosing service so the screen
     * calls its methods directly.
     */
    private final NewsBinder binder = new NewsBinder();

    public class NewsBinder extends Binder {
        public ReadNewsStyleOneService getService() {
            return ReadNewsStyleOneService.this;
        }
    }

    @Override
    protected IBinder getBinder() {
        return binder;
    }

    @Override
    protected int getPlayIcon() {
        return android.R.drawable.ic_media_play;
    }

    @Override
    protected int getPauseIcon() {
        return android.R.drawable.ic_media_pause;
    }
}
