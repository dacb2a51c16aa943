/*
 * Offers two outcomes: loadSuccess with an untyped Object that the receiver must cast, or
 * loadFailure with no error detail.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Result of a detail/list load: the data (a JSON string) and whether it came from the local cache.
 */
public interface IDataRequestListener {
    void loadSuccess(Object object, boolean responseFromCache);

    void loadFailure();
}
