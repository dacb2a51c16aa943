/*
 * Full-screen video view made of one ImageView that fills it and shows the video cover cropped to
 * its bounds. It records the URL of the video it is moved to and the URLs of that video's
 * neighbours. The playback methods change nothing, so isPlay stays false and the cover stays
 * shown.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the full-screen short video player (the app's player SDK cannot be had here). It
 * is moved from row to row of the list like the real one and shows the video's cover; it keeps the
 * video and its neighbours it is given but decodes nothing, so it never reports playback.
 */
public class ShortVideo9Player extends FrameLayout {
    private final ImageView thumbView;
    private String videoUrl;
    private String preUrl;
    private String nextUrl;

    public ShortVideo9Player(Context context) {
        super(context);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Size of the player, px. */
    public void setVideoLayoutData(int width, int height) {
        // The new params are FrameLayout params holding only width and height, so any margins or
        // gravity set before are dropped.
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
        // Only the URL is stored; getVideoUrl returns it.
        videoUrl = url;
    }

    /** The video it was given last. */
    public String getVideoUrl() {
        return videoUrl;
    }

    /** Neighbours of the current video (null at the ends of the list), to load ahead. */
    public void setPrepared(String preUrl, String nextUrl) {
        // Either may be null at the ends of the list; both are only stored.
        this.preUrl = preUrl;
        this.nextUrl = nextUrl;
    }

    /** Nothing can be decoded here: the cover stays. */
    public void play() {
    }

    /** Always false: the stand-in never plays. */
    public boolean isPlay() {
        return false;
    }

    /**
     * Pause, resume and destroy keep no state here, so the host may call them at any point of its
     * lifecycle.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Back to the state before play: cover shown. */
    public void resetState() {
        // Makes the cover visible again, so a recycled row shows its cover.
        thumbView.setVisibility(VISIBLE);
    }
}
