/*
 * Adapts a TextureVideoView backed by MediaPlayer to the IVideoPlayer interface. init registers
 * the view as its own prepared, error, info and completion listener. Each of those events is
 * relayed to the VideoPlayerListener with the tag "NORMAL". setUrl loads the stream with request
 * headers taken from configuration. seek debounces requests on a main-thread handler. onPrepared
 * applies the stored mute state, records the video size and narrows the view for portrait video.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NormalPlayer extends TextureVideoView implements IVideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {
    public NormalPlayer(Context context) {
        super(context);
        init();
    }

    public NormalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private IVideoPlayer player;

    private Handler handler = new Handler();
    private String url;
    private boolean muteMode;
    private VideoPlayerListener listener;

    /**
     * Every constructor calls this, so the MediaPlayer callbacks always route through this class.
     */
    public void init() {
        player = this;
        setOnPreparedListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);
        setOnCompletionListener(this);
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void onpause() {
        pause();
    }

    @Override
    public void setPlayerListener(VideoPlayerListener l) {
        listener = l;
    }

    @Override
    public long getTime() {
        return getDuration();
    }

    @Override
    public long getCurrentPos() {
        return getCurrentPosition();
    }

    @Override
    public void onstop() {
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        stopPlayback();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        // Headers come from the "attrs/playerViewHeaders" JSON config value. An empty value, or a
        // JSON conversion that returns null, leaves an empty header map.
        this.url = url;

        Map<String, String> headers = new HashMap<>();
        String viewHeaders = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerViewHeaders", "");
        if (!TextUtils.isEmpty(viewHeaders)) {
            headers = JsonUtil.jsonToMap(viewHeaders);
        }

        if (headers == null) {
            headers = new HashMap<>();
        }
        setVideoURI(Uri.parse(url), headers);
    }

    private long seekTo;
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekTo((int) seekTo);
        }
    };

    /**
     * Each call cancels the pending seek and schedules a new one 200ms later, so only the last
     * value in a burst is used. The value is cast to int when it runs, so values beyond int range
     * wrap.
     */
    @Override
    public boolean seek(long second) {
        seekTo = second;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 200);
        return true;
    }

    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    public boolean isplay() {
        return isPlaying();
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onresume() {
        resume();
    }

    @Override
    public void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack) {
        // Names the PNG after the current time in the screenshot directory, with hh on a 12-hour
        // clock. On success the callback gets the file path. A FileNotFoundException or
        // IOException reports onFaild instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        final String filePath = Util.getScreenShotPath() + format.format(new Date()) + ".png";
        Bitmap bitmap = getBitmap();
        File file = new File(filePath);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            callBack.onSuccess(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFaild();
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFaild();

        }
    }

    @Override
    public void setLive(boolean islive) {

    }

    /**
     * Video dimensions cached when the player is prepared. getVideoWidth and getVideoHeight return
     * 0 before that.
     */
    private int width, height;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The mute mode is applied here as well as in setVolumeMuteMode, so a mute set before the
        // player existed still takes effect. Buffering is relayed only when a listener exists.
        if (listener != null) {
            setVolumeMuteMode(muteMode);
            listener.prepared();
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    listener.buffered("NORMAL",percent);
                }
            });
        }
        try {
            width = mp.getVideoWidth();
            height = mp.getVideoHeight();
            // For portrait video without center-crop, the view width follows the video aspect at
            // the view's height. For example, a 720x1280 video in a 600px-high view gives
            // 720*600/1280 = 337. Exceptions from the size calls are swallowed.
            if (width < height && !showCenterCrop) {
                ViewGroup.LayoutParams params = getView().getLayoutParams();
                if (params != null) {
                    int viewHeight = params.height > 0 ? params.height : getHeight();
                    if (viewHeight > 0) {
                        params.width = width * viewHeight / height;
                        setLayoutParams(params);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.error("NORMAL",what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.info("NORMAL",what, extra);
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.completed();
        }
    }

    @Override
    public void setParams(ViewGroup.LayoutParams params) {
        getView().setLayoutParams(params);
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public void setVolumeMuteMode(boolean isMute) {
        muteMode = isMute;
        // The state is stored even when no media player exists yet, and onPrepared applies it
        // then.
        if (getmMediaPlayer() != null) {
            if (isMute) {
                getmMediaPlayer().setVolume(0, 0);
            } else {
                getmMediaPlayer().setVolume(1f, 1f);
            }
        }
    }

    @Override
    public void saveToBackVideoDuration(int duration) {
        super.saveToBackVideoDuration(duration);
    }

    @Override
    public void setShowCenterCrop(boolean isShow) {
        showCenterCrop = isShow;
    }

    @Override
    public void setLooping(boolean isLoop) {
        // Calls the current media player directly, with no null check, so one must already exist.
        getmMediaPlayer().setLooping(isLoop);
    }

    @Override
    public int getVideoRealityHeight() {
        return 0;
    }

    @Override
    public int getVideoRealityWidth() {
        return 0;
    }
}
