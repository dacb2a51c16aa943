/*
 * Sets out a list video player in three groups of methods. Setup: setParent or setFragmentParent,
 * initVideoView and setPlayInfo. Following the playing row: startMoveFloatContainer and
 * moveFloatContainer. Lifecycle calls forwarded from the host: onResume, onPause, onStop,
 * onDestroy and onConfigurationChanged. getScrollListener and getResetHeaderListener give the list
 * the hooks through which its scroll and header-reset events reach the player.
 */
package com.zenbefen.android.factory.list;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * A video player that floats over a list and follows the row it plays while the list scrolls.
 */
public interface IListVideoPlayer {
    void setIsBaseCardItemView(boolean isBaseCardItemView);

    void initVideoView(Context context, Map<String, String> module_data, int videoWidth, int videoheight);

    /**
     * fromClickPlay tells whether the move starts because of a tap on play.
     */
    void startMoveFloatContainer(View currentPlayArea, boolean fromClickPlay);

    void moveFloatContainer(int yDistance);

    VideoPlayerBase getVideoPlayer();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void setParent(ViewGroup floatContainer);

    void setFragmentParent(SystemBarTintManager tintManager, View rootView);

    void setPlayInfo(ListVideoBean bean, String sign);

    void showLoading();

    BaseListVideoPlayer.IListScrollListener getScrollListener();

    XListView.ResetListHeaderListener getResetHeaderListener();

    void onConfigurationChanged(Configuration newConfig);
}
