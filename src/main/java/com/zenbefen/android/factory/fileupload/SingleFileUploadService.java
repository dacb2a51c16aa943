/*
 * Runs a queue of single-file uploads as an Android started service, with each task stored in a
 * local database by its uploadStatu: 0 waiting, 1 uploading, 2 paused, 3 failed. Callers send a
 * task through startUpload, and the task's own uploadStatu says what to do. A new task is saved
 * and started if a slot is free, and an existing task is resumed (0), paused (2) or deleted (4).
 * Live uploaders are kept by task id so that pause, delete and onDestroy can stop them. Each
 * finished, paused, failed or deleted upload calls handleNextTask to start the oldest waiting
 * task, and every state change goes out as a package-scoped broadcast with a STATUS code and the
 * task.
 */
package com.zenbefen.android.factory.fileupload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SingleUploadTask;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.lzy.okserver.task.XExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 单个文件上传服务
 */
public class SingleFileUploadService extends Service implements XExecutor.OnAllTaskEndListener {

    /**
     * Intent action set by startUpload; onStartCommand treats any action other than StopUpload as
     * an upload request.
     */
    private static final String M2O_UPLOAD_TYPE = "M2O_UPLOAD_TYPE";
    /**
     * Extra key under which the serialized SingleUploadTask travels to onStartCommand.
     */
    protected static final String UPLOADTASK = "uploadtask";
    /**
     * Action that makes onStartCommand clear the global uploading flag and stop the service.
     */
    public static final String StopUpload = "StopUpload";
    /**
     * Extra keys of outgoing broadcasts: DATA holds the task, PROGRESS a percentage and STATUS one
     * of the STATUS_ codes below.
     */
    public static final String DATA = "data";
    public static final String PROGRESS = "progress";
    public static final String ERROR = "error";
    public static final String STATUS = "status";
    //    任务开始上传
    public static final int STATUS_TASK_START = 0;
    //    任务进度
    public static final int STATUS_IN_PROGRESS = 1;
    //    任务暂停上传
    public static final int STATUS_STOP = 2;
    //    任务上传完成
    public static final int STATUS_SUCCESS = 3;
    //    任务上传失败
    public static final int STATUS_ERROR = 4;
    //    任务删除
    public static final int STATUS_DELETE = 5;
    //    等待队列
    public static final int STATUS_WAINTING = -1;
    //    队列完成
    public static final int STATUS_COMPLETE = 6;

    /**
     * Upper bound on tasks uploading at once, compared with the count of rows whose uploadStatu is
     * 1; with 1 the queue runs strictly one task at a time.
     */
    private int maxTask = 1;

    /**
     * Action of every status broadcast; receivers filter on it through getActionBroadcast.
     */
    public static final String BROADCAST_ACTION = "com.zenbefen.android.factory.single_upload.broadcast";

    /**
     * Live uploaders by task id: filled in uploadFile, and cleared for a task on pause or delete
     * and for all tasks in onDestroy.
     */
    private HashMap<String, SingleM2OFileUpload> m2oUploadTaskMap = new HashMap<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A stop request only clears the flag and stops the service; onDestroy then halts
            // every live uploader.
            if (intent.getAction().equals(StopUpload)) {
                Variable.IsSingleUploading = false;
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            Variable.IsSingleUploading = true;
            SingleUploadTask uploadTask = (SingleUploadTask) intent.getSerializableExtra(UPLOADTASK);
            // Snapshot of tasks stored as uploading, taken before this request changes anything;
            // its size decides whether a task may start now.
            List<SingleUploadTask> uploadIng = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=1");
            LogUtil.d("upload", "查询正在上传状态的任务");
            try {
                // The incoming task carries the requested action in its uploadStatu, while this
                // stored copy holds the task's current state.
                SingleUploadTask uploadTask_=Util.getFinalDb().findById(uploadTask.getTaskid(),SingleUploadTask.class);
                if (null==uploadTask_){
                    // Saved first so uploadFile can find the row and mark it as uploading; if no
                    // slot is free, the row stays with the status it arrived with, and
                    // handleNextTask only picks rows with status 0.
                    Util.getFinalDb().save(uploadTask);
                    LogUtil.d("upload", "处理新的任务 直接加到任务队列中");
                    // With maxTask 1 this holds only when no stored task has uploadStatu 1.
                    if (uploadIng == null || (uploadIng != null && uploadIng.size() < maxTask)) {
                        LogUtil.d("upload", "此时没有正在上传的文件 可以直接上传");
                        uploadFile(uploadTask);
                    }
                }else {
                    LogUtil.d("upload", "处理列表中已有的任务");
                    // Resume request: start now, or mark the stored row as waiting so
                    // handleNextTask picks it up later in create_time order.
                    if (uploadTask.getUploadStatu() == 0) {
                        LogUtil.d("upload", "重新开始上传任务");
                        if (uploadIng == null || (uploadIng != null && uploadIng.size() < maxTask)) {
                            LogUtil.d("upload", "此时没有正在上传的文件 直接上传");
                            uploadFile(uploadTask);
                        } else {
                            LogUtil.d("upload", "此时有正在上传的文件 更新状态 等待上传");
                            uploadTask_.setUploadStatu(0);
                            Util.getFinalDb().update(uploadTask_);
                        }
                    } else if (uploadTask.getUploadStatu() == 2) {
                        LogUtil.d("upload", "暂停上传任务");
                        SingleM2OFileUpload info;
                        // Pausing a task that is uploading stops and drops its uploader, saves
                        // status 2, broadcasts STATUS_STOP and hands the freed slot to the next
                        // waiting task.
                        if (uploadTask_.getUploadStatu() == 1) {
                            info = m2oUploadTaskMap.get(uploadTask.getTaskid());
                            if (null != info) {
                                info.stopService();
                                m2oUploadTaskMap.remove(uploadTask.getTaskid());
                            }
                            uploadTask_.setUploadStatu(2);
                            Util.getFinalDb().update(uploadTask_);
                            broadcastStop(uploadTask_);
                            handleNextTask(SingleFileUploadService.STATUS_STOP);
                        } else {
                            // A task that is not uploading is only marked paused; handleNextTask
                            // still runs, but it starts a waiting task only if a slot is free.
                            uploadTask_.setUploadStatu(2);
                            Util.getFinalDb().update(uploadTask_);
//暂停等待队列中的任务
                            handleNextTask(SingleFileUploadService.STATUS_WAINTING);
                        }
                    } else if (uploadTask.getUploadStatu() == 4) {
                        // The broadcast and the row removal happen first; only a task that was
                        // uploading also needs its uploader stopped and its slot passed on.
                        LogUtil.d("upload", "删除上传任务");
                        SingleM2OFileUpload info;
                        broadcastDelete(uploadTask);
                        Util.getFinalDb().deleteById(SingleUploadTask.class, uploadTask.getTaskid());
                        if (uploadTask_.getUploadStatu() == 1) {
                            LogUtil.d("upload", "停止上传任务");
                            info = m2oUploadTaskMap.get(uploadTask.getTaskid());
                            if (null != info) {
                                info.stopService();
                                m2oUploadTaskMap.remove(uploadTask.getTaskid());
                            }
                            handleNextTask(SingleFileUploadService.STATUS_DELETE);
                        }
                    }
                }
            } catch (Exception e) {
//                处理任务失败
                broadcastError(uploadTask, ERROR);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始上传
     */
    public static void startUpload(Context dialog, SingleUploadTask media) {
        try {

            // Without a connection no service is started; the caller's progress dialog is
            // dismissed and a toast is shown on the passed context.
            if (NetworkUtils.isConnected()) {
                Intent intent = new Intent(dialog, SingleFileUploadService.class);
                intent.setAction(getM2OUpload());
                intent.putExtra(UPLOADTASK, media);
                // The passed context only builds the intent; the service itself is started from
                // the application instance.
                BaseApplication.getInstance().startService(intent);
            } else {
                DialogUtil.dismissProgress();
                CustomToast.showToast(dialog, ResourceUtils.getString(R.string.network_error_tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止上传
     */
    public static void stopUpload(Context context) {
        try {
            // The stop intent is sent only while the service is running, so a stop does not create
            // a new instance.
            if (Util.isServiceRunning("com.zenbefen.android.factory.fileupload.SingleFileUploadService")) {
                Intent intent = new Intent(context, SingleFileUploadService.class);
                intent.setAction(StopUpload);
                BaseApplication.getInstance().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件上传
     */
    public void uploadFile(final SingleUploadTask bundle) {
        try {
            // Marks the stored row as uploading before work starts so later uploadStatu=1 queries
            // count it; a database failure here is only logged and the upload still proceeds.
            SingleUploadTask task = Util.getFinalDb().findById(bundle.getTaskid(), SingleUploadTask.class);
            if (task != null) {
                task.setUploadStatu(1);
                Util.getFinalDb().update(task);
            }
        } catch (Exception e) {
            LogUtil.d("upload","更新数据库中任务状态错误："+e);
        }
        bundle.setUploadStatu(1);
        // A 0% progress broadcast precedes the start broadcast, with the task already showing
        // status 1.
        broadcastProgress(bundle, 0);
        // Reuses an existing uploader for this id, or else creates one; the map entry is set after
        // upLoadFile is called.
        SingleM2OFileUpload info = m2oUploadTaskMap.get(bundle.getTaskid());

        if (null == info) {
            info = new SingleM2OFileUpload();
            m2oUploadTaskMap.remove(bundle.getTaskid());
        }
        broadcastStart(bundle);
        info.upLoadFile(getApplicationContext(), bundle, new UploadSingleCallback() {
            @Override
            public void onProgress(SingleUploadTask task, int progress) {
                if (task.getUploadStatu() == 1) {
//                    限制进度的更新频率
                    if (task.getUpdate_time() == 0 || System.currentTimeMillis() - task.getUpdate_time() >= 100) {
                        task.setUpdate_time(System.currentTimeMillis());
                        if (task.getChunks() > 1) {
                            // With chunks, progress is the share of finished chunks plus the
                            // current chunk's percent divided by the chunk count. Example: chunk 2
                            // of 5 at 50% gives (int)(2.0/5*100) = 40 plus 50/5 = 10, so 50.
                            progress = (int) (task.getChunk() * 1.0 / task.getChunks() * 100) + progress / task.getChunks();
                        }
                        bundle.setProgress(progress);
                        task.setProgress(progress);
                        broadcastProgress(task, progress);
                        // The stored row keeps the chunk index and progress, so a paused or failed
                        // task retains where it stopped.
                        SingleUploadTask task_ = Util.getFinalDb().findById(task.getTaskid(), SingleUploadTask.class);
                        if (task_ != null) {
                            task_.setChunk(task.getChunk());
                            task_.setProgress(progress);
                            task_.setUpdate_time(System.currentTimeMillis());
                            Util.getFinalDb().update(task_);
                        }
                    }
                }
            }

            @Override
            public void onSucess(SingleUploadTask task) {
                LogUtil.d("upload", "文件上传成功");
                // A finished task is deleted rather than marked, so an empty table after a success
                // means the whole queue is done; the next task may start before the success
                // broadcast goes out.
                Util.getFinalDb().deleteById(SingleUploadTask.class, task.getTaskid());
                handleNextTask(STATUS_SUCCESS);
                broadcastSuccess(task);
            }

            @Override
            public void onError(SingleUploadTask task, String tips) {
                LogUtil.d("upload", "文件上传失败：" + tips);
                SingleUploadTask taskLocal = Util.getFinalDb().findById(task.getTaskid(), SingleUploadTask.class);
                if (taskLocal != null) {
                    // If the stored row was still uploading, the failure is stored as 3 and
                    // broadcast as an error; otherwise the task was paused meanwhile, so it is
                    // kept as 2 and broadcast as a stop.
                    if (taskLocal.getUploadStatu() == 1) {
                        taskLocal.setUploadStatu(3);
                        broadcastError(task,tips);
                    } else {
                        taskLocal.setUploadStatu(2);
                        broadcastStop(task);
                    }
                    taskLocal.setChunk(task.getChunk());
                    Util.getFinalDb().update(taskLocal);
                }
                // The slot is passed on in both cases.
                handleNextTask(SingleFileUploadService.STATUS_ERROR);
            }
        });
        m2oUploadTaskMap.put(bundle.getTaskid(), info);
    }

    /**
     * 队列中处理下一个任务
     */

    private void handleNextTask(int status) {
        // Re-reads the uploading count, so callers must already have moved the ended task's row
        // off status 1 or deleted it; every caller here does that first.
        List<SingleUploadTask> uploadIng = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=1");

        if (uploadIng == null || (uploadIng != null && uploadIng.size() < maxTask)) {
            // Oldest waiting task by create_time.
            List<SingleUploadTask> uploadWait = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=0", "create_time", "ASC");
            if (uploadWait != null && uploadWait.size() > 0) {
                uploadFile(uploadWait.get(0));
            } else {
                // STATUS_COMPLETE goes out only after a success that leaves no rows at all; paused
                // or failed rows keep it from firing.
                if (status == SingleFileUploadService.STATUS_SUCCESS) {
                    List<SingleUploadTask> uploadAll = Util.getFinalDb().findAll(SingleUploadTask.class);
                    if (uploadAll == null || uploadAll.size() == 0) {
                        broadcastComplete();
                    }
                }
            }
        }
    }

    /**
     * 开始上传时广播的数据
     */

    private void broadcastStart(SingleUploadTask uploadTask) {
        Intent intent = new Intent(getActionBroadcast());
        // Bound to Variable.PACKAGE_NAME, so only components of that package receive these
        // broadcasts.
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.putExtra(STATUS, STATUS_TASK_START);
        intent.putExtra(DATA, uploadTask);
        sendBroadcast(intent);
    }

    /**
     * 将上传进度广播出去
     */
    private void broadcastProgress(SingleUploadTask uploadTask, int progress) {
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.putExtra(STATUS, STATUS_IN_PROGRESS);
        intent.putExtra(DATA, uploadTask);
        intent.putExtra(PROGRESS, progress);
        sendBroadcast(intent);
    }


    /**
     * 在任务报错时，将broadcast错误信息更新
     */
    private void broadcastError(SingleUploadTask bundle, String result) {
        // An error leaves foreground state but keeps the notification (false), whereas stop,
        // delete, success and complete remove it (true).
        updateNotificationError();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bundle);
        intent.putExtra(STATUS, STATUS_ERROR);
        sendBroadcast(intent);
    }

    /**
     * 在任务停止的时候，广播停止状态
     */
    private void broadcastStop(SingleUploadTask bundle) {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bundle);
        intent.putExtra(STATUS, STATUS_STOP);
        sendBroadcast(intent);
    }
    /**
     * 在任务删除的时候，广播删除状态
     */
    private void broadcastDelete(SingleUploadTask bundle) {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bundle);
        intent.putExtra(STATUS, STATUS_DELETE);
        sendBroadcast(intent);
    }

    /**
     * 任务上传成功后发送的broadcast信息
     */
    private void broadcastSuccess(SingleUploadTask task) {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, task);
        intent.putExtra(STATUS, STATUS_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 队列中所有任务完成后的总的broadcast
     */
    private void broadcastComplete() {
        // The queue-complete broadcast carries only the status, with no task in DATA.
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(STATUS, STATUS_COMPLETE);
        sendBroadcast(intent);
    }

    @Override
    public void onAllTaskEnd() {

    }

    /**
     * 错误状态的通知栏
     */
    private void updateNotificationError() {
        stopForeground(false);
    }

    /**
     * 成功的通知栏
     */
    private void updateSuccess() {
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        Variable.IsSingleUploading = false;
        // Stops every live uploader and empties the map through the iterator's remove, which is
        // allowed while the map is being traversed.
        Iterator iterator = m2oUploadTaskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SingleM2OFileUpload info = (SingleM2OFileUpload) entry.getValue();
            info.stopService();
            iterator.remove();
        }
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Action string receivers must register for to get the status broadcasts.
     */
    public static String getActionBroadcast() {
        return BROADCAST_ACTION;
    }

    /**
     * M2O上传的action
     */
    public static String getM2OUpload() {
        // Action that startUpload puts on its intent.
        return M2O_UPLOAD_TYPE;
    }
}
