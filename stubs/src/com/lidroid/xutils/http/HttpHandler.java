package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's HttpHandler: the handle of one download, holding the request callback
 * it reports to, and the download State (stored by the app as an int).
 */
public class HttpHandler<T> {

    private final Object requestCallBack;

    public HttpHandler(Object requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    public Object getRequestCallBack() {
        return requestCallBack;
    }

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS;

        /**
         * The stored int is the constant's position (0 = WAITING ... 5 = SUCCESS). A value outside
         * that range is read as FAILURE, so an unreadable record never counts as finished.
         */
        public static State valueOf(int value) {
            State[] all = values();
            return value >= 0 && value < all.length ? all[value] : FAILURE;
        }
    }
}
