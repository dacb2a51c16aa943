package com.zenbefen.android.factory.smartrefresh.api;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.smartrefresh.internal.InternalAbstract;

/**
 * What a header or footer may ask of the layout that hosts it.
 */
public interface RefreshKernel {
    /** Paint the area behind the given header or footer with this colour. */
    void requestDrawBackgroundFor(@NonNull InternalAbstract component, int backgroundColor);
}
