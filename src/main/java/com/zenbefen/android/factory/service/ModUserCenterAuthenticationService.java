/*
 * Uploads identity-verification images as one multipart request on a pooled thread and reports the
 * result. onStartCommand stores the image paths and upload URL, submits the service as a Runnable
 * through ThreadPoolUtil and keeps the returned Future. run calls sendData, which posts through
 * DataRequestUtil.postWithProgress with listeners that turn each callback into a message for
 * handler. handler shows toasts and sends "UserIdentityVerification_Updata" broadcasts limited to
 * Variable.PACKAGE_NAME, stopping the service on success or failure. onDestroy hands the Future
 * back to ThreadPoolUtil.releaseThreadPool.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterAuthenticationService extends Service implements Runnable {
    private String uploadUrl;
    private List<String> picUrlList = new ArrayList<>();

    /**
     * Last progress value broadcast; it starts at 0 and only moves forward, in steps of at least
     * 5.
     */
    private int currentCount = 0;
    /**
     * Holds the Future of the latest submission only: a second start overwrites it, and onDestroy
     * releases just that one.
     */
    private Future<String> future;

    @Override
    public void onCreate() {
        super.onCreate();
        // "start" is broadcast once per service instance, not once per upload.
        sendBroad("start");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // With no extras there is nothing to upload; START_NOT_STICKY keeps the system from
            // recreating the service again.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // sendData calls size() on this list, so callers must pass it even when it is empty.
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        uploadUrl = intent.getStringExtra("uploadUrl");
        //开启新线程执行上传工作
        future = ThreadPoolUtil.executeCachedThread(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        //发送数据
        sendData();
    }

    private void sendBroad(String action) {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers inside Variable.PACKAGE_NAME.
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("UserIdentityVerification_Updata");
        intent.putExtra("upload_state", action);
        sendBroadcast(intent);
    }

    private void sendBroad(String action, int progress) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("UserIdentityVerification_Updata");
        intent.putExtra("upload_state", action);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);
                    // The broadcast carries only the state; the success text reaches the user
                    // through the toast alone.
                    sendBroad("success");
                    stopSelf();
                    break;
                case 1:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 101);
                    sendBroad("fail");
                    stopSelf();
                    break;
                case 2:
                    // 仅在进度前进至少5%时广播
                    if (msg.arg1 >= currentCount + 5) {
                        // Example: after 10 is broadcast, 12 is dropped and 15 goes out, moving
                        // the threshold to 20.
                        currentCount = msg.arg1;
                        sendBroad("update", msg.arg1);
                    }
                    break;

                case 3:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
                    sendBroad("fail");
                    stopSelf();
                    break;
            }
        }
    };

    private void sendData() {
        HashMap<String, Object> map = new HashMap<>();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < picUrlList.size(); i++) {
            String img = picUrlList.get(i);
            if (!TextUtils.isEmpty(img)) {
                // Every image goes under the same key, one file part each.
                files.add(new File(img));
            }
        }
        // The list goes into the map even when empty, so an empty list still yields the
        // real_name_certificate key.
        map.put("real_name_certificate", files);
        // The URL is checked only after the map is built. An empty or null URL ends as a case 3
        // failure with the invalid-address string, and no request is made.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = getResources().getString(R.string.user_invalid_address);
            handler.sendMessage(msg);
            return;
        }

        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The branch is chosen by substring: "ErrorText" means a server failure, "notice"
                // means success with server text, and anything else, including an empty response,
                // is success with the resource text.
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
                        String message = getResources().getString(R.string.user_upload_success);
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
                        // A response that mentions notice but is not valid JSON counts as a
                        // failure.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    Message msg = new Message();
                    msg.obj = getResources().getString(R.string.user_upload_success);
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // Transport failure: the response text is dropped.
                handler.sendEmptyMessage(1);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Progress is forwarded unfiltered; the 5-point throttle is applied in the
                // handler.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }, map);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, handing the stored Future to the pool helper when the
        // service stops.
        ThreadPoolUtil.releaseThreadPool(future);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
