/*
 * Called on the main thread; a run reports either onSucess or onError at its end, never both.
 */
package com.zenbefen.android.factory.fileupload;

import com.zenbefen.android.factory.bean.SingleUploadTask;

/**
 * Progress of one single-file upload: percent of the current chunk, success, or failure.
 */
public interface UploadSingleCallback {
    void onProgress(SingleUploadTask task, int progress);

    void onSucess(SingleUploadTask task);

    void onError(SingleUploadTask task, String tips);
}
