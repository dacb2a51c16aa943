/*
 * Adapts RecyclerViewLayout to the smart listener interfaces. It exposes the inner RecyclerView
 * and accepts a typed adapter. It wraps a SmartRecyclerDataLoadListener in a
 * RecyclerDataLoadListener, so the base layout's load requests reach the smart listener with this
 * layout passed as the SmartRecyclerListener.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * RecyclerViewLayout for typed (smart) adapters: same pull-to-refresh and load-more, with the data
 * requests going to a SmartRecyclerDataLoadListener.
 */
public class SmartRecyclerViewLayout extends RecyclerViewLayout implements SmartRecyclerListener {

    public SmartRecyclerViewLayout(Context context) {
        super(context);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView getRecyclerView() {
        // Only renames getRecyclerview for callers that expect this spelling.
        return getRecyclerview();
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        // Hands the adapter to the base layout's attachAdapter unchanged.
        attachAdapter(adapter);
    }

    public void setSmartRecycleDataLoadListener(final SmartRecyclerDataLoadListener listener) {
        // A null listener clears the base layout's callback instead of wrapping null.
        setListLoadCall(listener == null ? null : new RecyclerDataLoadListener() {
            @Override
            public void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh) {
                // The RecyclerListener given by the base layout is dropped; the smart listener
                // always receives this layout, which implements setPullLoadEnable and showData.
                listener.onLoadMore(SmartRecyclerViewLayout.this, isRefresh);
            }
        });
    }

    /** Background of the list itself (0 = transparent). */
    public void setViewBackGround(int color) {
        // Colours the inner RecyclerView, not this layout.
        getRecyclerview().setBackgroundColor(color);
    }
}
