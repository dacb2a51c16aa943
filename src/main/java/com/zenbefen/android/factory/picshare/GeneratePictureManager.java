/*
 * Renders a view into an ARGB_8888 bitmap. Unless only the bitmap is wanted or no save path is
 * set, it then writes the bitmap as a PNG on a new background thread before reporting. The single
 * shared instance holds one save path that every later generate call reads, so a path set for one
 * caller applies to all callers until it is changed. Every outcome, including a drawing failure,
 * ends in exactly one listener call, routed through deliver to the main thread.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Draws a (possibly detached) view into a bitmap, e.g. the picture-share card, and optionally
 * writes it as PNG to the path set by setSavePath. The listener is always called on the main
 * thread.
 */
public class GeneratePictureManager {
    private static final String TAG = "GeneratePicture";
    /**
     * Created on first getInstance call. The synchronized accessor keeps two threads from each
     * creating one.
     */
    private static GeneratePictureManager instance;

    /**
     * Carries listener calls from the save thread back to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty means no file is written. setSavePath maps null to empty, so TextUtils.isEmpty is the
     * only check generate needs.
     */
    private String savePath = "";

    public interface OnGenerateListener {
        void onGenerateFinished(Throwable throwable, Bitmap bitmap, String picPath);
    }

    public static synchronized GeneratePictureManager getInstance() {
        if (instance == null) {
            instance = new GeneratePictureManager();
        }
        return instance;
    }

    public GeneratePictureManager setSavePath(String savePath) {
        // Returns the same instance, so a call can be chained straight into generate.
        this.savePath = savePath == null ? "" : savePath;
        return this;
    }

    /**
     * @param onlyBitmap true: only the bitmap is made and no file is written
     */
    public void generate(View view, final OnGenerateListener listener, boolean onlyBitmap) {
        // The path is read once, so a setSavePath call made while the background save runs cannot
        // change which file this run writes or reports.
        final String path = savePath;
        final Bitmap bitmap;
        try {
            bitmap = drawView(view);
        } catch (Throwable t) {
            // A drawing failure is reported with a null bitmap but with the save path, so the
            // listener can tell which request failed.
            Log.e(TAG, "generate failed", t);
            deliver(listener, t, null, path);
            return;
        }
        // With onlyBitmap the reported path is empty even when a save path is set. With an empty
        // save path the bitmap is still delivered, with no error.
        if (onlyBitmap || TextUtils.isEmpty(path)) {
            deliver(listener, null, bitmap, onlyBitmap ? "" : path);
            return;
        }
        // Only the file writing runs off the calling thread; the bitmap was already drawn above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    File file = new File(path);
                    File dir = file.getParentFile();
                    // Creates missing parent folders. The result of mkdirs is not checked, so a
                    // failure there surfaces as the FileOutputStream exception below.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (Throwable t) {
                    // The error is delivered together with the already drawn bitmap, so the
                    // listener still gets the image when only the save failed.
                    Log.e(TAG, "saving " + path + " failed", t);
                    error = t;
                }
                deliver(listener, error, bitmap, path);
            }
        }).start();
    }

    /**
     * A view without a size (not laid out yet) is measured at screen width and its own height.
     */
    private Bitmap drawView(View view) {
        // A detached view has width 0. It is measured at exactly the screen width, with its height
        // left UNSPECIFIED so it takes its natural height, then laid out at 0,0 so getWidth and
        // getHeight return the measured size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Views that still measure to zero, such as empty content, fail here instead of passing a
        // zero size to createBitmap.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IllegalStateException("view has no size");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void deliver(final OnGenerateListener listener, final Throwable error, final Bitmap bitmap, final String path) {
        if (listener == null) {
            return;
        }
        // On the main thread the listener runs at once, before generate returns. From the save
        // thread the call is posted instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onGenerateFinished(error, bitmap, path);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGenerateFinished(error, bitmap, path);
            }
        });
    }
}
