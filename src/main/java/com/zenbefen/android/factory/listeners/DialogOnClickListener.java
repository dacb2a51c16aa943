/*
 * A single callback that receives the tapped row's position.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Which row of a list dialog was tapped.
 */
public interface DialogOnClickListener {
    void onDialogClick(int position);
}
