/*
 * Each start command first applies mode and outLink, then acts on state. play always discards the
 * old MediaPlayer and prepares a new one asynchronously, so audio starts from the prepared
 * callback, not from play itself. The public static fields outlive any one service instance and
 * are cleared by reSetAudioSharedPreference. The state is also saved under audio_play_state.
 * setPlaying and stopPlayback are the two places that keep the static flag, the saved state, the
 * broadcasts, the notification and the progress loop in step.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Background audio playback driven by start intents: extra "state" is "play" (with "url", and
 * optionally "outLink"), "playing" (resume), "pause" or "stop"; extra "mode" sets MODE. It
 * reports to the players' views with package-prefixed broadcasts: ".media.state" (extra state
 * "playing"/"pause"/"stop"), ".progress" (position and total, ms, every second while playing)
 * and ".complete"; ".seekBar" broadcasts (seekBarPosition, percent) move the playback. While it
 * plays it holds the ongoing playback notification.
 */
public class AudioService extends Service {

    private static final String TAG = "AudioService";

    /** Whether audio is playing right now. */
    public static boolean playing = false;
    /** Link of the content being played, opened from the tab bar's audio button. */
    public static String outLink = "";
    /** Kind of audio: "audio", "vod", "live" or "music_center"; chooses the notification texts. */
    public static String MODE = "audio";

    private MediaPlayer player;
    /**
     * Address given to the latest play; a "playing" command with a different non-empty url
     * restarts playback instead of resuming.
     */
    private String currentUrl;
    /**
     * True only from onPrepared of the current player until its release; seek, progress and resume
     * all require it, since MediaPlayer position and duration calls are not valid before
     * preparation.
     */
    private boolean prepared;
    /**
     * Set when pause arrives before preparation finished, so onPrepared leaves the player idle
     * instead of starting it; resume and releasePlayer clear it.
     */
    private boolean pausedWhilePreparing;
    /**
     * Main-looper handler that runs the progress loop and lets onDestroy drop every pending post
     * at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RadioNotification notification;
    private SharedPreferenceService preferences;

    /**
     * Reposts itself every 1000 ms only while playing is true; setPlaying removes any queued copy
     * before posting, so at most one loop runs. Positions go out as long extras.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                Intent intent = new Intent(getPackageName() + ".progress");
                intent.setPackage(getPackageName());
                intent.putExtra("position", (long) player.getCurrentPosition());
                intent.putExtra("total", (long) player.getDuration());
                sendBroadcast(intent);
            }
            if (playing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Maps a 0–100 percent to milliseconds: with a 200000 ms track and percent 25, it seeks to
     * 200000 * 25 / 100 = 50000.
     */
    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int percent = intent.getIntExtra("seekBarPosition", 0);
            if (player != null && prepared && player.getDuration() > 0) {
                // The cast to long before multiplying keeps duration * percent from overflowing
                // int on long tracks.
                player.seekTo((int) ((long) player.getDuration() * percent / 100));
            }
        }
    };

    /**
     * Forgets the playback state kept from an earlier run of the app.
     */
    public static void reSetAudioSharedPreference() {
        // Static, so it runs without a service instance; it clears only the saved keys and static
        // fields and leaves any existing MediaPlayer alone.
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        preferences.put("audio_play_state", "");
        preferences.put("vod_play_url", "");
        playing = false;
        outLink = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new RadioNotification(this);
        preferences = SharedPreferenceService.getInstance(this);
        // RECEIVER_NOT_EXPORTED limits the seek receiver to broadcasts from this app; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, seekReceiver, new IntentFilter(getPackageName() + ".seekBar"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String mode = intent.getStringExtra("mode");
        // An empty or missing mode keeps the previous MODE, which being static carries over
        // between commands.
        if (!TextUtils.isEmpty(mode)) {
            MODE = mode;
        }
        // hasExtra rather than a null check: an outLink extra holding null clears the link, while
        // no extra keeps the old one.
        if (intent.hasExtra("outLink")) {
            outLink = intent.getStringExtra("outLink");
        }
        String state = intent.getStringExtra("state");
        String url = intent.getStringExtra("url");
        if ("play".equals(state)) {
            play(url);
        } else if ("playing".equals(state)) {
            // Starts afresh when no player exists, for example after the service was recreated, or
            // when a different non-empty url is given; otherwise it resumes the same stream.
            if (player == null || (!TextUtils.isEmpty(url) && !url.equals(currentUrl))) {
                play(url);
            } else {
                resume();
            }
        } else if ("pause".equals(state)) {
            pause();
        } else if ("stop".equals(state)) {
            // stopPlayback alone leaves the service running; stopSelf then ends it, which leads to
            // onDestroy.
            stopPlayback();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // An empty url returns before releasePlayer, so a bad play command leaves the current
        // audio playing.
        if (TextUtils.isEmpty(url)) {
            LogUtil.d(TAG, "nothing to play");
            return;
        }
        // Releasing first also resets prepared and pausedWhilePreparing, so flags of the old
        // player cannot affect the new one.
        releasePlayer();
        currentUrl = url;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A callback from any player other than the current one is ignored, so only the
                // latest play can start audio.
                if (mp != player) {
                    return;
                }
                prepared = true;
                // A pause received during preparation wins: the player stays prepared but silent
                // until resume starts it.
                if (pausedWhilePreparing) {
                    return;
                }
                mp.start();
                setPlaying(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Listeners receive pause, then .complete, then the stop sent by stopPlayback, in
                // that order.
                setPlaying(false);
                Intent complete = new Intent(getPackageName() + ".complete");
                complete.setPackage(getPackageName());
                sendBroadcast(complete);
                stopPlayback();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, "playback error " + what + "/" + extra + " for " + currentUrl);
                stopPlayback();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(this, android.net.Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot play " + url + ": " + e);
            stopPlayback();
        }
    }

    private void resume() {
        // Clearing the flag also covers a resume during preparation: onPrepared will then start
        // playback itself.
        pausedWhilePreparing = false;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            setPlaying(true);
        }
    }

    private void pause() {
        // setPlaying(false) runs in every case, so the broadcast and notification show paused even
        // before the player is prepared.
        pausedWhilePreparing = !prepared;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        setPlaying(false);
    }

    private void stopPlayback() {
        releasePlayer();
        playing = false;
        handler.removeCallbacks(progressTask);
        preferences.put("audio_play_state", "stop");
        sendState("stop");
        notification.remove();
        stopForeground(true);
    }

    private void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        preferences.put("audio_play_state", isPlaying ? "playing" : "pause");
        sendState(isPlaying ? "playing" : "pause");
        // state 0 shows the pause button (playing), 1 the play button (paused).
        notification.show(this, isPlaying ? 0 : 1, MODE, outLink);
        // Removing before posting keeps a single progress loop; on pause nothing is reposted.
        handler.removeCallbacks(progressTask);
        if (isPlaying) {
            handler.post(progressTask);
        }
    }

    private void sendState(String state) {
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.setPackage(getPackageName());
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    private void releasePlayer() {
        // Flags are reset even when player is null, so a stop before any play leaves a clean
        // state.
        prepared = false;
        pausedWhilePreparing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unlike stopPlayback, this neither writes audio_play_state nor broadcasts stop; only the
        // static playing flag is cleared.
        unregisterReceiver(seekReceiver);
        releasePlayer();
        playing = false;
        // A null token removes every pending callback, the progress loop included.
        handler.removeCallbacksAndMessages(null);
        notification.remove();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; clients reach the service only through start intents and broadcasts.
        return null;
    }
}
