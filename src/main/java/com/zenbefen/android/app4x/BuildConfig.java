package com.zenbefen.android.app4x;

public final class BuildConfig {
    /** Debug switches (logging, debug toasts) of the app; off in this build. */
    public static final boolean DEBUG_MODE = false;
}
