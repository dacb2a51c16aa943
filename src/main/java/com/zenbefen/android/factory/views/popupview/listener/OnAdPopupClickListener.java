/*
 * Implemented by the popup owner; AdPopupViewBase passes it the ad link on tap.
 */
package com.zenbefen.android.factory.views.popupview.listener;

import android.view.View;

/**
 * Taps on an ad popup: the ad itself (with its link) or closing it.
 */
public interface OnAdPopupClickListener {
    void open(String link, View target);

    void close();
}
