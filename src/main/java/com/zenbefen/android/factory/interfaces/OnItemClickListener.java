/*
 * The bean arrives typed as Object, so the implementer must cast it to the type it expects.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Item click of the mixed-list adapters; the clicked item's bean is handed over.
 */
public interface OnItemClickListener {
    void setOnItemClickListener(Object obj);
}
