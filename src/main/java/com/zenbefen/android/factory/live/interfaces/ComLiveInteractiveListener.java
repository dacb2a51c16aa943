/*
 * Callbacks the live programme list uses to drive its host: one sets the title pair, and two
 * overloads start playback.
 */
package com.zenbefen.android.factory.live.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * What the programme list of a live channel asks its host screen to do.
 */
public interface ComLiveInteractiveListener {
    void setProgramText(String channelName, String programName);

    /**
     * Takes the stream address, zhiPlay and the rate variants separately, while the overload below
     * passes one PlayBean instead.
     */
    void loadVideoHandler(String m3u8, String zhiPlay, ArrayList<VideoRateBean> channelStream);

    void loadVideoHandler(PlayBean playBean);
}
