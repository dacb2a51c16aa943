/*
 * Shows NewsDetailBean items in the video_detail11_like_item layout and leaves title, picture and
 * the opening tap to VideoDetailStyle11TVProgramAdapter.bind. Unlike the programme strip, no
 * listener is set afterwards, so a tap here navigates through Go2Util instead of swapping the
 * programme on the page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * "You may also like" under a video: a two-column grid of programmes, shown and opened like the
 * programme strip's.
 */
public class VideoDetailStyle11TVLikeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final String sign;

    public VideoDetailStyle11TVLikeAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_detail11_like_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // Items are taken to be NewsDetailBean; sign is passed on as the fallback module for beans
        // without a module id.
        VideoDetailStyle11TVProgramAdapter.bind(mContext, sign, holder, (NewsDetailBean) items.get(position));
    }
}
