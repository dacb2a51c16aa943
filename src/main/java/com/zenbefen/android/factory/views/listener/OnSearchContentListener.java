/*
 * A single no-argument callback, invoked on the retry tap described below.
 */
package com.zenbefen.android.factory.views.listener;

/**
 * Tap on the retry button of an empty search result.
 */
public interface OnSearchContentListener {
    void setOnSearchContentListener();
}
