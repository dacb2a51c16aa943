/*
 * Contract a pager view calls each time a different page becomes the selected one.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told the index of the page a pager view has switched to.
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
