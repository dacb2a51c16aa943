package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Stand-in for WsManager: one WebSocket connection to wsUrl through the given OkHttp client.
 * Events go to the WsStatusListener on the main thread. When needReconnect is set, a failed
 * connection is tried again after a delay that grows with each attempt (5 s more each time, at
 * most 60 s), until stopConnect. sendMessage sends only while connected.
 */
public class WsManager {

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int RECONNECT = 3;
    private static final long RECONNECT_STEP_MS = 5000;
    private static final long RECONNECT_MAX_MS = 60000;
    private static final int CLOSE_NORMAL = 1000;

    /**
     * The context is kept but never read, so connect does not check the network first, unlike
     * WsManager, which skips the attempt and stays disconnected when no network is available.
     */
    private final Context context;
    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WsStatusListener listener;
    private WebSocket webSocket;
    private int status = DISCONNECTED;
    private boolean manualClose;
    private int reconnectCount;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private WsManager(Builder builder) {
        context = builder.context;
        client = builder.client != null ? builder.client : new OkHttpClient();
        wsUrl = builder.wsUrl;
        needReconnect = builder.needReconnect;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isWsConnected() {
        return status == CONNECTED;
    }

    public void startConnect() {
        synchronized (this) {
            manualClose = false;
        }
        connect();
    }

    public void stopConnect() {
        WebSocket socket;
        synchronized (this) {
            manualClose = true;
            mainHandler.removeCallbacks(reconnectRunnable);
            socket = webSocket;
            webSocket = null;
            status = DISCONNECTED;
        }
        if (socket != null) {
            socket.close(CLOSE_NORMAL, "normal close");
        }
    }

    public synchronized boolean sendMessage(String message) {
        return status == CONNECTED && webSocket != null && webSocket.send(message);
    }

    private void connect() {
        synchronized (this) {
            if (manualClose || status == CONNECTED || status == CONNECTING) {
                return;
            }
            status = CONNECTING;
            Request request;
            try {
                request = new Request.Builder().url(wsUrl).build();
            } catch (RuntimeException e) {
                // wsUrl is not a URL OkHttp accepts.
                status = DISCONNECTED;
                deliverFailure(e, null);
                return;
            }
            // Set while holding the lock, so the listener's first event sees the current socket.
            webSocket = client.newWebSocket(request, new SocketListener());
        }
    }

    private void deliverFailure(final Throwable t, final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(t, response);
                }
            }
        });
    }

    private synchronized void tryReconnect() {
        if (!needReconnect || manualClose) {
            return;
        }
        status = RECONNECT;
        reconnectCount++;
        long delay = Math.min(reconnectCount * RECONNECT_STEP_MS, RECONNECT_MAX_MS);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReconnect();
                }
            }
        });
        mainHandler.postDelayed(reconnectRunnable, delay);
    }

    /**
     * Ignores events from a socket that is no longer the current one (closed by stopConnect or
     * replaced by a reconnect).
     */
    private class SocketListener extends WebSocketListener {

        private boolean isCurrent(WebSocket socket) {
            synchronized (WsManager.this) {
                return socket == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket socket, final Response response) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                status = CONNECTED;
                reconnectCount = 0;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onOpen(response);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            if (!isCurrent(socket)) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final ByteString bytes) {
            if (!isCurrent(socket)) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMessage(bytes);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, final int code, final String reason) {
            if (!isCurrent(socket)) {
                return;
            }
            // Answers the server's close so the connection can end.
            socket.close(CLOSE_NORMAL, null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClosing(code, reason);
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket socket, final int code, final String reason) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                webSocket = null;
                status = DISCONNECTED;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClosed(code, reason);
                    }
                }
            });
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                webSocket = null;
                status = DISCONNECTED;
            }
            deliverFailure(t, response);
            tryReconnect();
        }
    }

    public static class Builder {
        private final Context context;
        private OkHttpClient client;
        private String wsUrl;
        private boolean needReconnect = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
