package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's CacheMode: the one mode the app sets.
 */
public enum CacheMode {
    /**
     * Only NO_CACHE here; OkGo also has modes such as DEFAULT and FIRST_CACHE_THEN_REQUEST.
     */
    NO_CACHE
}
