package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Full-screen player of one short video, moved from row to row of the list. It shows the cover
 * until the video starts and plays the video in a loop.
 */
public class ShortVideo9Player extends FrameLayout {
    private final VideoView videoView;
    private final ImageView thumbView;
    private String videoUrl;
    private String preUrl;
    private String nextUrl;
    private boolean playing;

    public ShortVideo9Player(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                thumbView.setVisibility(View.GONE);
            }
        });
    }

    /** Size of the player, px. */
    public void setVideoLayoutData(int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
    }

    /** Cover shown until the video plays. */
    public void setThumlData(Drawable drawable) {
        thumbView.setImageDrawable(drawable);
    }

    /**
     * The video to play next; direction is the way the user swiped to it (negative: to the next
     * video, positive: back).
     */
    public void setVideoUrl(String url, int direction) {
        videoUrl = url;
    }

    /**
     * Neighbours of the current video (null at the ends of the list). A VideoView cannot load a
     * video ahead, so they are only remembered.
     */
    public void setPrepared(String preUrl, String nextUrl) {
        this.preUrl = preUrl;
        this.nextUrl = nextUrl;
    }

    public void play() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        playing = true;
    }

    public boolean isPlay() {
        return playing;
    }

    public void onPause() {
        if (playing) {
            videoView.pause();
            playing = false;
        }
    }

    public void onResume() {
        if (!playing && !TextUtils.isEmpty(videoUrl)) {
            videoView.start();
            playing = true;
        }
    }

    /** Stops the video; the player can be given another one. */
    public void onDestroy() {
        videoView.stopPlayback();
        playing = false;
    }

    /** Back to the state before play: stopped, cover shown. */
    public void resetState() {
        onDestroy();
        thumbView.setVisibility(View.VISIBLE);
    }
}
