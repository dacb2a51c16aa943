/*
 * onComment receives the item's bean; onShare carries no argument.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ShortVideo9Bean;

/**
 * Comment and share taps on a short-video item.
 */
public interface ShortVideo9ActionListener {
    void onComment(ShortVideo9Bean shortVideoBean);

    void onShare();
}
