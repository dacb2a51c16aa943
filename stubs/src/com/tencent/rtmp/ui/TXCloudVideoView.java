package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for LiteAV's TXCloudVideoView: the view a player renders into or a pusher previews
 * the camera in. No video engine runs here, so it stays empty.
 */
public class TXCloudVideoView extends FrameLayout {

    private boolean logDisabled;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void disableLog(boolean disable) {
        logDisabled = disable;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
