/*
 * Turns player events from the live engine into the viewer's loading and cover states, and
 * registers itself as the engine's play listener while it is being constructed. A play event hides
 * the loading layout at once and hides the cover 300 ms later. Buffering shows the loading layout
 * unless the host has left. An error hides the loading layout and hands off to the
 * LiveVisitorListener. Every UI change runs only when the context is an Activity that is not
 * finishing.
 */
package com.zenbefen.android.factory.tencentlive7.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.zenbefen.android.factory.tencentlive7.LiveVisitorListener;
import com.zenbefen.android.factory.tencentlive7.SpotTencentLiveEngine;
import com.zenbefen.android.factory.util.Util;

public class LivePlayStatusHelper implements TencentLivePlayListener {

    private LiveVisitorListener liveVisitorListener;
    protected LinearLayout mRequestLayout;
    protected FrameLayout mView_play_bg;
    private SpotTencentLiveEngine mXXLiveEngine;
    private Context mContext;

    public LivePlayStatusHelper(Context context, LinearLayout requestLayout, FrameLayout viewPlayBg, SpotTencentLiveEngine liveEngine, LiveVisitorListener liveVisitorListener) {
        this.mContext = context;
        this.mRequestLayout = requestLayout;
        this.mView_play_bg = viewPlayBg;
        this.mXXLiveEngine = liveEngine;
        this.liveVisitorListener = liveVisitorListener;
        // Registration happens here, so the engine passed in must be non-null.
        initListener();
    }

    protected void initListener() {
        mXXLiveEngine.setLivePlayListener(this);
    }

    @Override
    public void onPlay(TencentLivePlayInfo infos) {
        // A context that is not an Activity makes this method do nothing at all.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.GONE);
            }
            if (mView_play_bg != null) {
                // The cover stays up for 300 ms after playback starts; the delayed runnable does
                // not check again whether the activity is finishing.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView_play_bg.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onStop(TencentLivePlayInfo infos) {

    }

    @Override
    public void onPause(TencentLivePlayInfo infos) {

    }

    @Override
    public void onBuffer(TencentLivePlayInfo infos) {
        // While the host is away, a stall does not bring the loading layout back.
        if (isHostLeave) {
            return;
        }

        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(TencentLivePlayInfo infos) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.GONE);
            }
            if (mXXLiveEngine != null) {
                // LiveVisitor handles this by showing a reconnect dialog.
                liveVisitorListener.onViewError();
            }
        }
    }

    @Override
    public void onCompletion(TencentLivePlayInfo infos) {

    }

    @Override
    public void onUpdateProgress(TencentLivePlayInfo infos) {

    }

    @Override
    public void onVideoSizeChange(TencentLivePlayInfo infos) {

    }

    /**
     * Written only through setIsHostLeave and read only in onBuffer.
     */
    private boolean isHostLeave = false;

    public void setIsHostLeave(boolean isHostLeave) {
        this.isHostLeave = isHostLeave;
        // Setting true also hides the loading layout at once; setting false changes no visibility
        // until the next buffer or play event.
        if (this.isHostLeave && mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
    }
}
