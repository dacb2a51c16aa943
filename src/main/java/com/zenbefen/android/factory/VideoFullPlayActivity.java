/*
 * Plays one video full screen. The player view becomes the whole content and gets a PlayBean
 * holding the stream and cover addresses from the launch bundle. It follows the activity's resume,
 * pause and destroy. Of the listener callbacks, only close does anything, by finishing the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.player.FullVideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * A video of a live's timeline over the whole screen (FullVideoPlayer): the "url" its caller
 * hands over, with "pic_url" as its cover; the player's close button leaves. Whether it plays is
 * the player engine's to say.
 */
public class VideoFullPlayActivity extends BaseActivity implements VideoPlayerListener {

    private FullVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new FullVideoPlayer(this);
        player.setPlayListener(this);
        setContentView(player);
        PlayBean play = new PlayBean();
        // The "url" value is handed over as the M3U8 stream address; a missing key leaves it null,
        // as Bundle.getString returns null then.
        play.setM3u8(bundle.getString("url"));
        play.setImg(bundle.getString("pic_url"));
        player.setPlayBean(play);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released first, while the activity is still intact.
        player.onDestroy();
        super.onDestroy();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void prepared() {
    }

    @Override
    public void getVideoSize(int videoWidth, int videoHeight) {
    }

    @Override
    public void error(String vid, int what, int extra) {
    }

    @Override
    public void info(String vid, int what, int extra) {
    }

    @Override
    public void completed() {
    }

    @Override
    public void seekCompleted() {
    }

    @Override
    public void buffered(String vid, int percent) {
    }
}
