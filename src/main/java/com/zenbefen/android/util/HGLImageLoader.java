package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenbefen.android.inter.LoadingImageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain image loading: the bytes are fetched on a background thread (http(s) through OkHttp,
 * file paths, content:// URIs), decoded with BitmapFactory, kept in a small memory cache, and set
 * on the main thread. A view that was given another URL in the meantime is left alone. GIFs are
 * shown as their first frame.
 */
public class HGLImageLoader {

    private static final String TAG = "HGLImageLoader";
    private static final String CACHE_DIR = "image_cache";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static OkHttpClient client;

    /**
     * The folder name of the image cache under the app's storage path.
     */
    public static String getCacheDir() {
        return CACHE_DIR;
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, 0, 0, 0, null);
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        load(context, url, null, 0, 0, 0, 0, listener);
    }

    public static void loadingGifImg(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void loadingGifImg(Context context, int resId, ImageView imageView, int placeholder) {
        loadingGifImg(context, resId, imageView);
    }

    public static void loadingGifImg(Context context, String url, ImageView imageView, int width, int height,
                                     int placeholder, int errorRes, LoadingImageListener listener) {
        load(context, url, imageView, width, height, placeholder, errorRes, listener);
    }

    private static void load(final Context context, final String url, final ImageView imageView, final int width,
                             final int height, int placeholder, final int errorRes, final LoadingImageListener listener) {
        if (imageView != null) {
            imageView.setTag(R.id.hgl_image_url, url);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
        }
        if (TextUtils.isEmpty(url)) {
            deliver(imageView, url, null, errorRes, listener);
            return;
        }
        Bitmap cached = CACHE.get(key(url, width, height));
        if (cached != null) {
            deliver(imageView, url, cached, errorRes, listener);
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] bytes = fetch(appContext, url);
                    bitmap = decode(bytes, width, height);
                    if (bitmap != null) {
                        CACHE.put(key(url, width, height), bitmap);
                    }
                } catch (IOException | RuntimeException e) {
                    LogUtil.d(TAG, "load failed " + url + ": " + e);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(imageView, url, result, errorRes, listener);
                    }
                });
            }
        });
    }

    private static void deliver(ImageView imageView, String url, Bitmap bitmap, int errorRes, LoadingImageListener listener) {
        if (imageView != null) {
            Object tag = imageView.getTag(R.id.hgl_image_url);
            boolean stillWanted = tag == null ? url == null : tag.equals(url);
            if (stillWanted) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (errorRes != 0) {
                    imageView.setImageResource(errorRes);
                }
            }
        }
        if (listener != null) {
            if (bitmap != null) {
                listener.onResourceReady(bitmap);
            } else {
                listener.onLoadFailed();
            }
        }
    }

    private static String key(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    private static byte[] fetch(Context context, String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request request = new Request.Builder().url(url).build();
            try (Response response = getClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().bytes();
            }
        }
        InputStream in;
        if (url.startsWith("content://") || url.startsWith("android.resource://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(url));
        } else {
            in = new FileInputStream(new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url));
        }
        if (in == null) {
            throw new IOException("cannot open " + url);
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Decodes, sampled down when a target size is given and the image is at least twice as big.
     */
    private static Bitmap decode(byte[] bytes, int width, int height) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
