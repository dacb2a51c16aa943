/*
 * A single callback; location is an index into the list the implementer holds.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Asks the adapter to drop the item at the given list index.
 */
public interface OnItemRemoveListener {
    void removeItem(int location);
}
