/*
 * Narrow view of the layout for loaders: only turning further loading on or off and showing loaded
 * data.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * What a data loader may do with the smart list that asked it for data.
 */
public interface SmartRecyclerListener {
    void setPullLoadEnable(boolean enable);

    void showData(boolean isRefresh);
}
