/*
 * Callback contract through which a detail screen's bottom bar hands each button tap to its host
 * screen; onDanmuAction also carries the toggle's new state.
 */
package com.zenbefen.android.factory.util;

/**
 * Buttons of the bottom bar of a detail screen.
 */
public interface MixBottomLayoutListener {
    void onCommentAction();

    void goCommentList();

    void onShareAction();

    void onFaverAction();

    void onSupportAction();

    void onDownloadPicAction();

    void onDanmuAction(boolean isOpen);
}
