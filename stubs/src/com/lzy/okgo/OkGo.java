package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's global setup: one shared instance that holds the application, the OkHttp
 * client the app built (with its cookie jar, timeouts and logging interceptor) and the default
 * cache mode, cache time and retry count. The tree makes no request through OkGo.
 */
public class OkGo {

    private static OkGo instance;

    private Application context;
    private OkHttpClient okHttpClient;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount;

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /**
     * Accepts null here; OkGo itself throws on a null client.
     */
    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public OkGo setCacheTime(long time) {
        // -1 means cached entries never expire.
        cacheTime = time;
        return this;
    }

    /**
     * Takes any count here; OkGo itself rejects a negative one with IllegalArgumentException.
     */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }
}
