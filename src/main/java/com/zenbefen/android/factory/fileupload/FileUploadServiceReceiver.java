/*
 * Decodes the upload broadcasts sent by FileUploadService and turns them into calls on abstract
 * callbacks that a subclass implements. A caller registers an instance with register before
 * uploads begin and removes it with unregister on the same context. Registration uses
 * RECEIVER_NOT_EXPORTED, so only broadcasts from this app are delivered.
 */
package com.zenbefen.android.factory.fileupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public abstract class FileUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Any intent whose action is not the upload broadcast action is ignored.
        if (!FileUploadService.getActionBroadcast().equals(action)) {
            return;
        }
        // A missing STATUS reads as 0, which is STATUS_TASK_ADD, and that status falls to the
        // default branch with no callback.
        int status = intent.getIntExtra(FileUploadService.STATUS, 0);
        // The error is null when the sender put no ERROR extra.
        String error = intent.getStringExtra(FileUploadService.ERROR);
        UploadTask task = (UploadTask) intent.getSerializableExtra(FileUploadService.DATA);
        int progress = intent.getIntExtra(FileUploadService.PROGRESS, 0);
        int index = intent.getIntExtra(FileUploadService.INDEX, 0);

        switch (status) {
            case FileUploadService.STATUS_IN_PROGRESS:
                onProgress(task, progress);
                break;
            case FileUploadService.STATUS_ERROR:
                onError(task, error);
                break;
            case FileUploadService.STATUS_SUCCESS:
                onSuccess(task, index);
                break;
            case FileUploadService.STATUS_COMPLETED:
                onCompleted(task);
                break;
            default:
                break;
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FileUploadService.getActionBroadcast());
        // ContextCompat applies the not-exported flag on every API level it supports.
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        // Throws IllegalArgumentException if this instance is not currently registered on the
        // context.
        context.unregisterReceiver(this);
    }

    public abstract void onProgress(UploadTask task, int progress);

    public abstract void onCompleted(UploadTask task);

    public abstract void onError(UploadTask task, String error);

    public abstract void onSuccess(UploadTask task, int index);

}
