/*
 * A single callback with no argument, so the listener learns only that the step has ended.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Told once the welcome ad has been parsed (and its files fetched), whatever the outcome.
 */
public interface AdDownLoadListener {
    void onNext();
}
