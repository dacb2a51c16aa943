package com.lzf.easyfloat;

import android.app.Application;

/**
 * Stand-in for the EasyFloat floating-window library's entry point: it only remembers the
 * application it was initialised with. The tree opens no float through it.
 */
public class EasyFloat {

    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }
}
