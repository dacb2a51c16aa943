/*
 * Only doNext() is abstract, so the type can be implemented as a lambda. The three overloads
 * default to empty bodies, so a bean or string handed over reaches the implementer only when that
 * overload is overridden.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.bean.CustomAdBean;

/**
 * "Go on" callback. doNext() is the plain step; the overloads hand over a result and do nothing
 * unless the implementer overrides them.
 */
public interface DoNextListener {
    void doNext();

    /** Content-update notification of a column. */
    default void doNext(ContentNotifyBean bean) {
    }

    /** Parsed custom ad. */
    default void doNext(CustomAdBean bean) {
    }

    /** A plain value, e.g. the duration of the prepared welcome video in ms. */
    default void doNext(String value) {
    }
}
