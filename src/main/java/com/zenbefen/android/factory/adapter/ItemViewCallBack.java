package com.zenbefen.android.factory.adapter;

/**
 * Callback a list adapter can be given for its item views. DataListAdapter keeps it; no call is
 * made through it yet.
 */
public interface ItemViewCallBack {
}
