/*
 * Declares callbacks a host receives for player states such as loading, prepared, paused, resumed,
 * stopped, completed, destroyed and errors, and for actions such as back, comment, share,
 * screenshot, full screen and lock.
 */
package com.zenbefen.android.factory.player;

public interface IVideoPlayAllStatusCallBack {
    void loading();

    void hideLoading();

    void playerPrepared();

    void error(int errorCode, String message);

    void playerStopped();

    void playerPaused();

    void playerResumed();

    void playerDestroyed();

    void playComplete();

    void back();

    void comment();

    void share();

    void screenShot(String path);

    void fullScreen();

    void lock(boolean isLock);
}
