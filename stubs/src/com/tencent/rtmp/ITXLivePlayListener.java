package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for LiteAV's ITXLivePlayListener: events and network status of a live player.
 */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
