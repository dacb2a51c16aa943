package com.zenbefen.android.factory.smartrefresh.api;

/**
 * Marks an InternalAbstract view as the header (pull down) of a refresh layout.
 */
public interface RefreshHeader {
}
