package com.zenbefen.android.factory.websocket;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131361846;

        private string() {
        }
    }
}
