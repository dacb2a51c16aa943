/*
 * Each upload runs on a fresh thread and reports through the main-thread handler MAIN, so the
 * callbacks of one task arrive in the order they were posted. All files are checked and measured
 * before any request, so a missing file means nothing is sent. The OkHttpClient and CountingBody
 * defined here are also used by SingleM2OFileUpload.
 */
package com.zenbefen.android.factory.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the images of an UploadTask to the task's URL, one multipart POST per image (fields
 * user_id, message, period, and the image as "file"), on a background thread. Progress is the
 * share of all image bytes sent so far. A missing file, a failed request or an HTTP error stops
 * the task with onError; after the last image onComplete follows. Callbacks come on the main
 * thread.
 */
public class M2OFileUpload {

    private static final String TAG = "M2OFileUpload";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Maps taskid to the request now in flight, with an entry only for the span of call.execute;
     * guarded by its own monitor because upload threads and stopM2OUpload's caller use it at once.
     */
    private static final Map<String, Call> RUNNING = new HashMap<>();
    private static OkHttpClient client;

    /**
     * token is the upload credential of services that need one; the app's own server does not.
     */
    public static void upLoadFile(Context context, final String token, final UploadTask task, final UploadCallback callback) {
        // One new thread per call, with no queue or limit, so two tasks run side by side on the
        // shared client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(token, task, callback);
            }
        }, TAG).start();
    }

    /**
     * Cancels the request in flight of the task; the task ends with an error.
     */
    public static void stopM2OUpload(String taskid) {
        Call call;
        synchronized (RUNNING) {
            call = RUNNING.remove(taskid);
        }
        // Null when no request of that task is running, for instance between two images, and then
        // nothing is cancelled. A cancelled request makes execute throw an IOException, reported
        // as onError with code -3.
        if (call != null) {
            call.cancel();
        }
    }

    private static void upload(String token, final UploadTask task, final UploadCallback callback) {
        List<String> images = task.getImgList() == null ? new ArrayList<String>() : task.getImgList();
        // Error codes: -1 no url, -2 a listed path that is not a regular file, -3 an IOException,
        // otherwise the HTTP status.
        if (TextUtils.isEmpty(task.getUrl())) {
            postError(task, callback, -1, "no upload url");
            return;
        }
        long total = 0;
        for (String path : images) {
            File file = new File(path);
            if (!file.isFile()) {
                postError(task, callback, -2, "file not found: " + path);
                return;
            }
            total += file.length();
        }
        // At least 1 so the percent never divides by zero when the list is empty or every file has
        // length 0; an empty list goes straight to onComplete.
        final long totalBytes = Math.max(total, 1);
        // One-element arrays so the anonymous listener can read and change them; sentBefore sums
        // the lengths of the images already sent successfully.
        final long[] sentBefore = {0};
        final int[] lastPercent = {-1};
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addField(body, "user_id", task.getUser_id());
            addField(body, "message", task.getMessage());
            addField(body, "period", task.getPub_time());
            // addField leaves out empty values, so with a null or empty token no token field is
            // sent.
            addField(body, "token", token);
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(guessType(file)), file));
            RequestBody counting = new CountingBody(body.build(), new CountingBody.Listener() {
                @Override
                public void onWritten(long bytes) {
                    // Example: files of 300 and 700 bytes give totalBytes 1000; after the first,
                    // sentBefore is 300, and 350 bytes written of the second body give
                    // (300+350)*100/1000 = 65. The written count includes multipart headers and
                    // text fields, hence the cap at 100.
                    final int percent = (int) Math.min(100, (sentBefore[0] + bytes) * 100 / totalBytes);
                    // Posts only when the percent differs from the last one posted, not once per
                    // write.
                    if (percent == lastPercent[0]) {
                        return;
                    }
                    lastPercent[0] = percent;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(task, percent);
                        }
                    });
                }
            });
            Call call = getClient().newCall(new Request.Builder().url(task.getUrl()).post(counting).build());
            if (task.getTaskid() != null) {
                synchronized (RUNNING) {
                    RUNNING.put(task.getTaskid(), call);
                }
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    postError(task, callback, response.code(), "HTTP " + response.code());
                    return;
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "upload failed: " + e);
                postError(task, callback, -3, e.getMessage());
                return;
            } finally {
                if (task.getTaskid() != null) {
                    synchronized (RUNNING) {
                        RUNNING.remove(task.getTaskid());
                    }
                }
            }
            // Added only after a success, so the next image's progress starts from the bytes of
            // all earlier images.
            sentBefore[0] += file.length();
            final int index = i;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSucess(task, index);
                }
            });
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(task);
            }
        });
    }

    private static void addField(MultipartBody.Builder body, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.addFormDataPart(name, value);
        }
    }

    static String guessType(File file) {
        // Matches on the lower-cased extension, so IMG.JPEG gives image/jpeg; anything unlisted
        // goes as application/octet-stream.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".amr")) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }

    private static void postError(final UploadTask task, final UploadCallback callback, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(task, code, message);
            }
        });
    }

    /**
     * Built once and shared by both uploaders; synchronized so two threads starting at once do not
     * build two clients. The five-minute write timeout leaves room for large bodies.
     */
    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Request body that reports how many of its bytes have been written.
     */
    static class CountingBody extends RequestBody {

        interface Listener {
            void onWritten(long bytes);
        }

        private final RequestBody delegate;
        private final Listener listener;

        CountingBody(RequestBody delegate, Listener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Counting happens in a ForwardingSink under the delegate's writes; written starts at
            // 0 on each writeTo, so a body written twice reports from the start again.
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onWritten(written);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Pushes the last buffered bytes through the counting sink into the real sink before
            // writeTo returns; without it the tail would stay behind uncounted.
            buffered.flush();
        }
    }
}
