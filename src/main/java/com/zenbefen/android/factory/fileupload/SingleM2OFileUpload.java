package com.zenbefen.android.factory.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.bean.SingleUploadTask;
import com.zenbefen.android.util.LogUtil;

/**
 * Uploader of one SingleUploadTask, kept per task by SingleFileUploadService so it can be
 * stopped. A SingleUploadTask carries only its id, status and chunk counters, not the file or
 * the address to send it to, so there is nothing that can be sent: every upload ends at once
 * with onError, and no success is ever reported.
 */
public class SingleM2OFileUpload {

    private static final String TAG = "SingleM2OFileUpload";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean stopped;

    public void upLoadFile(Context context, final SingleUploadTask task, final UploadSingleCallback callback) {
        stopped = false;
        LogUtil.w(TAG, "task " + task.getTaskid() + " names no file or upload address");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && callback != null) {
                    callback.onError(task, "上传任务缺少文件或上传地址");
                }
            }
        });
    }

    public void stopService() {
        stopped = true;
    }
}
