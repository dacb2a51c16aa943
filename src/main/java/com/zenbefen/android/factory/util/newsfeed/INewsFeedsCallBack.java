/*
 * Two-method callback that the news-feed bridge hands to the SDK for detail requests.
 */
package com.zenbefen.android.factory.util.newsfeed;

/**
 * Result of a news-feed SDK request: the response JSON or the error text.
 */
public interface INewsFeedsCallBack {
    void onResponseSuccess(String responseInfo);

    void onResponseError(String errorInfo);
}
