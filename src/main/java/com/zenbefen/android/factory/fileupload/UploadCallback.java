/*
 * Every call arrives on the main thread in posting order; after onError or onComplete nothing more
 * comes for that task.
 */
package com.zenbefen.android.factory.fileupload;

/**
 * Progress of a multi-file UploadTask: overall percent, each file that got through (index in
 * the image list), an error that stops the task, and the end of the task.
 */
public interface UploadCallback {
    void onProgress(UploadTask task, int progress);

    void onSucess(UploadTask task, int index);

    void onError(UploadTask task, int errorCode, String message);

    void onComplete(UploadTask task);
}
