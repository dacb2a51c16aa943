/*
 * Single-method callback through which a chosen font size is passed on to whoever shows the text.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Told by the font panel which font size the reader picked.
 */
public interface INewsDetailCallBack {
    void setFontSize(int fontSize);
}
