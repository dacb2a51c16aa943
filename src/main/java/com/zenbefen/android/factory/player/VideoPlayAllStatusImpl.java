/*
 * Gives every IVideoPlayAllStatusCallBack method an empty body, so an instance ignores all player
 * status events. A subclass can override only the callbacks it needs and inherit no-ops for the
 * rest.
 */
package com.zenbefen.android.factory.player;

public class VideoPlayAllStatusImpl implements IVideoPlayAllStatusCallBack {
    @Override
    public void loading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void playerPrepared() {

    }

    @Override
    public void playerPaused() {

    }

    @Override
    public void playerResumed() {

    }

    @Override
    public void playerStopped() {

    }

    @Override
    public void playerDestroyed() {

    }

    @Override
    public void error(int what, String extra) {

    }

    @Override
    public void lock(boolean isLock) {

    }

    @Override
    public void back() {

    }

    @Override
    public void share() {

    }

    @Override
    public void comment() {

    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void screenShot(String imgPath) {

    }
    @Override
    public void playComplete() {

    }
}
