/*
 * Exercises the live room of style-2 lives, opened as ModSpotStyle7LivePlay, for a running room,
 * for an ended room's replay, and for the loading list shown while a push starts. The room's texts
 * sit in a dialog, read with dialogTexts(). The addresses handed to the players are read back from
 * ShadowLog under TXLivePlayer for live and TXVodPlayer for replay. Tests fill the detail endpoint
 * with data(...) before each open.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.tencentlive7.helper.LiveLoading;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The live room of style-2 lives: a viewer in a running room, or the replay of an ended one. */
public class SpotLiveRoomTest extends SpotBaseTest {

    /**
     * Collects every text of the latest shown dialog and fails at once if no dialog has been
     * shown.
     */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** The addresses the live room handed to the LiteAV player (whose stand-in logs them and plays nothing). */
    private static List<String> asked(String playerTag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(playerTag)) {
            // Drops everything up to and including "not playing " in each log message, leaving
            // only the address.
            out.add(item.msg.replaceAll(".*not playing ", ""));
        }
        return out;
    }

    @Test
    public void viewerJoinsARunningRoomAndItsStreamIsPlayed() throws Exception {
        // A running room (time_status 1) whose only playable address is rtmp; hls is empty.
        data("live/tuwenol_detail", "{\"id\":\"32\",\"title\":\"Street food tour\",\"time_status\":1,\"style\":\"2\",\"user_id\":\"9\","
                + "\"live_info\":[{\"id\":\"1\",\"url\":\"\",\"play_stream\":{\"hls\":\"\",\"rtmp\":\"rtmp://video.example/live/32\"}}]}");
        // The global balance, expected in the room as "余额：40".
        Variable.GOLD_OR_JIFEN = "40";
        Activity room = open(start(), "ModSpotStyle7LivePlay", bundle("id", "32"));
        later(100);
        List<String> shown = dialogTexts();
        // Printed for inspection only; nothing depends on this output.
        System.out.println("room: " + shown);
        assertTrue(shown.toString(), shown.contains("Street food tour"));
        assertTrue(shown.toString(), shown.contains("余额：40"));
        // the engine's player view is in the room (the stand-in shows nothing and reports no playback)
        assertEquals(1, ((FrameLayout) room.findViewById(R.id.view_play)).getChildCount());
        assertEquals(View.VISIBLE, room.findViewById(R.id.view_play_bg).getVisibility());
        // Exactly one address, the rtmp one, went to the live player.
        assertEquals("[rtmp://video.example/live/32]", asked("TXLivePlayer").toString());
    }

    @Test
    public void loadingOfAHostPushScrollsOnTheMainThread() throws Exception {
        // The same running room, with only an rtmp stream.
        data("live/tuwenol_detail", "{\"id\":\"32\",\"title\":\"Street food tour\",\"time_status\":1,\"style\":\"2\",\"user_id\":\"9\","
                + "\"live_info\":[{\"id\":\"1\",\"url\":\"\",\"play_stream\":{\"rtmp\":\"rtmp://video.example/live/32\"}}]}");
        Activity room = open(start(), "ModSpotStyle7LivePlay", bundle("id", "32"));
        // the loading that LiveHost shows over the room's view_loading while a push starts
        View view_loading = room.findViewById(R.id.view_loading);
        // The loading list lives inside the room's view_loading.
        RecyclerView list = view_loading.findViewById(R.id.rv_loading_context);
        // not laid out: the items of this resource set have no width, and the list has no end
        list.setVisibility(View.GONE);
        // Synchronized because scroll callbacks could come from any thread; the test checks which
        // one.
        final List<Thread> scrolledOn = Collections.synchronizedList(new ArrayList<Thread>());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrolledOn.add(Thread.currentThread());
            }
        });
        // Built directly over the room's view, as LiveHost does when a push starts.
        LiveLoading loading = new LiveLoading(room.getApplicationContext(), view_loading);
        loading.show();
        // Real time passes first so background timers fire; later(100) then runs what they posted
        // to the main looper.
        Thread.sleep(300);
        later(100);
        loading.dismiss();
        // At least one scroll change happened, and every one of them ran on the main looper's
        // thread.
        assertFalse(scrolledOn.isEmpty());
        for (Thread thread : scrolledOn) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void endedRoomPlaysItsReplayAndAStreamThatCannotPlayIsRefused() throws Exception {
        // An ended room (time_status 2) with an m3u8 replay url.
        data("live/tuwenol_detail", "{\"id\":\"32\",\"title\":\"Street food tour\",\"time_status\":2,\"style\":\"2\","
                + "\"live_info\":[{\"id\":\"1\",\"url\":\"http://video.example/replay/32.m3u8\"}]}");
        Activity room = open(start(), "ModSpotStyle7LivePlay", bundle("id", "32"));
        List<String> shown = dialogTexts();
        System.out.println("replay: " + shown);
        assertTrue(shown.toString(), shown.contains("Street food tour"));
        assertEquals(1, ((FrameLayout) room.findViewById(R.id.view_play)).getChildCount());
        // The replay went to the on-demand player, and only once.
        assertEquals("[http://video.example/replay/32.m3u8]", asked("TXVodPlayer").toString());
        // a replay kept only as an rtmp stream is not handed to the on-demand player
        data("live/tuwenol_detail", "{\"id\":\"32\",\"title\":\"Street food tour\",\"time_status\":2,\"style\":\"2\","
                + "\"live_info\":[{\"id\":\"1\",\"url\":\"\",\"play_stream\":{\"rtmp\":\"rtmp://video.example/live/32\"}}]}");
        open(start(), "ModSpotStyle7LivePlay", bundle("id", "32"));
        // The count stays at 1 from the first open: the rtmp replay is not passed to the on-demand
        // player.
        assertEquals(1, asked("TXVodPlayer").size());
    }
}
