/*
 * Uploads an event-voting entry's post id, video with cover image, photos and audio with its
 * length in seconds as one multipart request, on a new thread for each start. onStartCommand
 * copies the intent extras into fields and starts a Thread running run, which calls sendData.
 * sendData builds the form map and passes success, error and progress listeners to
 * DataRequestUtil.postWithProgress. The listeners post numbered messages to handler, which updates
 * the progress notification, shows a toast unless isShowNoticePopup is set, posts events under the
 * "bbs_sign" tag through EventUtil, and stops the service on any terminal result. onCreate must
 * have built the notification before progress arrives.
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

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModEventVotingUploadService extends Service implements Runnable {
    private List<String> picUrlList = new ArrayList<String>();
    private String videoUrl = "";
    private String videoFile = "";
    private String audioUrl = "";
    private String duration = "";
    private String uploadUrl = "";
    private RemoteViews view = null;
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;
    /**
     * Set to each progress value in case 2 but never compared, so every progress callback redraws
     * the notification.
     */
    private int currentCount = 0;
    private int buttonColor;
    /**
     * Sent as post_id when not empty.
     */
    private String id;
    /**
     * When true, the handler skips its toasts and leaves the message to whoever handles the
     * EventUtil event; it is false when the extra is absent.
     */
    private boolean isShowNoticePopup;

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取通知管理器
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 实例remote view
        view = new RemoteViews(getPackageName(), R.layout.voting_upload_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        intent = new Intent(ModEventVotingUploadService.this, android.app.Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置图标
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        // 为通知欄設定 contentView
        notification.contentView = view;
        // Posted from onCreate, so it fires once per service instance, not once per upload.
        sendBroad("EVENTBUS_ACTION_UPLOAD_START", "");
    }

    /**
     * Despite the name, nothing is broadcast: the action and text go through EventUtil under the
     * "bbs_sign" tag.
     */
    private void sendBroad(String action, String text) {
        EventUtil.getInstance().post("bbs_sign", action, text);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no extras to upload, so this start is stopped and
            // START_NOT_STICKY prevents another recreation.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // sendData calls size() on this list, so callers must pass it even when it is empty.
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        id = intent.getStringExtra("id");
        videoUrl = intent.getStringExtra("videoUrl");
        videoFile = intent.getStringExtra("videoFile");
        audioUrl = intent.getStringExtra("audioUrl");
        duration = intent.getStringExtra("duration");
        uploadUrl = intent.getStringExtra("uploadUrl");
        buttonColor = intent.getIntExtra("buttonColor", 0);
        isShowNoticePopup = intent.getBooleanExtra("isShowNoticePopup", false);
        //开启新线程执行上传工作
        new Thread(this).start();
        // The default START_STICKY return is why a restart can arrive with the null intent handled
        // above.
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
        //发送数据
        sendData();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Fetched once per message; the toasts below use it as their context.
            BaseApplication baseApplication = BaseApplication.getInstance();
            switch (msg.what) {
                case 0:
                    if (!isShowNoticePopup) {
                        // The third showToast argument differs by case: 102 for success, 101 for
                        // the generic failure, 0 for server error text.
                        CustomToast.showToast(baseApplication, (String) msg.obj, 102);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("EVENTBUS_ACTION_UPLOAD_SUCCESS", (String) msg.obj);
                    // Each terminal result stops the service outright; unlike a counted design,
                    // there is no tally of uploads in flight.
                    stopSelf();
                    break;
                case 1:
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(baseApplication, "提交失败", 101);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("EVENTBUS_ACTION_UPLOAD_FAIL", "提交失败");
                    stopSelf();
                    break;
                case 2:
                    // Every progress callback redraws and reposts notification 0 and posts its
                    // percentage as an EVENTBUS_ACTION_UPLOAD_RATE event, whose payload is an int
                    // rather than text.
                    currentCount = msg.arg1;
                    notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                    manager.notify(0, notification);
                    EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_RATE", msg.arg1);
                    break;

                case 3:
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(baseApplication, (String) msg.obj, 0);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("EVENTBUS_ACTION_UPLOAD_FAIL", (String) msg.obj);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Runs on the thread started in onStartCommand. The audio block comes last, so a duration that
     * Long.parseLong rejects throws after the other parts are already in the map, and then no
     * request is sent and no result event is posted.
     */
    private void sendData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("post_id", id);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(videoFile)) {
                map.put("videoimages[]", new File(videoFile));
            } else {
                map.put("videoimages[]", new File(videoUrl));
            }
        }
        // Keys keep the list index, so ["a", "", "b"] yields photos[0] and photos[2].
        for (int i = 0; i < picUrlList.size(); i++) {
            String img = picUrlList.get(i);
            if (!TextUtils.isEmpty(img)) {
                map.put("photos[" + i + "]", new File(img));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("audios[]", new File(audioUrl));
            // Duration is taken as milliseconds and truncated: "65432" sends 65.
            long tDuration = Long.parseLong(duration) / 1000;
            map.put("audios_info[]", tDuration + "");
        }
        DataRequestUtil.getInstance(ModEventVotingUploadService.this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A substring check decides the branch: "ErrorText" means a server failure,
                // "notice" means success with server text, and anything else, including an empty
                // response, is plain success.
                if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                        Message msg = new Message();
                        msg.obj = errorText;
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                    }
                } else if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Used when notice is empty; a non-empty copywriting_credit is appended
                        // after a full-width comma.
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
                        // 解析失败时仍按发布成功处理
                        Message msg = new Message();
                        msg.obj = "发布成功";
                        msg.what = 0;
                        handler.sendMessage(msg);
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
                // Transport failure: the response text is dropped and the fixed failure text is
                // used.
                handler.sendEmptyMessage(1);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Progress is forwarded unfiltered, so every callback reaches the notification and
                // the event bus.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }, map);

    }
}
