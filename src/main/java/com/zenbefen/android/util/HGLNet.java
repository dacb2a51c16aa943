/*
 * Sends HTTP requests through one lazily built OkHttpClient that adds HttpParamInterceptor and a
 * process-wide cookie jar. Each asynchronous method first turns the URL into a tagged Request via
 * newRequest, which reports a bad URL and stops. The call is then enqueued, its response is read
 * on an OkHttp worker thread, and the outcome is posted through mainHandler. Cancellation is
 * checked before reading, after reading and again when a success runs. getSync alone blocks its
 * caller.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import com.zenbefen.android.factory.mvvm.model.api.HttpParamInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * HTTP on OkHttp: GET, form or multipart POST (with upload progress) and file download (with
 * progress). Every callback is delivered on the main thread; calls are tagged with an owner object
 * so that cancel(owner) drops them and their callbacks.
 */
public class HGLNet {
    private static final String TAG = "HGLNet";
    /**
     * This value sets the connect, read and write timeouts of the shared client. get() builds a
     * separate client only for a positive timeout that differs from it.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Receives 0 to 100, once per change of whole percent, and only when the body length is known.
     */
    public interface ProgressResponseListener {
        void progressResponse(int progress);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    /**
     * Every listener call is posted here, so listeners run on the main thread even though OkHttp
     * calls back on its worker threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The jar is static and passed to the client, so every request, including those on per-timeout
     * clients, shares one cookie store. getCookieJar hands out this same instance.
     */
    private static final MemoryCookieJar cookieJar = new MemoryCookieJar();
    /**
     * Built lazily by getClient. cancel reads the field directly and does nothing while it is
     * still null, since no call can have been made through it yet.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpParamInterceptor())
                    .cookieJar(cookieJar)
                    .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    public static CookieJar getCookieJar() {
        return cookieJar;
    }

    public static void get(Object tag, String url, int timeoutMs, Map<String, String> headers,
                           final SuccessResponseListener success, final ErrorResponseListener error) {
        Request request = newRequest(tag, url, headers, error);
        // A null request means newRequest has already reported the bad URL to error.
        if (request == null) {
            return;
        }
        OkHttpClient c = getClient();
        // newBuilder keeps the shared client's dispatcher, interceptors and cookie jar, so
        // cancel(tag) still reaches these calls. For example, timeoutMs 5000 gives a 5 s connect
        // and read timeout, while the write timeout stays at the default.
        if (timeoutMs > 0 && timeoutMs != DEFAULT_TIMEOUT_MS) {
            c = c.newBuilder().connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        }
        enqueueText(c.newCall(request.newBuilder().get().build()), success, error);
    }

    /**
     * POSTs the params: as multipart when a value is a File (or a list of Files), otherwise as a
     * url-encoded form. A list gives one field per item; other values are sent as their toString().
     */
    public static void post(Object tag, String url, Map<String, ?> params, Map<String, String> headers,
                            SuccessResponseListener success, ErrorResponseListener error,
                            ProgressResponseListener progress) {
        Request request = newRequest(tag, url, headers, error);
        if (request == null) {
            return;
        }
        RequestBody body = buildBody(params);
        if (progress != null) {
            // Wrapping only when a listener exists means deliverProgress is never handed null.
            body = new ProgressRequestBody(body, progress);
        }
        enqueueText(getClient().newCall(request.newBuilder().post(body).build()), success, error);
    }

    /**
     * Downloads url into dir/fileName (dir is created when missing).
     */
    public static void download(Object tag, String url, final String dir, final String fileName,
                                final FileResponseListener success, final ErrorResponseListener error,
                                final ProgressResponseListener progress) {
        // Sends no extra headers, but the request still carries the tag, so cancel can stop the
        // download.
        Request request = newRequest(tag, url, null, error);
        if (request == null) {
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends silently. Other failures reach error with the exception
                // message, or with "null" when the exception has none.
                if (!call.isCanceled()) {
                    deliverError(error, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported as, for example, "HTTP 404", and
                // nothing is written to disk.
                if (!response.isSuccessful() || body == null) {
                    deliverError(error, "HTTP " + response.code());
                    response.close();
                    return;
                }
                File folder = new File(dir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                final File target = new File(folder, fileName);
                // contentLength is -1 when the server sends no length, and progress is then never
                // reported.
                long total = body.contentLength();
                long done = 0;
                // Starting at -1 makes the first chunk always report, and later chunks report only
                // when the whole percent changes. For example, with a total of 200000, after 8192
                // bytes done*100/total is 4.
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked once per 8 KB chunk. A cancelled download stops without calling
                        // success or error, and the finally block still closes the response.
                        if (call.isCanceled()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0 && progress != null) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                deliverProgress(progress, percent);
                            }
                        }
                    }
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliverError(error, String.valueOf(e.getMessage()));
                    }
                    return;
                } finally {
                    // Runs on every path, including the early returns inside the try, so the
                    // response is always closed.
                    response.close();
                }
                // Reached only after the try-with-resources has closed both streams, so the file
                // is complete and closed by the time success receives it.
                if (success != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            success.successResponse(target);
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocking GET for callers already off the main thread; null on any failure.
     */
    public static String getSync(String url) {
        // The URL is checked first because Request.Builder.url(String) throws
        // IllegalArgumentException on text it cannot parse. Unlike in newRequest, the URL is not
        // trimmed here.
        if (HttpUrl.parse(url == null ? "" : url) == null) {
            return null;
        }
        // The request has no tag, so cancel cannot stop it. A non-2xx response or a missing body
        // gives null, just like an I/O error.
        try (Response response = getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException e) {
            Log.w(TAG, "GET " + url + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Cancels the queued and running calls made for the owner; their callbacks are not delivered.
     */
    public static void cancel(Object tag) {
        if (tag == null || client == null) {
            return;
        }
        // Tags are compared by identity, so only the exact owner object given to the request
        // matches, and an equal but distinct object does not. Both queued and running calls are
        // searched because a call moves from one list to the other when it starts.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
    }

    private static Request newRequest(Object tag, String url, Map<String, String> headers, ErrorResponseListener error) {
        // The URL is trimmed, and HttpUrl.parse accepts only http and https. On failure the method
        // logs, posts the error and returns null, so the caller sends nothing.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            Log.w(TAG, "not a http url: " + url);
            deliverError(error, "invalid url: " + url);
            return null;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any earlier value of the same name, and entries with a
                    // null key or value are skipped.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static RequestBody buildBody(Map<String, ?> params) {
        boolean multipart = false;
        if (params != null) {
            // Multipart is chosen when any value is a File, or a non-empty List whose first item
            // is a File; only that first item is inspected. For example, {img: [file], id: 7}
            // becomes multipart with a file part and an "id" field of "7".
            for (Object value : params.values()) {
                if (value instanceof File || (value instanceof List && !((List<?>) value).isEmpty()
                        && ((List<?>) value).get(0) instanceof File)) {
                    multipart = true;
                    break;
                }
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() instanceof List) {
                        // one field per item, as in the multipart body below
                        for (Object item : (List<?>) entry.getValue()) {
                            if (item != null) {
                                form.add(entry.getKey(), item.toString());
                            }
                        }
                    } else if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params cannot be null here, since multipart is only set while iterating a non-null map.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (entry.getKey() == null || value == null) {
                continue;
            }
            if (value instanceof File) {
                addFilePart(parts, entry.getKey(), (File) value);
            } else if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    if (item instanceof File) {
                        addFilePart(parts, entry.getKey(), (File) item);
                    } else if (item != null) {
                        parts.addFormDataPart(entry.getKey(), item.toString());
                    }
                }
            } else {
                parts.addFormDataPart(entry.getKey(), value.toString());
            }
        }
        return parts.build();
    }

    private static void addFilePart(MultipartBody.Builder parts, String name, File file) {
        // The content type is guessed from the file extension, with application/octet-stream for
        // unknown ones. The file body reads from disk only when the request is written.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        parts.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
    }

    private static void enqueueText(Call call, final SuccessResponseListener success, final ErrorResponseListener error) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    Log.w(TAG, call.request().method() + " " + call.request().url() + " failed: " + e.getMessage());
                    deliverError(error, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String text;
                try {
                    ResponseBody body = response.body();
                    // The whole body is read into a String on the worker thread, and the finally
                    // block closes the response whether reading succeeds or fails.
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliverError(error, String.valueOf(e.getMessage()));
                    }
                    return;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    // A non-2xx response passes the server's body text to error when there is one,
                    // otherwise a message such as "HTTP 500".
                    deliverError(error, text.isEmpty() ? "HTTP " + response.code() : text);
                    return;
                }
                if (success != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, so a cancel that lands after the
                            // post but before this runs still drops the result.
                            if (!call.isCanceled()) {
                                success.successResponse(text);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void deliverError(final ErrorResponseListener error, final String message) {
        // A null listener is allowed and turns the error into a no-op.
        if (error == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                error.errorResponse(message);
            }
        });
    }

    private static void deliverProgress(final ProgressResponseListener progress, final int percent) {
        // The listener must be non-null; both callers guarantee this before wrapping or calling.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress.progressResponse(percent);
            }
        });
    }

    /**
     * Reports the share of the request body written so far, in percent.
     */
    private static class ProgressRequestBody extends RequestBody {
        /**
         * Content type and length pass through from this body unchanged, so the request headers
         * match what is written.
         */
        private final RequestBody delegate;
        private final ProgressResponseListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressResponseListener listener) {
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
            // A total of -1 (unknown length) disables progress, as in download.
            final long total = contentLength();
            // A new counting sink is made on each writeTo, so a body written again on a retry
            // counts from zero.
            Sink counting = new ForwardingSink(sink) {
                long written = 0;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        // This is the percent of bytes passed to the underlying sink so far; for
                        // example, 51200 of 102400 gives 50. Only changes are posted.
                        int percent = (int) (written * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            deliverProgress(listener, percent);
                        }
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Flushing pushes the bytes still held in the Okio buffer through the counting sink.
            // Without it the tail of the body would not reach the real sink, and the final percent
            // would not be reported.
            buffered.flush();
        }
    }

    /**
     * Keeps cookies for the life of the process, per host.
     */
    private static class MemoryCookieJar implements CookieJar {
        /**
         * Cookies are keyed by host name only. Access is synchronized because OkHttp calls the jar
         * from its worker threads.
         */
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> list = store.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                store.put(url.host(), list);
            }
            for (Cookie cookie : cookies) {
                // A new cookie replaces any stored cookie with the same name for that host,
                // whatever its path, and is then appended.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).name().equals(cookie.name())) {
                        list.remove(i);
                    }
                }
                list.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> list = store.get(url.host());
            if (list != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : list) {
                    // Expired cookies stay in the list but are skipped, and matches(url) applies
                    // each cookie's own domain, path and secure rules.
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
