package com.zenbefen.android.factory.smartrefresh.api;

/**
 * The pull-to-refresh layout that hosts a header and a footer.
 */
public interface RefreshLayout {
}
