/*
 * Embeds the shared VideoPlayerBase in a black frame under the action bar and feeds it the
 * address, title and start position from the launch bundle. The player's lifecycle follows the
 * activity. Of the listener callbacks, back closes the screen and loadVideoUrl passes a new
 * address to the player; the others do nothing.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

/**
 * A video by the address its caller hands over ("url", titled "title"; "timestamp": the
 * millisecond to go on from) in the app's player (VideoPlayerBase), full width under the action
 * bar. Whether it plays is the player engine's to say.
 */
public class VideoPlayerActivity extends BaseSimpleActivity implements VideoPlayListener {

    private VideoPlayerBase player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = VideoPlayer.createVideoPlayer(mContext, false);
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setOnVideoPlayListener(this);
        // No full-screen button is shown; this screen sets only the portrait layout, and
        // fullScreen() does nothing.
        player.hideFullScreenBtn();
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        // The player takes the full width at its own height, centred in the frame, so any space
        // above and below it stays black.
        frame.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
        player.showWithActionBar(actionBar);
        player.onOrientationPortrait();
        actionBar.setTitle(bundle.getString("title"));
        PlayBean play = new PlayBean();
        play.setM3u8(bundle.getString("url"));
        player.setPlayBean(play);
        // The "timestamp" text is converted to the start position in milliseconds, after the play
        // bean has been set.
        player.setPlay_position(ConvertUtils.toLong(bundle.getString("timestamp")));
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
        player.onDestroy();
        super.onDestroy();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void share() {
    }

    @Override
    public void comment() {
    }

    @Override
    public void fullScreen() {
    }

    @Override
    public void loadVideoUrl(String url) {
        // The player asks for an address through this callback, and it is handed straight back to
        // the player.
        player.setVideoUrl(url);
    }
}
