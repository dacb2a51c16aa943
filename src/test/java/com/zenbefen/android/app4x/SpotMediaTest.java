/*
 * Opens a live's detail screen whose one timeline entry carries a video, taps the first child of
 * the video layout and follows the started intent to the full-screen player. It checks which field
 * of the material the player is given as its address, and that the player's close button finishes
 * that screen.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenbefen.android.factory.VideoFullPlayActivity;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.player.NormalPlayer;

import org.junit.Test;

/** A video in a live's timeline, played over the whole screen. */
public class SpotMediaTest extends SpotBaseTest {

    @Test
    public void aTimelineVideoPlaysFullScreen() throws Exception {
        data("live/tuwenol_detail", SpotLiveDetailTest.DETAIL);
        data("live/thread", "[{\"id\":\"501\",\"content\":\"The vote\",\"create_time\":\"1700000100\",\"username\":\"Reporter A\","
                + "\"material\":[{\"title\":\"video\",\"url\":\"http://media.example/p/vote.jpg\",\"content\":\"http://media.example/v/vote.m3u8\"}]}]");
        Activity live = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        ((ViewGroup) live.findViewById(R.id.spot7_detail_live_item_video_layout)).getChildAt(0).performClick();
        Intent next = nextStarted(live);
        assertEquals(VideoFullPlayActivity.class.getName(), next.getComponent().getClassName());
        Activity full = launch(next);
        // The expected URL is the material's content field, not its url field. A change that hands
        // the player the url field instead fails here.
        assertEquals("http://media.example/v/vote.m3u8", MixListTest.all(full.getWindow().getDecorView(), NormalPlayer.class).get(0).getUrl());
        full.findViewById(com.zenbefen.android.factory.compplayerbase.R.id.full_video_close).performClick();
        assertTrue(full.isFinishing());
    }
}
