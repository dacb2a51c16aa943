/*
 * Robolectric tests of AudioService, driven by Intents whose "state" extra names the command, and
 * of the ongoing notification it shows while playing. Each test builds the service with command,
 * steps it with startCommand and the main looper, and reads the static AudioService.playing.
 * stopped resets playing, outLink and MODE after each test. Playback starts only when
 * ShadowMediaPlayer is given media info for the address. The notification's views are inflated to
 * read their texts.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.VideoDetailStyle11Activity;
import com.zenbefen.android.factory.aliplayer.HgAliVodPlayerImpl;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Background audio (AudioService, started as the audio views start it) and its ongoing playback
 * notification (RadioNotification). The media engine here plays nothing unless a test declares
 * the media; the service then reports only what that engine reported.
 */
public class MediaPlayerTest extends DetailBaseTest {

    /**
     * The address sent with every command and registered as media in the tests that play.
     */
    private static final String URL = "http://media.example/radio/harbour.mp3";

    @After
    public void stopped() {
        AudioService.playing = false;
        AudioService.outLink = "";
        AudioService.MODE = "audio";
    }

    private static Intent command(String state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        intent.putExtra("state", state);
        intent.putExtra("url", URL);
        return intent;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification n, int id) {
        // Applies the notification's RemoteViews into a throwaway FrameLayout and reads the
        // TextView with the given id. A notification without contentView throws
        // NullPointerException here.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return ((TextView) n.contentView.apply(RuntimeEnvironment.getApplication(), parent).findViewById(id)).getText().toString();
    }

    @Test
    public void unknownMediaNeverCountsAsPlaying() {
        start();
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, command("play")).create().startCommand(0, 1);
        // No media info is registered for the address, so the engine never prepares. Nothing
        // counts as playing, and no notification is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioService.playing);
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void playingShowsTheNotificationThatLeadsBackToTheProgramme() {
        start();
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("vod_play_program", "Harbour at dawn");
        prefs.put("vod_play_name", "Harbour TV");
        // MediaInfo(60000, 0) declares a 60 s medium prepared with no delay, so 100 ms of looper
        // time is enough to start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent play = command("play");
        play.putExtra("mode", "vod");
        // The outLink names the page that the notification should open; its query gives the id 7
        // checked below.
        play.putExtra("outLink", "detail/VideoDetailStyle11?id=7");
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AudioService.playing);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals(RadioNotification.NOTIFICATION_ID, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Harbour at dawn", text(n, R.id.notify_title));
        assertEquals("Harbour TV", text(n, R.id.notify_desc));
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while audio plays.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The content intent opens the detail page with sign "detail" and the id taken from the
        // outLink.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VideoDetailStyle11Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("detail", open.getBundleExtra("extra").getString("sign"));
        assertEquals("7", open.getBundleExtra("extra").getString("id"));

        service.withIntent(command("pause")).startCommand(0, 2);
        assertFalse(AudioService.playing);
        // Pause clears playing and stores "pause" under audio_play_state in the shared
        // preferences.
        assertEquals("pause", prefs.get("audio_play_state", ""));

        service.withIntent(command("stop")).startCommand(0, 3);
        assertFalse(AudioService.playing);
        // Stop removes every posted notification.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void releasedVodPlayerGivesANewView() {
        HgAliVodPlayerImpl player = new HgAliVodPlayerImpl(RuntimeEnvironment.getApplication(),
                new SurfaceView(RuntimeEnvironment.getApplication()), false);
        // Even after release, the player still hands out a non-null view.
        player.releasePlay();
        assertNotNull(player.getPlayerView());
    }

    @Test
    public void pauseWhilePreparingKeepsThePlayerPaused() {
        start();
        // A preparation delay of 50 ms means pause arrives while the player is still preparing.
        // After 100 ms the prepare has finished, yet playing stays false.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(60000, 50));
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, command("play")).create().startCommand(0, 1);
        service.withIntent(command("pause")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(AudioService.playing);
        // The "playing" state resumes the paused player.
        service.withIntent(command("playing")).startCommand(0, 3);
        assertTrue(AudioService.playing);
    }
}
