/*
 * One instance runs one upload: upLoadFile clears the stop flag and starts a thread that reads
 * each chunk from disk, wraps it in M2OFileUpload's CountingBody and sends it with the shared
 * client. The task object carries the resume point: chunk is set to the index being sent and to
 * chunks at the end. stopService acts from any thread through the two volatile fields.
 */
package com.zenbefen.android.factory.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SingleUploadTask;
import com.zenbefen.android.factory.util.file.SingleFileUploadUtil;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploader of one SingleUploadTask, kept per task by SingleFileUploadService so it can be
 * stopped. The file at the task's file_path goes to the task's url in chunks of CHUNK_SIZE
 * bytes, one multipart POST per chunk (fields name, type, chunk, chunks and the bytes as
 * "file"), starting at the task's chunk so a stopped task goes on where it was. Progress is the
 * share of the current chunk sent; after the last chunk onSucess follows. A missing file or url,
 * a failed request, an HTTP error or stopService end the upload with onError. Callbacks come on
 * the main thread.
 */
public class SingleM2OFileUpload {

    private static final String TAG = "SingleM2OFileUpload";
    static final long CHUNK_SIZE = 1024 * 1024;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Written by stopService on the caller's thread and read by the upload thread before each
     * chunk; volatile so the change is seen there, and call likewise always holds the latest
     * request.
     */
    private volatile boolean stopped;
    private volatile Call call;

    public void upLoadFile(Context context, final SingleUploadTask task, final UploadSingleCallback callback) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(task, callback);
            }
        }, TAG).start();
    }

    private void upload(final SingleUploadTask task, final UploadSingleCallback callback) {
        String path = task.getFile_path();
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (TextUtils.isEmpty(task.getUrl()) || file == null || !file.isFile()) {
            LogUtil.w(TAG, "task " + task.getTaskid() + " names no file or upload address");
            postError(task, callback, "上传任务缺少文件或上传地址");
            return;
        }
        // The count comes from SingleFileUploadUtil and is stored on the task so its holder sees
        // the total.
        int chunks = SingleFileUploadUtil.getFileChunks(file, CHUNK_SIZE);
        task.setChunks(chunks);
        // Starts at the saved chunk, a negative value counting as 0; a saved value at or past the
        // count sends nothing and goes straight to onSucess.
        for (int i = Math.max(0, task.getChunk()); i < chunks; i++) {
            if (stopped) {
                postError(task, callback, "stopped");
                return;
            }
            // Saved before sending, so a stop or failure leaves the index of the unsent chunk and
            // a resumed task sends it again.
            task.setChunk(i);
            // CHUNK_SIZE is long, so the product does not overflow int. Example: a 2621440-byte
            // file, chunk 2: from 2097152, buffer min(1048576, 524288) = 524288 bytes.
            long from = i * CHUNK_SIZE;
            byte[] bytes = new byte[(int) Math.min(CHUNK_SIZE, file.length() - from)];
            // A new RandomAccessFile per chunk, closed by try-with-resources; readFully throws if
            // the file has become shorter, ending the upload with onError.
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(from);
                in.readFully(bytes);
            } catch (IOException e) {
                postError(task, callback, String.valueOf(e.getMessage()));
                return;
            }
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name", file.getName())
                    .addFormDataPart("type", SingleFileUploadUtil.getFile_type(path))
                    .addFormDataPart("chunk", String.valueOf(i))
                    .addFormDataPart("chunks", String.valueOf(chunks))
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse(M2OFileUpload.guessType(file)), bytes))
                    .build();
            final long total = Math.max(1, bytes.length);
            RequestBody counting = new M2OFileUpload.CountingBody(body, new M2OFileUpload.CountingBody.Listener() {
                @Override
                public void onWritten(long written) {
                    // The written count covers the whole multipart body, field parts included, so
                    // it passes the chunk length before the end and min holds the percent at 100.
                    // Every write posts, with no check for repeats.
                    final int percent = (int) Math.min(100, written * 100 / total);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(task, percent);
                        }
                    });
                }
            });
            // Stored before execute so stopService can cancel it; a cancel makes execute throw,
            // reported as onError with the exception's message.
            call = M2OFileUpload.getClient().newCall(new Request.Builder().url(task.getUrl()).post(counting).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    postError(task, callback, "HTTP " + response.code());
                    return;
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "upload failed: " + e);
                postError(task, callback, String.valueOf(e.getMessage()));
                return;
            }
        }
        task.setChunk(chunks);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucess(task);
            }
        });
    }

    private void postError(final SingleUploadTask task, final UploadSingleCallback callback, final String tips) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(task, tips);
                }
            }
        });
    }

    public void stopService() {
        stopped = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
