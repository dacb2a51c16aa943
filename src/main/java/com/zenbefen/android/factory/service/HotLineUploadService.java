/*
 * Uploads a hotline post's attachments (photos, a video with its cover image, an audio clip with
 * its length) as one multipart request and reports progress and outcome. onStartCommand copies the
 * start intent's extras into fields, raises the in-flight counter and calls sendData. sendData
 * builds the form map and hands three listeners to DataRequestUtil.postWithProgress. Those
 * listeners post numbered messages to handler, which updates the progress notification, broadcasts
 * "HotLineNote_Updata" intents keyed by an upload_state extra, and stops the service when the
 * counter reaches zero. onCreate must already have built the notification, its RemoteViews and the
 * manager before any progress message arrives.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modhotlinebase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLineUploadService extends Service implements Runnable {
    private List<String> picUrlList = new ArrayList<String>();
    private String videoUrl = "";
    private String videoFile = "";
    private String audioUrl = "";
    private String duration = "";
    private String uploadUrl = "";
    private String post_fid;
    private RemoteViews view = null;
    /**
     * A single notification object is reused for every progress update under id 0; onCreate fills
     * in its icon, click intent and layout.
     */
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;
    /**
     * Last progress percentage drawn into the notification; progress below currentCount + 5 is
     * dropped. It starts at 0 for each service instance.
     */
    private int currentCount = 0;
    /**
     * Uploads started but not yet finished. Each start increments it and each terminal handler
     * case decrements it, stopping the service when it reaches zero.
     */
    private int uploading = 0;
    private int buttonColor;
    private String id;

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取通知管理器
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 实例remote view
        view = new RemoteViews(getPackageName(), R.layout.hotline_progressbar);
        // The same drawable serves as the layout's image and, below, as the status-bar icon.
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        intent = new Intent(HotLineUploadService.this, android.app.Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent and
        // overwrite its extras instead of creating another.
        pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置图标
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        // 为通知欄設定 contentView
        notification.contentView = view;
        // Sent from onCreate, so "start" goes out once per service instance, not once per upload;
        // a second start while one is in flight sends no new start event.
        sendBroad("start", "");
    }

    /**
     * Receivers tell states apart by upload_state; upload_show_text carries the text to show,
     * which is empty for "start".
     */
    private void sendBroad(String state, String text) {
        Intent intent = new Intent();
        intent.setAction("HotLineNote_Updata");
        intent.putExtra("upload_state", state);
        intent.putExtra("upload_show_text", text);
        sendBroadcast(intent);
    }

    /**
     * Progress variant: same action, but the percentage travels in the progress extra instead of
     * text.
     */
    private void sendBroad(String state, int progress) {
        Intent intent = new Intent();
        intent.setAction("HotLineNote_Updata");
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces these fields; sendData reads them into its request at once, so a
        // second start while an upload runs does not change what the first one sends.
        if (intent == null) {
            // A null intent means the system restarted the service with no extras, so there is
            // nothing to upload; only this start is stopped, and START_NOT_STICKY keeps it from
            // being recreated again.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // getStringArrayListExtra returns null when the extra is missing, and sendData then calls
        // size() on it, so callers must always pass a list, even an empty one.
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        videoUrl = intent.getStringExtra("videoUrl");
        videoFile = intent.getStringExtra("videoFile");
        audioUrl = intent.getStringExtra("audioUrl");
        duration = intent.getStringExtra("duration");
        uploadUrl = intent.getStringExtra("uploadUrl");
        post_fid = intent.getStringExtra("post_fid");
        buttonColor = intent.getIntExtra("buttonColor", 0);
        // The upload itself runs on the network client's threads.
        uploading++;
        sendData();
        // super returns START_STICKY by default, which is why a restart can deliver the null
        // intent handled above.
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

    /**
     * onStartCommand calls sendData directly rather than through this method.
     */
    @Override
    public void run() {
        //发送数据
        sendData();
    }

    /**
     * Runs on the main thread; what 0 is success, 1 a generic failure, 2 progress in arg1, 3 a
     * failure carrying the server text in obj. Every terminal case clears notification 0 and stops
     * the service once no other upload is in flight.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (manager != null) {
                        // Id 0 is the progress notification drawn in case 2; cancelling it removes
                        // the bar once the upload ends.
                        manager.cancel(0);
                    }
                    sendBroad("success", (String) msg.obj);
                    // Pre-decrement: with two uploads in flight, the first finish takes uploading
                    // from 2 to 1 and keeps the service alive; the second takes it to 0 and stops
                    // it.
                    if (--uploading == 0) {
                        stopSelf();
                    }
                    break;
                case 1:
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", "提交失败");
                    if (--uploading == 0) {
                        stopSelf();
                    }
                    break;
                case 2:
                    // 仅在进度前进至少5%时刷新通知
                    if (msg.arg1 >= currentCount + 5) {
                        // Example: after 10 is shown, 12 and 14 are dropped and 15 is drawn, which
                        // moves the threshold to 20.
                        currentCount = msg.arg1;
                        notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                        // Reposting under the same id replaces the notification in place instead
                        // of adding a new one.
                        manager.notify(0, notification);
                        sendBroad("update", msg.arg1);
                    }
                    break;

                case 3:
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", (String) msg.obj);
                    if (--uploading == 0) {
                        stopSelf();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the form map from the fields set by onStartCommand; values are either String or File,
     * and the map goes to postWithProgress with the three listeners.
     */
    private void sendData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(post_fid)) {
            map.put("post_fid", post_fid);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // Without a separate cover image, the video file itself is sent as videoimages[], so
            // the two keys always appear together.
            map.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(videoFile)) {
                map.put("videoimages[]", new File(videoFile));
            } else {
                map.put("videoimages[]", new File(videoUrl));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("audios[]", new File(audioUrl));
            // duration is expected in milliseconds, so 65432 is sent as 65 seconds; a null or
            // non-numeric duration throws here, in onStartCommand, and no broadcast follows.
            long tDuration = Long.parseLong(duration) / 1000;
            map.put("audios_info[]", tDuration + "");
        }
        // Keys keep the list index, so an empty entry leaves a gap: ["a", "", "b"] yields
        // photos[0] and photos[2].
        for (int i = 0; i < picUrlList.size(); i++) {
            String img = picUrlList.get(i);
            if (!TextUtils.isEmpty(img)) {
                map.put("photos[" + i + "]", new File(img));
            }
        }
        // Each listener only turns its callback into a Message for handler, so notification and
        // broadcast work happens on the handler's thread whichever thread calls back.
        DataRequestUtil.getInstance(HotLineUploadService.this).postWithProgress(uploadUrl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The response is sorted by substring before parsing. "ErrorText" anywhere
                        // means a server failure (what 3); otherwise "notice" means success with
                        // server text; any other response, including an empty one, is plain
                        // success.
                        if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // The extracted ErrorText value becomes case 3's broadcast text.
                                String errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                                Message msg = new Message();
                                msg.obj = errorText;
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                // Text mentioning ErrorText that is not a JSON object falls back
                                // to the generic failure.
                                handler.sendEmptyMessage(1);
                            }
                        } else if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // This default is used when notice is empty. copywriting_credit is
                                // appended after a full-width comma, so notice "ok" and credit
                                // "+5" give "ok，+5".
                                String message = "发布成功";
                                String notice = JsonUtil.parseJsonBykey(object, "notice");
                                String copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                                if (!TextUtils.isEmpty(notice)) {
                                    message = notice;
                                }
                                if (!TextUtils.isEmpty(copywriting_credit)) {
                                    message += "，" + copywriting_credit;
                                }
                                Message msg = new Message();
                                msg.obj = message;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            Message msg = new Message();
                            msg.obj = "发布成功";
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        // Transport failure: the response text is dropped and the generic failure
                        // text is broadcast.
                        handler.sendEmptyMessage(1);
                    }
                }, new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        // Progress is forwarded unfiltered; the 5% throttle is applied in the
                        // handler.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }
                }, map);

    }
}
