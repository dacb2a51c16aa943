/*
 * Static factories for player views and engines. The view factories always return a
 * VideoPlayerBase. getVideoView loads the alternative engine by class name through reflection only
 * when openQiuNiu is true. On any failure, such as a missing class, no Context constructor or the
 * wrong type, it logs and falls back to NormalPlayer.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/**
 * Makes the app's player views. The engine is the MediaPlayer one (NormalPlayer) unless
 * openQiuNiu was set because the optional QiNiu player is on the class path.
 */
public class VideoPlayer {

    /**
     * Loaded by name, so the class need not be present when this code is compiled.
     */
    private static final String QINIU_PLAYER = "com.zenbefen.android.factory.QiNiuPlayer";

    /** Set by screens that found the QiNiu player class. */
    public static boolean openQiuNiu = false;

    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayerBase(context);
    }

    public static VideoPlayerBase createVideoPlayer(Context context, boolean needDanmu) {
        return new VideoPlayerBase(context, needDanmu);
    }

    /**
     * The player of a detail page; style is the page's style number.
     */
    public static VideoPlayerBase getVideoPlayerPro(Activity activity, int style) {
        return new VideoPlayerBase(activity);
    }

    public static IVideoPlayer getVideoView(Context context) {
        if (openQiuNiu) {
            try {
                // The class needs a public constructor taking a Context and must implement
                // IVideoPlayer. A failed cast is also caught below.
                return (IVideoPlayer) Class.forName(QINIU_PLAYER).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                LogUtil.d("VideoPlayer", "QiNiu player not usable, using MediaPlayer: " + e);
            }
        }
        // The default engine, also used whenever the reflective load fails.
        return new NormalPlayer(context);
    }
}
