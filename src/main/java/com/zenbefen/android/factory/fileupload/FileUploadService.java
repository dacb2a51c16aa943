/*
 * Runs a started Android service that queues upload tasks and uploads them one at a time through
 * M2OFileUpload, showing a foreground notification and sending app-scoped broadcasts. Callers use
 * startM2OUpload, which sends an intent carrying the task; onStartCommand appends it to
 * taskListM2O and starts uploading only when the queue was empty, so index 0 is always the task in
 * flight. Upload callbacks move the queue forward: onComplete and onError remove the finished
 * task, start the next one, and broadcast a STATUS and DATA pair that FileUploadServiceReceiver
 * decodes. The stopService action clears the queue and stops the running task by id, and onDestroy
 * clears both lists and every notification.
 */
package com.zenbefen.android.factory.fileupload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.service.UploadConfig;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class FileUploadService extends Service {

    private static final String TAG = "uploadFile";
    /**
     * One notification id is used by create, update and cancel calls, so each update replaces the
     * same entry rather than adding a new one.
     */
    private static final int UPLOAD_NOTIFICATION_ID = 1111;

    private static final String ACTION_UPLOAD = "com.zenbefen.android.factory.upload";
    private static final String M2O_UPLOAD_TYPE = "M2O_UPLOAD_TYPE";
    private static final String ALIYUN_UPLOAD_TYPE = "ALIYUN_UPLOAD_TYPE";
    private static final String stopService = "stopService";
    private static final String SERVICE_NAME = "com.zenbefen.android.factory.fileupload.FileUploadService";

    protected static final String UPLOADTASK = "uploadtask";
    /**
     * Extra keys shared with FileUploadServiceReceiver: STATUS holds one of the STATUS_ constants,
     * DATA the serialized UploadTask, and PROGRESS the percent.
     */
    public static final String PROGRESS = "progress";
    public static final String TASK_NUM = "";
    public static final String INDEX = "index";
    public static final String STATUS = "status";
    public static final String DATA = "data";
    public static final String ERROR = "error";
    public static final String BROADCAST_ACTION = "com.zenbefen.android.factory.upload.broadcast";
    /**
     * 正在加载消息
     */
    public static final int STATUS_IN_PROGRESS = 1;
    /**
     * 错误消息
     */
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_SUCCESS = 3;
    /**
     * 任务添加消息
     */
    public static final int STATUS_TASK_ADD = 0;
    /**
     * 一个任务完成消息
     */
    public static final int STATUS_COMPLETED = 4;

    public static List<UploadTask> taskList;
    /**
     * The head of the queue is the upload in flight and later entries wait. The list is recreated
     * in onCreate and cleared in onDestroy.
     */
    public static List<UploadTask> taskListM2O;
    private NotificationCompat.Builder notification;

    private UploadConfig notificationConfig;
    private NotificationManager notificationManager;

    private PowerManager.WakeLock wakeLock;

    /**
     * 记录是否获取锁
     */
    private static boolean isWakeLock = false;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationConfig = new UploadConfig();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // removeNotification replaces this builder at the start of every start command, so text
        // and progress do not carry over between commands.
        notification = new NotificationCompat.Builder(this);

        taskList = new ArrayList<>();
        taskListM2O = new ArrayList<>();

        // The wake lock exists only when the flag is set, and the acquire and release calls below
        // check the same flag, so wakeLock is touched only when it was created.
        if (isWakeLock) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every command, whether stop or new task, first cancels the notification and starts a new
        // builder.
        removeNotification();

        if (intent != null) {
            String action = intent.getAction();
            if (action.equals(stopService)) {
                if (taskListM2O != null && taskListM2O.size() > 0) {
                    // The head is read before the clear so its task id can still be passed to
                    // stopM2OUpload. After the clear, late callbacks from that task find an empty
                    // queue and start nothing.
                    UploadTask task = taskListM2O.get(0);
                    //清空任务列表
                    taskListM2O.clear();
                    String taskid = task.getTaskid();

                    if (!TextUtils.isEmpty(taskid)) {
                        M2OFileUpload.stopM2OUpload(taskid);
                    }
                }
                updateNotificationCancel();

            } else if (getM2OUpload().equals(action)) {
                UploadTask task = (UploadTask) intent.getSerializableExtra(UPLOADTASK);
                if (isWakeLock) {
                    wakeLock.acquire();
                }
                try {
                    // Example: with an empty queue, task A arrives, the size becomes 1 and its
                    // upload starts. Task B then arrives while A runs, the size becomes 2, and B
                    // waits until A's callback removes A.
                    taskListM2O.add(task);
                    //只有一个任务时才开始上传，其余任务排队
                    if (taskListM2O.size() == 1) {
                        createNotification();
                        uploadFile2M2O();
                    }
                } catch (Exception e) {
                    // An exception from queuing, creating the notification or starting the upload
                    // is reported as an error broadcast with code -1. The finally releases the
                    // lock, so it is held only while queuing, not for the whole upload.
                    broadcastError(task, -1, ERROR);
                } finally {
                    if (isWakeLock) {
                        wakeLock.release();
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    public static void stopService(Context context) {
        // Sends the stop action to the service through startService, which also creates the
        // service if it is not running.
        Intent service = new Intent(context, FileUploadService.class);
        service.setAction(stopService);
        service.setPackage(Variable.PACKAGE_NAME);
        BaseApplication.getInstance().startService(service);
    }

    /**
     * 根据前面传入的context，与获取到的task，启动service服务
     *
     * @param context
     * @param task
     */
    public static void startM2OUpload(Context context, UploadTask task) {
        // When offline, a toast is shown instead and the task is never queued.
        if (Util.isConnected()) {
            Intent service = new Intent(context, FileUploadService.class);
            service.setAction(getM2OUpload());
            service.setPackage(Variable.PACKAGE_NAME);
            service.putExtra(UPLOADTASK, task);
            BaseApplication.getInstance().startService(service);
        } else {
            CustomToast.showToast(context, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * 使用m2osdk上传文件的方法
     */
    private void uploadFile2M2O() {
        // 串行上传
        if (taskListM2O.size() > 0) {
            // Always works on the head and never advances the index itself. Progress through the
            // queue comes only from removals in the callbacks or the empty-list branch.
            final UploadTask task = taskListM2O.get(0);
            //文件上传服务
            List<String> imgList = task.getImgList();
            // A task with a null or empty image list starts no upload and never reaches
            // onComplete, so it is removed here and the next task is started.
            if (imgList == null || imgList.size() == 0) {
                taskListM2O.remove(0);
                uploadFile2M2O();
            } else {
                // Each callback forwards to a broadcast method, and that method also updates the
                // notification before sending.
                M2OFileUpload.upLoadFile(getApplicationContext(), "", task, new UploadCallback() {
                    @Override
                    public void onProgress(UploadTask task, int progress) {
                        broadcastProgress(task, progress);
                    }

                    @Override
                    public void onError(UploadTask task, int errorCode, String message) {
                        broadcastError(task, errorCode, message);
                        // A failed task leaves the queue like a completed one, so the next starts;
                        // after stopService cleared the queue it is no longer there.
                        if (taskListM2O.remove(task) && taskListM2O.size() > 0) {
                            uploadFile2M2O();
                        }
                    }

                    @Override
                    public void onComplete(UploadTask task) {
                        broadcastCompleted(task);
                        //移除现在任务
                        if (taskListM2O.size() > 0) {
                            // Index 0 is always the task in flight, so removing it here and
                            // calling uploadFile2M2O again advances the queue, as onError does.
                            taskListM2O.remove(0);
                            if (taskListM2O.size() > 0) {
                                uploadFile2M2O();
                            }
                        }
                    }

                    @Override
                    public void onSucess(UploadTask task, int index) {
                    }
                });
            }
        }
    }

    /**
     * 进度广播
     */
    private void broadcastProgress(UploadTask task, int progress) {
        updateNotificationProgress(progress);
        // The intent is limited to this package and carries STATUS_IN_PROGRESS, the task, and the
        // percent under PROGRESS.
        Intent progressIntent = new Intent(getActionBroadcast());
        progressIntent.setPackage(Variable.PACKAGE_NAME);
        progressIntent.putExtra(STATUS, STATUS_IN_PROGRESS);
        progressIntent.putExtra(DATA, task);
        progressIntent.putExtra(FileUploadService.PROGRESS, progress);
        sendBroadcast(progressIntent);
    }

    private void broadcastCompleted(UploadTask task) {
        // Completion leaves the foreground state first, then posts the completed text and sends
        // STATUS_COMPLETED with the task.
        updateNotificationCompleted();
        Intent progressIntent = new Intent(getActionBroadcast());
        progressIntent.setPackage(Variable.PACKAGE_NAME);
        progressIntent.putExtra(STATUS, STATUS_COMPLETED);
        progressIntent.putExtra(DATA, task);
        sendBroadcast(progressIntent);
    }

    private void broadcastError(UploadTask task, int errorCode, String message) {
        // The error notification is posted and then cancelled at once. The broadcast carries the
        // task and STATUS_ERROR.
        updateNotificationError();
        Intent error = new Intent(getActionBroadcast());
        error.setAction(getActionBroadcast());
        error.setPackage(Variable.PACKAGE_NAME);
        error.putExtra(DATA, task);
        error.putExtra(STATUS, STATUS_ERROR);
        sendBroadcast(error);
    }

    private void broadcastTaskAdd(){

    }

    /**
     * 创建一个通知
     */
    private void createNotification() {
        // Android 8 and later require a channel before the notification can be posted. Creating a
        // channel with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ONE_ID", "CHANNEL_ONE_ID",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification.setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getMessage())
                .setAutoCancel(true)
                .setSmallIcon(notificationConfig.getIconResourceID()).setOngoing(false);

        // Puts the service in the foreground under the shared id while an upload runs, using the
        // channel created above.
        startForeground(UPLOAD_NOTIFICATION_ID, notification.setChannelId("CHANNEL_ONE_ID").build());
    }

    private void removeNotification() {
        if (notificationManager != null) {
            notification = new NotificationCompat.Builder(this);
            try {
                // Cancel failures are only printed, so a start command is never aborted by this
                // step.
                notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据进度bfb，更新通知
     */
    private void updateNotificationProgress(int progress) {
        notification
                .setContentTitle(notificationConfig.getTitle())
                .setSmallIcon(notificationConfig.getIconResourceID())
                .setProgress(100, progress,
                        false).setOngoing(false).setAutoCancel(true);
        // At 100 percent the existing entry is cancelled, and the notify below then posts it again
        // with a full bar.
        if (progress == 100) {
            notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
        }
        notificationManager.notify(UPLOAD_NOTIFICATION_ID,
                notification.build());
    }

    /**
     * 更新notification 完成
     */
    private void updateNotificationCompleted() {
        // The config decides whether leaving the foreground state also removes the notification.
        // setProgress(0, 0, false) hides the bar in the completion notice.
        stopForeground(notificationConfig.isAutoClearOnSuccess());
        notification.setContentTitle(notificationConfig.getTitle())
                .setAutoCancel(true)
                .setContentText(notificationConfig.getCompleted())
                .setSmallIcon(notificationConfig.getIconResourceID())
                .setProgress(0, 0, false).setOngoing(false);
        notificationManager.notify(UPLOAD_NOTIFICATION_ID,
                notification.build());
    }

    private void updateNotificationError() {
        // Passing false keeps the current notification while it is swapped for the error text.
        stopForeground(false);
        notification.setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getError())
                .setAutoCancel(true)
                .setSmallIcon(notificationConfig.getIconResourceID())
                .setProgress(0, 0, false).setOngoing(false);

        notificationManager.notify(UPLOAD_NOTIFICATION_ID,
                notification.build());
        notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
    }

    private void updateNotificationCancel() {
        // Removes the entry and leaves the foreground state, so the stopped service no longer
        // shows an upload.
        notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
        stopForeground(true);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by startService intents.
        return null;
    }


    /**
     * 服务销毁时清空任务并取消通知
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are static, so they are cleared here. Callbacks that arrive later find an
        // empty queue and start no further uploads.
        taskList.clear();
        taskListM2O.clear();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        stopForeground(true);
    }


    public static String getActionBroadcast() {
        return BROADCAST_ACTION;
    }

    /**
     * The same value is set as the action by startM2OUpload and matched in onStartCommand.
     */
    public static String getM2OUpload() {
        return M2O_UPLOAD_TYPE;
    }
}
