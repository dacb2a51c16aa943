/*
 * Four item actions each receive the tapped item's bean; onReFrashListViewListener receives none
 * and asks for the list to be refreshed.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * Actions on a news item of the mixed list.
 */
public interface onItemViewNewsListener {
    void onReadNewsClickListener(ItemBaseBean info);

    void onConllectClickListener(ItemBaseBean info);

    void onDownloadClickListener(ItemBaseBean info);

    void onShareClickListener(ItemBaseBean info);

    void onReFrashListViewListener();
}
