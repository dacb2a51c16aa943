/*
 * Lets a loader fill the list's adapter and then switch the list's state: data, empty or failure.
 * It can also allow or stop further paging and end the refresh indicator.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * What a data loader may do with the list that asked it for data.
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    void setPullLoadEnable(boolean enable);

    void showData(boolean isRefresh);

    void showEmpty();

    void showFailure();

    void stopRefresh();
}
