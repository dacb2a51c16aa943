/*
 * Keeps one WebSocket connection for statistics events, backed by a local store for events that
 * could not be sent. getInstance records the address in a static field, connect builds a WsManager
 * on it, and the status listener drives the rest. When the socket opens, stored rows are replayed
 * and deleted once sent; each text message carrying "k" sets up a ping task that sends a small
 * JSON object. sendEvent is the caller's entry point and falls back to the database whenever a
 * send does not succeed. connect must run before anything can be sent, and disconnect stops the
 * socket and releases the ping task.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONObject;

public class MXUCloudStatisticsUtil {
    private static MXUCloudStatisticsUtil mInstance;
    /**
     * Static, so each getInstance call replaces it; connect and sendEvent read it when they run,
     * so a new address only reaches the socket on the next connect.
     */
    private static String CLOUDSTATISTICURL;
    private WsManager wsManager;
    private Context mContext;
    /**
     * Handle of the ping task scheduled from the latest message carrying "k", kept so a newer
     * interval or disconnect can release it.
     */
    private Future<String> future;
    private static final String TAG = "MXUCloudStatisticsUtil";
    private String liveUrl;

    /**
     * The address is overwritten on every call, but the Context is only used when the instance is
     * first built; Contexts passed later are not used.
     */
    public static synchronized MXUCloudStatisticsUtil getInstance(Context mContext, String url) {
        CLOUDSTATISTICURL = url;
        if (mInstance == null) {
            mInstance = new MXUCloudStatisticsUtil(mContext);
        }

        return mInstance;
    }

    public MXUCloudStatisticsUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 需要先手动调用连接wsmanager
     */
    public void connect() {
        LogUtil.d(TAG, "开始连线..." + CLOUDSTATISTICURL);
        liveUrl = CLOUDSTATISTICURL;
        if (TextUtils.isEmpty(liveUrl) || !liveUrl.contains("ws")) {
            LogUtil.e(TAG, "请填写 websocket 有效地址！");
        } else {
            // An earlier manager is stopped first so a repeated connect leaves a single live
            // socket.
            if (wsManager != null) {
                wsManager.stopConnect();
                wsManager = null;
            }
            // OkHttp sends a protocol ping every 5 seconds and retries failed connections;
            // needReconnect lets WsManager reconnect by itself after a drop.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .pingInterval(5, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            wsManager = new WsManager.Builder(mContext)
                    .client(okHttpClient)
                    .needReconnect(true)
                    .wsUrl(liveUrl)
                    .build();
            // The listener is set before startConnect so the first onOpen reaches it and the
            // stored backlog is flushed.
            wsManager.setWsStatusListener(wsStatusListener);
            wsManager.startConnect();
        }
    }

    private WsStatusListener wsStatusListener = new WsStatusListener() {

        @Override
        public void onOpen(Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接成功");
            sendDBAllMessage();
        }

        @Override
        public void onMessage(String text) {
            LogUtil.d(TAG, "WsManager-----服务器接收新消息" + text);
            // Every text frame is checked for a ping interval; frames without one change nothing.
            scheduledPingBack(text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            LogUtil.d(TAG, "WsManager-----服务器接收新消息bytes");
        }

        @Override
        public void onReconnect() {
            LogUtil.d(TAG, "WsManager-----服务器重连接中");
        }

        @Override
        public void onClosing(int code, String reason) {
            LogUtil.d(TAG, "WsManager-----服务器连接关闭中");
        }

        @Override
        public void onClosed(int code, String reason) {
            LogUtil.d(TAG, "WsManager-----服务器连接已关闭");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接失败");
        }
    };

    /**
     * After this wsManager is null, so sendEvent stores every event until connect is called again.
     */
    public void disconnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        if (future != null) {
            // The pending ping is released here, and before a later message schedules another.
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    /**
     * Sends if possible and stores the event otherwise; the return value tells only whether it
     * went out over the socket.
     */
    public boolean sendEvent(final String json) {
        return sendEvent(json, true);
    }

    /**
     * saveto is false for replays and pings, so those are never written back to the database.
     */
    private boolean sendEvent(final String json, boolean saveto) {
        // With no address configured the event is dropped: it is neither sent nor stored.
        if (TextUtils.isEmpty(CLOUDSTATISTICURL)) {
            return false;
        }
        // An event that is not sent, whether the socket is not connected or the send fails, goes
        // to the database.
        boolean result = false;
        if (wsManager != null && wsManager.isWsConnected()) {
            LogUtil.d(TAG, "统计Json:" + json);
            result = wsManager.sendMessage(json);
            LogUtil.d(TAG, "发送状态:" + result);
        }
        if (!result && saveto) {
            StatisticsDBBean bean = new StatisticsDBBean();
            // The save time in milliseconds is the key used to delete the row after a successful
            // replay.
            bean.setSavetime(System.currentTimeMillis() + "");
            bean.setMessage(json);
            AppStatisticsUtil.getFinalDb(mContext).save(bean);
        }
        return result;
    }

    /**
     * 发送所有数据库消息
     */
    private void sendDBAllMessage() {
        // Each stored message is sent with saveto false, so a row that fails again is not
        // duplicated and simply stays for the next open.
        List<StatisticsDBBean> dbBeanList = AppStatisticsUtil.getFinalDb(mContext).findAll(StatisticsDBBean.class);
        if (dbBeanList != null && dbBeanList.size() > 0) {
            LogUtil.d(TAG, "数据库数据 :" + dbBeanList.size());
            for (int i = 0; i < dbBeanList.size(); i++) {
                boolean result = sendEvent(dbBeanList.get(i).getMessage(), false);
                if (result) {
                    String saveTime = dbBeanList.get(i).getSavetime();
                    // Deletion matches on the savetime string, so every row saved in the same
                    // millisecond is removed along with this one.
                    AppStatisticsUtil.getFinalDb(mContext)
                            .deleteByWhere(StatisticsDBBean.class, "savetime=" + "'" + saveTime + "'");
                }
            }
        }
    }

    /**
     * 启动周期性ping
     */
    private void scheduledPingBack(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            // optString gives an empty string for a missing or empty "k", so such messages
            // schedule nothing; non-JSON text or a non-numeric "k" throws and is logged below.
            if (jsonObject.has("k") && !TextUtils.isEmpty(jsonObject.optString("k"))) {
                int time = jsonObject.getInt("k");
                LogUtil.d(TAG, "WsManager-----Ping间隔：" + time);
                // A later message with "k" releases the previous task before scheduling another.
                if (future != null) {
                    ThreadPoolUtil.releaseThreadPool(future);
                }
                // The interval arrives in seconds and is converted to milliseconds for the pool,
                // e.g. {"k":30} gives 30000.
                future = ThreadPoolUtil.executeScheduledThread(new Runnable() {
                    @Override
                    public void run() {
                        // The payload wraps the JSON forms of "a" and "p" in braces with a colon
                        // between them; it is sent with saveto false so missed pings are not
                        // stored.
                        String firstParams = CoreJsonUtil.object2json("a");
                        String value = CoreJsonUtil.object2json("p");
                        String jsonStr = "{" + firstParams + ":" + value + "}";
                        sendEvent(jsonStr, false);

                        LogUtil.d(TAG, "WsManager-----Ping");
                    }
                }, time * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
