/*
 * Contract between a list adapter and a post row: config and sizes are set once, views are looked
 * up into a shared holder, and then each bind fills in the data before wiring the taps.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.CommunityDataBean;

import android.view.View;

import java.util.Map;

/**
 * What an adapter asks of a community post row, in call order: setModuleData, setImageSize,
 * initView, then setData and setListener for each post shown.
 */
public interface CommunityBaseItemI {
    /**
     * Config of the module as string pairs, given first so the later size and view steps can read
     * it.
     */
    void setModuleData(Map<String, String> module_data);

    void setImageSize();

    /** showIndexpic: whether the forum label of the post is shown. */
    void initView(CommunityItemViewHolder holder, View view, boolean showIndexpic);

    void setData(CommunityItemViewHolder holder, CommunityDataBean bean);

    /** forumClick: whether a tap on the forum label opens the forum. */
    void setListener(CommunityItemViewHolder holder, CommunityDataBean bean, boolean forumClick);
}
