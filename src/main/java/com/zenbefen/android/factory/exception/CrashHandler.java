/*
 * Process-wide crash logging kept as one lazily built instance; getInstance alone installs
 * nothing, and only init makes it the default handler for all threads.
 */
package com.zenbefen.android.factory.exception;

import android.content.Context;
import android.util.Log;

/**
 * Logs every uncaught exception with its thread, then hands it to the handler that was installed
 * before, so the process ends as it would without this class.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    /**
     * Handler that was the default before init; null when there was none, and then a crash is only
     * logged.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this is already installed keeps a second init from saving this object as
        // its own predecessor, which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName()
                + (mContext != null ? " of " + mContext.getPackageName() : ""), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
