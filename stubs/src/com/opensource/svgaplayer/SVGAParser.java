package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for SVGAPlayer's SVGAParser. The SVGA decoder is not here, so every parse ends,
 * asynchronously on the main thread like the real one, in onError.
 */
public class SVGAParser {

    private static final String TAG = "SVGAParser";
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final String assetName, final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "no SVGA decoder here, " + assetName + " not parsed");
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
