/*
 * Wraps Glide behind many loadingImg overloads that all lead into load, or into a bitmap-only
 * path, after filling in zeros for placeholder, size and corner radius. Every path first asks
 * manager for a RequestManager, which is null for a missing context or a finishing or destroyed
 * activity, so late calls do nothing. Load maps, given as a Map or as the JSON text that
 * setImageLoadMap builds, are decoded into the same arguments, with parseSize and toInt turning
 * malformed values into zeros. The same zero rule runs through options: a size applies only when
 * both sides are positive, and a placeholder only when it is positive.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.inter.LoadingImageListener;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Loads images into views through Glide: from a URL, a file or a resource, with an optional
 * placeholder (shown while loading and on failure), target size, rounded corners, and an optional
 * listener that gets the decoded Bitmap.
 * <p>
 * Besides plain arguments, a load can be described by an "image load map": IMAGE_URL (String),
 * PLEASE_HOLDER (Integer drawable id), WIDTH_HEIGHT ("w,h" target size) and ORIGINAL_WIDTH_HEIGHT
 * ("w,h" of the original). setImageLoadMap gives the same description as a JSON string.
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";

    /**
     * Keys shared by the Map form, the JSON text from setImageLoadMap and parseLoadMap; renaming
     * one breaks load maps already built.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    public static final String WIDTH_HEIGHT = "width_height";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    /** Boolean map entries: keep the original aspect (fit width only), crop to a circle. */
    private static final String FIT_WIDTH = "fit_width";
    private static final String CIRCLE = "circle";

    /** Placeholders: small and large default pictures, and the default avatar. */
    public static int loading_50 = R.drawable.default_logo_50;
    public static int loading_400 = R.drawable.default_logo_loading_400;
    public static int default_avatar = R.drawable.user_icon_info_avatar_default;

    // ---- plain loads ----

    public static void loadingImg(Context context, String url, ImageView imageView) {
        // Zeros mean no placeholder, no size override and no rounding, since options skips each
        // zero.
        load(context, url, imageView, 0, 0, 0, 0, false, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder) {
        load(context, url, imageView, placeHolder, 0, 0, 0, false, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        load(context, url, imageView, 0, width, height, 0, false, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder, int width,
                                  int height) {
        load(context, url, imageView, placeHolder, width, height, 0, false, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder,
                                  LoadingImageListener listener, int width, int height) {
        load(context, url, imageView, placeHolder, width, height, 0, false, listener);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, LoadingImageListener listener,
                                  int width, int height) {
        load(context, url, imageView, 0, width, height, 0, false, listener);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeHolder) {
        load(context, file, imageView, placeHolder, 0, 0, 0, false, null);
    }

    public static void loadingImg(Context context, int resId, ImageView imageView, int placeHolder) {
        load(context, resId, imageView, placeHolder, 0, 0, 0, false, null);
    }

    /** Loads only the bitmap and hands it to the listener. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        // With no override, the CustomTarget's default size, the original size, applies.
        loadingImg(context, url, listener, 0, 0);
    }

    public static void loadingImg(Context context, String url, final LoadingImageListener listener, int width,
                                  int height) {
        // Unlike load, there is no view here, so an empty URL only reports a failure to the
        // listener.
        RequestManager manager = manager(context);
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        RequestBuilder<Bitmap> builder = manager.asBitmap().load(url);
        if (width > 0 && height > 0) {
            // The override applies only when both sides are positive; a single known side is
            // ignored.
            builder = builder.override(width, height);
        }
        // The bitmap is delivered outside any view; onLoadCleared is empty, so nothing is told
        // when Glide releases the bitmap.
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    // ---- loads described by an image load map ----

    public static void loadingImg(Context context, ImageView imageView, Map<String, ?> options,
                                  LoadingImageListener listener) {
        loadingImg(context, imageView, options, false, listener);
    }

    /**
     * @param fitWidth true: a target height of 0 keeps the original aspect at the target width
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, ?> options, boolean fitWidth,
                                  LoadingImageListener listener) {
        if (options == null) {
            return;
        }
        Object url = options.get(IMAGE_URL);
        // An Integer, or a numeric string, becomes the drawable id; anything else gives 0, meaning
        // no placeholder.
        int placeHolder = toInt(options.get(PLEASE_HOLDER));
        int[] size = parseSize(options.get(WIDTH_HEIGHT));
        int[] original = parseSize(options.get(ORIGINAL_WIDTH_HEIGHT));
        int width = size[0];
        int height = size[1];
        // Height is derived only when it is 0, the width is positive and both original sides are
        // known.
        if ((fitWidth || Boolean.TRUE.equals(options.get(FIT_WIDTH))) && width > 0 && height == 0
                && original[0] > 0 && original[1] > 0) {
            // Integer division: width 300 with an original of 640 by 480 gives 300 * 480 / 640 =
            // 225.
            height = width * original[1] / original[0];
        }
        boolean circle = Boolean.TRUE.equals(options.get(CIRCLE));
        // Radius is always 0 here; a missing URL becomes the empty string, which load treats as a
        // failure and answers with the placeholder.
        load(context, url == null ? "" : String.valueOf(url), imageView, placeHolder, width, height, 0, circle,
                listener);
    }

    /** Same as the map form, with the map given as the string setImageLoadMap returns. */
    public static void loadingImg(Context context, ImageView imageView, String imageLoadMap,
                                  LoadingImageListener listener) {
        // Text that is not JSON is taken as a plain URL by parseLoadMap, so a bare URL also works
        // here.
        loadingImg(context, imageView, parseLoadMap(imageLoadMap), listener);
    }

    public static String setImageLoadMap(String url, int placeHolder, int width, int height, int originalWidth,
                                         int originalHeight) {
        // The short form sets both circle and fitWidth to false.
        return setImageLoadMap(url, placeHolder, false, false, width, height, originalWidth, originalHeight);
    }

    /**
     * @param circle   crop the picture to a circle
     * @param fitWidth keep the original aspect at the target width
     */
    public static String setImageLoadMap(String url, int placeHolder, boolean circle, boolean fitWidth, int width,
                                         int height, int originalWidth, int originalHeight) {
        JSONObject map = new JSONObject();
        try {
            map.put(IMAGE_URL, url == null ? "" : url);
            map.put(PLEASE_HOLDER, placeHolder);
            // Sizes are stored as w,h text, e.g. 300,0, which parseSize splits back; a 0 height
            // lets the reader derive it from the original aspect.
            map.put(WIDTH_HEIGHT, width + "," + height);
            map.put(ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
            map.put(CIRCLE, circle);
            map.put(FIT_WIDTH, fitWidth);
        } catch (Exception e) {
            Log.w(TAG, "setImageLoadMap", e);
        }
        return map.toString();
    }

    /**
     * URL to fetch for the given target size. Accepts a plain URL or an image load map string.
     */
    public static String getImageUrlByWidthHeight(String urlOrLoadMap, int width, int height) {
        // Text starting with a brace, after leading spaces, is read as a load map.
        if (urlOrLoadMap != null && urlOrLoadMap.trim().startsWith("{")) {
            return getImageUrlByWidthHeight(parseLoadMap(urlOrLoadMap), width, height);
        }
        if (TextUtils.isEmpty(urlOrLoadMap)) {
            return "";
        }
        // Rewriting the URL for the size is left to Util.getImageUrlByWidthHeight.
        return Util.getImageUrlByWidthHeight(urlOrLoadMap, width, height);
    }

    public static String getImageUrlByWidthHeight(Map<String, ?> options, int width, int height) {
        if (options == null || options.get(IMAGE_URL) == null) {
            return "";
        }
        // String.valueOf keeps URLs stored as non-string values usable.
        String url = String.valueOf(options.get(IMAGE_URL));
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // If either requested side is not positive, both sides come from the map's WIDTH_HEIGHT,
        // which may itself give 0 and 0.
        if (width <= 0 || height <= 0) {
            int[] size = parseSize(options.get(WIDTH_HEIGHT));
            width = size[0];
            height = size[1];
        }
        return Util.getImageUrlByWidthHeight(url, width, height);
    }

    // ---- special loads ----

    /** Rounded-corner picture; radius in px, 0 for square corners. */
    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          int radius, int placeHolder) {
        // circle is passed as false, so radius drives RoundedCorners and 0 leaves the corners
        // square.
        load(context, url, imageView, placeHolder, width, height, radius, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width,
                                             int height) {
        loadingImgWithOutAnim(context, url, imageView, 0, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeHolder,
                                             int width, int height) {
        RequestManager manager = manager(context);
        if (manager == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows the placeholder at once, without starting a request.
            showPlaceHolder(imageView, placeHolder);
            return;
        }
        // dontAnimate turns off Glide's transition when the image appears.
        RequestBuilder<Drawable> builder = manager.load(url).dontAnimate();
        if (placeHolder != 0) {
            // The same drawable is shown while loading and on error.
            builder = builder.placeholder(placeHolder).error(placeHolder);
        }
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        builder.into(imageView);
    }

    /** Animated PNG from a drawable resource. */
    public static void loadingApngImage(Context context, ImageView imageView, int resId) {
        if (context == null || imageView == null) {
            return;
        }
        // Set directly on the view; Glide takes no part in APNG loads.
        imageView.setImageDrawable(APNGDrawable.fromResource(context, resId));
    }

    /** Empties Glide's memory cache (on the main thread) and its disk cache (off it). */
    public static void clearImageCache(final Context context) {
        if (context == null) {
            return;
        }
        // The application context ties the cache clearing to no particular activity's lifetime.
        final Context app = context.getApplicationContext();
        Runnable clearMemory = new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearMemory();
            }
        };
        Runnable clearDisk = new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        };
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so each branch
        // runs one part on the current thread and moves the other.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearMemory.run();
            new Thread(clearDisk).start();
        } else {
            new Handler(Looper.getMainLooper()).post(clearMemory);
            // On a background caller this blocks until the disk cache is emptied.
            clearDisk.run();
        }
    }

    // ---- internals ----

    /** Null when the context is gone (no context, or a destroyed activity). */
    private static RequestManager manager(Context context) {
        if (context == null) {
            return null;
        }
        // Glide.with throws for a destroyed activity, so the state is checked first and null is
        // returned quietly.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // Any IllegalArgumentException that Glide.with still throws also ends in null, after a
        // warning.
        try {
            return Glide.with(context);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no image loader for " + context, e);
            return null;
        }
    }

    private static void showPlaceHolder(ImageView imageView, int placeHolder) {
        // Zero or negative ids are ignored, so the view keeps its current image.
        if (imageView != null && placeHolder > 0) {
            imageView.setImageResource(placeHolder);
        }
    }

    /**
     * @param model  URL string, File or drawable id
     * @param radius rounded corners in px, 0 for none
     */
    private static void load(Context context, Object model, ImageView imageView, int placeHolder, int width,
                             int height, int radius, boolean circle, final LoadingImageListener listener) {
        RequestManager manager = manager(context);
        if (manager == null || imageView == null) {
            return;
        }
        // A null model or an empty string never reaches Glide: the placeholder is set directly and
        // the listener hears a failure.
        if (model == null || (model instanceof String && TextUtils.isEmpty((String) model))) {
            showPlaceHolder(imageView, placeHolder);
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        if (listener != null) {
            // With a listener the load is decoded as a Bitmap so it can be handed over; without
            // one the Drawable load is used.
            RequestBuilder<Bitmap> builder = manager.asBitmap().load(model);
            builder = options(builder, placeHolder, width, height, radius, circle);
            builder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object m, @NonNull Target<Bitmap> target,
                                            boolean isFirstResource) {
                    listener.onLoadFailed();
                    // Returning false lets Glide go on and show the error placeholder in the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object m, Target<Bitmap> target,
                                               @NonNull DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    // Returning false lets Glide still set the bitmap on the view after the
                    // listener runs.
                    return false;
                }
            }).into(imageView);
        } else {
            RequestBuilder<Drawable> builder = manager.load(model);
            options(builder, placeHolder, width, height, radius, circle).into(imageView);
        }
    }

    private static <T> RequestBuilder<T> options(RequestBuilder<T> builder, int placeHolder, int width, int height,
                                                 int radius, boolean circle) {
        if (placeHolder > 0) {
            builder = builder.placeholder(placeHolder).error(placeHolder);
        }
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        // circle takes priority over radius, so the two transformations never apply together.
        if (circle) {
            builder = builder.circleCrop();
        } else if (radius > 0) {
            builder = builder.transform(new RoundedCorners(radius));
        }
        return builder;
    }

    private static Map<String, Object> parseLoadMap(String imageLoadMap) {
        Map<String, Object> map = new java.util.HashMap<>();
        // Empty text gives an empty map, which the map loader then treats as a missing URL.
        if (TextUtils.isEmpty(imageLoadMap)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(imageLoadMap);
            // optString, optInt and optBoolean fill absent keys with empty text, 0 or false
            // instead of failing.
            map.put(IMAGE_URL, object.optString(IMAGE_URL));
            map.put(PLEASE_HOLDER, object.optInt(PLEASE_HOLDER));
            map.put(WIDTH_HEIGHT, object.optString(WIDTH_HEIGHT));
            map.put(ORIGINAL_WIDTH_HEIGHT, object.optString(ORIGINAL_WIDTH_HEIGHT));
            map.put(CIRCLE, object.optBoolean(CIRCLE));
            map.put(FIT_WIDTH, object.optBoolean(FIT_WIDTH));
        } catch (Exception e) {
            // not a load map: take it as a plain URL
            map.put(IMAGE_URL, imageLoadMap);
        }
        return map;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Whitespace is trimmed, so a value of 300 with a leading space gives 300, while abc
            // or 3.5 gives 0.
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "w,h" to {w, h}; {0, 0} when missing or malformed. */
    private static int[] parseSize(Object value) {
        int[] size = new int[]{0, 0};
        if (value == null) {
            return size;
        }
        String[] parts = String.valueOf(value).split(",");
        // Exactly two parts are needed: 300 or 300,200,1 give {0, 0}, and 300, with a trailing
        // comma also does, because split drops the trailing empty part; ,200 gives {0, 200}.
        if (parts.length == 2) {
            size[0] = toInt(parts[0]);
            size[1] = toInt(parts[1]);
        }
        return size;
    }
}
