/*
 * Class with no state or methods of its own; it only nests the screen capture result callback.
 */
package com.zenbefen.android.factory.player.util;

/**
 * Player helpers shared by the engines.
 */
public class VideoPlayerUtil {

    /**
     * Result of IVideoPlayer.captureScreen: the path of the saved frame, or a failure.
     */
    public interface ICaptureCallBack {
        void onSuccess(String path);

        void onFaild();
    }
}
