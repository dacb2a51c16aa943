/*
 * Uploads either a new scene or a post into an existing scene to a server URL on a worker thread,
 * with its text, location and media files, and reports progress in a notification and to the app
 * through broadcasts. onStartCommand copies the request extras into fields and starts a thread
 * that runs sendData. sendData builds the parameter map and calls DataRequestUtil's
 * postWithProgress. The network callbacks never touch the UI directly; they post numbered messages
 * to the handler, which updates the notification, shows toasts, broadcasts the outcome and stops
 * the service. The request fields and tip are written before or on the worker thread and read
 * again by the handler on the main thread.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own Runnable, so run is called only on the threads created in onStartCommand.
 */
public class SpotUploadService extends Service implements Runnable {
    private String type, id, title, content, videoUrl, audioUrl, duration, uploadUrl;
    private String address, longitude, latitude;
    /**
     * Replaced by the extra list on every start, and it becomes null when that extra is absent,
     * which is why sendData checks it before looping.
     */
    private List<String> picUrlList = new ArrayList<>();
    private RemoteViews view = null;
    /**
     * One notification object is reused for every progress update under notification id 0, and the
     * handler cancels id 0 on every finishing outcome.
     */
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Custom progress layout whose progress bar and text are rewritten by handler message 2.
        view = new RemoteViews(getPackageName(),
                R.layout.spot_progressbar);
        view.setImageViewResource(R.id.image,
                R.drawable.uplpoading);
        intent = new Intent(this, Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        notification.contentView = view;

        // Sent once per service creation, not once per upload request, with type -1.
        sendBroad("start", "", -1);
    }

    /**
     * Broadcasts an outcome to receivers in Variable.PACKAGE_NAME under action
     * "Spot_Scene_Updata"; backstr carries the user-facing text and type the result code, which
     * the handler sets to 101 for failure and 102 for success.
     */
    private void sendBroad(String upload_state, String backstr, int type) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("Spot_Scene_Updata");
        intent.putExtra("upload_state", upload_state);
        intent.putExtra("backstr", backstr);
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    /**
     * Same action and package as the other overload but carrying a progress value; the handler
     * uses it for "update" and also for "error" with progress 0.
     */
    private void sendBroad(String upload_state,
                           int progress) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("Spot_Scene_Updata");
        intent.putExtra("upload_state", upload_state);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service with a null intent after its process was killed;
        // there are then no extras to upload, so this start id is stopped.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // type "0" selects creating a new scene; any other value, including null, is treated as
        // posting into an existing one.
        type = intent.getStringExtra("type");
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        id = intent.getStringExtra("id");

        title = intent.getStringExtra("title");
        address = intent.getStringExtra("address");
        content = intent.getStringExtra("brief");
        videoUrl = intent.getStringExtra("videoUrl");
        audioUrl = intent.getStringExtra("audioUrl");
        duration = intent.getStringExtra("duration");//毫秒
        uploadUrl = intent.getStringExtra("uploadUrl");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");

        // Each start overwrites the shared fields before launching its own thread, so the thread
        // reads whatever values the latest start stored.
        new Thread(this).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        sendData();
    }

    /**
     * Verb used in toasts and result messages, set by sendData before the request and read later
     * by the handler: "创建" for new scenes and "发布" for posts.
     */
    private String tip = "";

    private void sendData() {
        // Values mix String and File objects, keyed by the server's form field names.
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.equals("0", type)) {//新建
            params.put("title", title);
            params.put("brief", content);
            tip = "创建";
        } else {
            params.put("thread", content);
            tip = "发布";
        }

        params.put("address", address);

        if (!TextUtils.isEmpty(videoUrl)) {
            params.put("media[]", new File(videoUrl));
        }

        if (TextUtils.equals("0", type)) {
            if (picUrlList != null) {
                // In create mode every non-empty picture path is put under the same "indexpic"
                // key, so each one replaces the previous entry in the map.
                for (int j = 0; j < picUrlList.size(); j++) {
                    String pic = picUrlList.get(j);
                    if (!TextUtils.isEmpty(pic))
                        params.put("indexpic", new File(pic));
                }
            }
        } else {
            if (picUrlList != null) {
                // For posts each picture is keyed by its list index, so empty entries leave gaps:
                // ["a", "", "b"] gives image[0] and image[2].
                for (int z = 0; z < picUrlList.size(); z++) {
                    String pic = picUrlList.get(z);
                    if (!TextUtils.isEmpty(pic))
                        params.put("image[" + z + "]", new File(pic));
                }
            }
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            params.put("media[]", new File(audioUrl));
            // Milliseconds become whole seconds by integer division, e.g. "5300" is sent as "5"; a
            // null or non-numeric duration throws NumberFormatException on the worker thread.
            params.put("duration", Long.parseLong(duration) / 1000 + "");
        }
        // Empty or missing coordinates fall back to the stored Variable.LAT and Variable.LNG
        // values; the same applies to longitude below.
        if (TextUtils.isEmpty(latitude)) {
            params.put("baidu_latitude", Variable.LAT);
        } else {
            params.put("baidu_latitude", latitude);
        }

        if (TextUtils.isEmpty(longitude)) {
            params.put("baidu_longitude", Variable.LNG);
        } else {
            params.put("baidu_longitude", longitude);
        }

        // Without an upload URL no request is made, and the handler shows "无效地址" through message
        // 3.
        if (!TextUtils.isEmpty(uploadUrl)) {
            DataRequestUtil.getInstance(this).postWithProgress(uploadUrl,
                    new HGLNet.SuccessResponseListener() {

                        @Override
                        public void successResponse(String response) {
                            // A body starting with "[{" is a JSON array; only its first object is
                            // read for copywriting and status.
                            if (!TextUtils.isEmpty(response) && response.startsWith("[{")) {
                                String copywriting = "", status = "";
                                try {
                                    JSONArray array = new JSONArray(response);
                                    JSONObject obj = array.getJSONObject(0);
                                    copywriting = JsonUtil.parseJsonBykey(obj, "copywriting");
                                    status = JsonUtil.parseJsonBykey(obj, "status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("copywriting", copywriting);
                                bundle.putString("status", status);
                                Message msg = new Message();
                                msg.obj = bundle;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            } else {
                                // Error bodies are detected by substring; ErrorText is shown when
                                // present, otherwise ErrorCode, and a body that is not a JSON
                                // object falls back to the generic failure message 1.
                                if (response.contains("ErrorText") || response.contains("ErrorCode")) {//失败
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String error_text = JsonUtil.parseJsonBykey(obj, "ErrorText");
                                        String showError = TextUtils.isEmpty(error_text) ? JsonUtil.parseJsonBykey(obj, "ErrorCode") : error_text;

                                        Message msg = new Message();
                                        msg.obj = showError;
                                        msg.what = 3;
                                        handler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    // Any other body is read as a single JSON object with the same
                                    // keys as the array case.
                                    String copywriting = "", status = "";
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        copywriting = JsonUtil.parseJsonBykey(obj, "copywriting");
                                        status = JsonUtil.parseJsonBykey(obj, "status");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("copywriting", copywriting);
                                    bundle.putString("status", status);
                                    Message msg = new Message();
                                    msg.obj = bundle;
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    },
                    new HGLNet.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String response) {
                            // Every transport error maps to message 1, which gives the generic
                            // "失败" toast and the fail broadcast.
                            handler.sendEmptyMessage(1);
                        }

                    }, new HGLNet.ProgressResponseListener() {

                        @Override
                        public void progressResponse(int progress) {
                            // Values above 92 are clamped, so a reported 97 shows as 92 and the
                            // bar stays below 100 until the server responds and the notification
                            // is removed.
                            if (progress > 92) {
                                progress = 92;
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                        }
                    }, params);
        } else {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "无效地址";
            handler.sendMessage(msg);
        }
    }

    /**
     * Built when the service object is constructed on the main thread, so messages posted from the
     * network callbacks run there. Codes: 0 success, 1 generic failure, 2 progress, 3 failure with
     * a message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CustomToast.showToast(getApplicationContext(), tip + "失败", 101);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", tip + "失败", 101);

                    // stopSelf without a start id stops the service even if a later start request
                    // is still pending.
                    stopSelf();
                    break;
                case 0:
                    Bundle bundle = (Bundle) msg.obj;
                    String result = "";
                    String copywriting = "", status = "";
                    if (bundle != null) {
                        copywriting = bundle.getString("copywriting");
                        status = bundle.getString("status");
                    }

                    // Server copywriting takes precedence over status. Status "0" gives success
                    // awaiting review, "1" gives plain success, and any other status leaves result
                    // empty.
                    if (!TextUtils.isEmpty(copywriting)) {
                        result = copywriting;
                    } else {
                        if (TextUtils.equals("0", status)) {
                            result = tip + "成功，等待审核";
                        } else if (TextUtils.equals("1", status)) {
                            result = tip + "成功";
                        }
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("success", result, 102);

                    stopSelf();
                    break;
                case 2:

                    // Updates the reused RemoteViews and reposts notification 0, then mirrors the
                    // percentage in an "update" broadcast.
                    notification.contentView.setProgressBar(R.id.pb, 100,
                            msg.arg1, false);
                    notification.contentView.setTextViewText(R.id.tv, "上传"
                            + msg.arg1 + "%");
                    manager.notify(0, notification);
                    sendBroad("update",
                            msg.arg1);


                    break;
                case 3:
                    // When no message string is attached, the tip-based failure text is shown
                    // instead.
                    if (msg != null && !TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
                    } else {
                        CustomToast.showToast(getApplicationContext(), tip + "失败", 0);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    // Uses the progress overload with 0, so the "error" broadcast carries no
                    // message text or result code.
                    sendBroad("error", 0);
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

}
