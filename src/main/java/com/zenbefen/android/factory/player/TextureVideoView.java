/*
 * Tracks two states. currentState is what the MediaPlayer is really in, and targetState is what
 * callers last asked for. onPrepared reconciles the two by applying a pending seek and starting if
 * play was requested. Every new URI and every resume releases the old player and builds a fresh
 * one, so listeners registered on the view survive while players do not. The Surface is kept apart
 * from the player and handed to whichever player exists when the texture appears or goes away.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.Map;

/**
 * VideoView on a TextureView: plays one URI with android.media.MediaPlayer. The player is made
 * when a URI is set; it is prepared asynchronously and drawn to the texture once that exists.
 * start/pause/seekTo called before it is prepared are remembered and applied when it is. Failures
 * of the player (bad address, unsupported stream) go to the OnErrorListener.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count as playback states in isInPlaybackState.
     * Only in those states are calls passed to the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /** Fill the view and crop, instead of keeping the whole frame visible. */
    protected boolean showCenterCrop;

    private Uri uri;
    private Map<String, String> headers;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Set only from player callbacks, openVideo and release.
     */
    private int currentState = STATE_IDLE;
    /**
     * Records requests made before the player could honour them; onPrepared starts playback only
     * if this is PLAYING.
     */
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared. 0 means none, so a request to seek to the very start
     * while preparing is not replayed.
     */
    private int seekWhenPrepared;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        // The reset happens before openVideo, but prepareAsync returns at once. A
        // saveToBackVideoDuration call right after this still takes effect, since onPrepared reads
        // the value later.
        seekWhenPrepared = 0;
        openVideo();
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Where the next preparation of the video starts, in milliseconds.
     */
    public void saveToBackVideoDuration(int duration) {
        seekWhenPrepared = duration;
    }

    public void start() {
        // Before preparation only targetState changes; onPrepared then calls start again, and this
        // time it reaches the player.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // A pause before preparation only sets targetState, so onPrepared will not start the
        // video.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Opens the same video again, e.g. after the player was released.
     */
    public void resume() {
        // seekWhenPrepared is not cleared here, so a position saved earlier is applied again to
        // the new player.
        openVideo();
    }

    public void stopPlayback() {
        release();
        // With targetState IDLE nothing restarts, and no player exists until the next setVideoURI
        // or resume.
        targetState = STATE_IDLE;
    }

    public void seekTo(int msec) {
        // In a playback state the seek goes straight to the player. Otherwise it is stored and
        // replayed in onPrepared.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // -1 until prepared, while getCurrentPosition reports 0 in the same case.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Any earlier player is reset and released first, so only one player ever holds the
        // surface.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Order matters: the outer listener sees the player first, then the saved seek is
                // applied, then playback starts if requested.
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // currentState is already PREPARED here, so seekTo goes straight to the player and
                // clears seekWhenPrepared.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // COMPLETED still counts as a playback state, so a later start() calls the player
                // again.
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                // False is returned when no outer listener handles the error, which lets
                // MediaPlayer go on to call the completion listener.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            mediaPlayer.setDataSource(getContext(), uri, headers);
            // The texture may not exist yet. onSurfaceTextureAvailable attaches the surface later,
            // and preparing without one is allowed.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Set before prepareAsync so that start, pause and seekTo calls during preparation are
            // only recorded.
            currentState = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures from setDataSource or the setup calls are reported as MEDIA_ERROR_UNKNOWN
            // with extra 0. The failed player is kept until the next openVideo or release.
            Log.w(TAG, "cannot open " + uri + ": " + e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            // targetState is left as it is, so a new player built by openVideo still starts if
            // play had been requested.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface wraps the texture and outlives players; openVideo hands it to any player
        // made later.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The surface is detached from the player before it is released, so the player stops
        // drawing into it. Returning true lets TextureView release the SurfaceTexture.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
