/*
 * Keeps the video cache's lists and runs its downloads. addNewDownload stores a row and calls
 * enqueue, which gives the row a fresh ManagerCallBack, starts DownloadService and submits
 * download() to a single worker thread. The worker fetches the file or playlist with blocking
 * OkHttp calls and reports through the callback's post methods, which update the DownloadInfo, its
 * database row and the lists on the main thread. removeDownload stops a download only by setting
 * the callback's cancelled flag, which both the worker and every posted update check.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.security.EncodeUtils;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The video cache. Downloads run one at a time, in the order added, over OkHttp. An HLS address
 * (".m3u8") is saved as m3u8File.m3u8 with its segments next to it (a master playlist is
 * followed to its first variant); any other address is saved as one file. Each video has its own
 * folder under the app's storage ("videocache/<id>/") and a DownloadInfo row in FinalDb. Every
 * change goes to the download's ManagerCallBack (and so to the list row it is tied to) and to the
 * DataChanger watchers, on the main thread. Downloads left unfinished by an earlier run are
 * started again from the beginning.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * For HLS it is written only after every key, map and segment file was saved, so its presence
     * in fileSavePath means a complete local copy.
     */
    public static final String PLAYLIST_NAME = "m3u8File.m3u8";

    private final Context context;
    private final FinalDb db;
    /**
     * Callback work is posted here so lists, database updates and watchers are touched on the main
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs the download() calls in the order enqueue submitted them, so only one
     * download transfers at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Everything not yet finished, including failed and stopped rows, which stay listed until
     * removed.
     */
    private final List<DownloadInfo> downloadingInfos = new ArrayList<>();
    /**
     * Its head is what DownloadService shows, and an empty queue makes the service stop itself.
     */
    private final List<DownloadInfo> downloadQueue = new ArrayList<>();
    /**
     * Replaced with a new list by each refreshDownloadFinishList, so callers fetch it again after
     * a change instead of keeping the old reference.
     */
    private List<DownloadInfo> downloadFinishInfos = new ArrayList<>();

    DownloadManager(Context context, FinalDb db) {
        // The application context is kept because the manager lives on in a static field of
        // DownloadService.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.db = db;
        refreshDownloadFinishList();
        List<DownloadInfo> all = db.findAll(DownloadInfo.class);
        if (all != null) {
            for (DownloadInfo info : all) {
                // The state is rebuilt from the stored ordinal, because rows loaded from the
                // database have no live state set.
                HttpHandler.State state = HttpHandler.State.valueOf(info.getState_int());
                if (state != HttpHandler.State.SUCCESS) {
                    downloadingInfos.add(info);
                    // Failed and stopped rows are listed but not queued; rows left WAITING,
                    // STARTED or LOADING are queued again and, since downloadFile opens its target
                    // without appending, fetched again from the first byte.
                    if (state != HttpHandler.State.FAILURE && state != HttpHandler.State.CANCELLED) {
                        enqueue(info);
                    }
                }
            }
        }
    }

    /**
     * Adds a video to the cache and queues its download; an address already cached or queued is
     * not added again. isAudio is "1" for an audio-only item.
     */
    public DownloadInfo addNewDownload(String url, String fileName, String indexpic, String isAudio) {
        // The id depends only on the address, so adding the same address again returns the stored
        // row unchanged, whatever the other arguments are.
        String id = EncodeUtils.md5(url);
        DownloadInfo existing = db.findById(id, DownloadInfo.class);
        if (existing != null) {
            return existing;
        }
        DownloadInfo info = new DownloadInfo();
        info.setId(id);
        info.setDownloadUrl(url);
        info.setFileName(fileName);
        info.setIndexpic(indexpic);
        info.setIs_audio(isAudio);
        // Each video gets its own folder, so removeDownload can delete all its files at once.
        info.setFileSavePath(StorageUtils.getPath(context) + "videocache" + File.separator + id + File.separator);
        info.setState(HttpHandler.State.WAITING);
        // Saved before enqueue so the row already exists when the first posted db.update runs.
        db.save(info);
        downloadingInfos.add(info);
        enqueue(info);
        DataChanger.getInstance().notifyDataChange();
        return info;
    }

    public List<DownloadInfo> getDownloadingInfos() {
        return downloadingInfos;
    }

    public int getDownloadingInfosCount() {
        return downloadingInfos.size();
    }

    /**
     * Downloads waiting or running, the running one first.
     */
    public List<DownloadInfo> getDownloadQueue() {
        return downloadQueue;
    }

    public List<DownloadInfo> getDownloadFinishList() {
        return downloadFinishInfos;
    }

    public int getDownloadFinishInfosCount() {
        return downloadFinishInfos.size();
    }

    public DownloadInfo getDownloadFinishInfos(int position) {
        return downloadFinishInfos.get(position);
    }

    /**
     * Reads the finished downloads again from the database (e.g. after the player saved how far
     * one was watched).
     */
    public void refreshDownloadFinishList() {
        List<DownloadInfo> finished = db.findAllByWhere(DownloadInfo.class, "state_int=?",
                new String[]{String.valueOf(HttpHandler.State.SUCCESS.ordinal())});
        downloadFinishInfos = finished == null ? new ArrayList<DownloadInfo>() : new ArrayList<>(finished);
    }

    /**
     * Stops the download if it runs, deletes its files and forgets it.
     */
    public void removeDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Marking the callback makes the worker stop at its next check, and makes every update
        // already posted return without touching the lists or the database, so the deleted row is
        // not written back.
        if (info.getHandler() != null) {
            ((ManagerCallBack) info.getHandler().getRequestCallBack()).cancelled = true;
        }
        // remove() matches this exact object; the removeById calls also drop other objects with
        // the same id, such as the copies refreshDownloadFinishList loads.
        downloadQueue.remove(info);
        removeById(downloadQueue, info.getId());
        removeById(downloadingInfos, info.getId());
        removeById(downloadFinishInfos, info.getId());
        db.deleteById(DownloadInfo.class, info.getId());
        if (!TextUtils.isEmpty(info.getFileSavePath())) {
            FileHelper.deleteFile(new File(info.getFileSavePath()));
        }
        DataChanger.getInstance().notifyDataChange();
    }

    private static void removeById(List<DownloadInfo> list, String id) {
        // Walks backwards so removing an entry does not shift the entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getId(), id)) {
                list.remove(i);
            }
        }
    }

    private void enqueue(final DownloadInfo info) {
        // The callback is shared by the handler, through which removeDownload reaches it, and by
        // the worker, which reads its cancelled flag and adds to its byte count.
        final ManagerCallBack callBack = new ManagerCallBack(info);
        info.setHandler(new HttpHandler<Object>(callBack));
        info.setState(HttpHandler.State.WAITING);
        downloadQueue.add(info);
        // Starting the service brings up the foreground notification; the service stops itself
        // once the queue is empty.
        context.startService(new Intent(context, DownloadService.class));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info, callBack);
            }
        });
    }

    // ------------------------------------------------------------------ background work

    private void download(DownloadInfo info, ManagerCallBack callBack) {
        // A download removed while still waiting is skipped without any callback.
        if (callBack.cancelled) {
            return;
        }
        callBack.postStart();
        File dir = new File(info.getFileSavePath());
        // The result is ignored; if the folder cannot be made, opening the first file throws an
        // IOException and the download is reported as failed.
        dir.mkdirs();
        try {
            // HttpUrl.get throws IllegalArgumentException for an address it cannot parse, which
            // the catch below turns into a failure.
            HttpUrl url = HttpUrl.get(info.getDownloadUrl());
            // Only the path is checked, ignoring case, so "/live/a.M3U8?t=1" counts as HLS while a
            // query naming a playlist does not.
            if (url.encodedPath().toLowerCase().endsWith(".m3u8")) {
                downloadHls(url, dir, callBack);
            } else {
                // The file takes the last path segment as its name; an address ending in "/" has
                // an empty last segment and, like one with no path, falls back to "video".
                String name = url.pathSegments().isEmpty() ? "video" : url.pathSegments().get(url.pathSegments().size() - 1);
                downloadFile(url, new File(dir, TextUtils.isEmpty(name) ? "video" : name), callBack, true);
            }
            // A download removed during the transfer ends quietly, with neither success nor
            // failure posted.
            if (!callBack.cancelled) {
                callBack.postSuccess();
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(TAG, "download failed " + info.getDownloadUrl() + ": " + e);
            if (!callBack.cancelled) {
                callBack.postFailure(String.valueOf(e.getMessage()));
            }
        }
    }

    private void downloadHls(HttpUrl playlistUrl, File dir, ManagerCallBack callBack) throws IOException {
        String playlist = fetchText(playlistUrl);
        // A master playlist is recognised by any variant tag; the recursive call then handles the
        // variant's own playlist, whose address is resolved against the master's.
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            // A master playlist: follow its first variant.
            for (String line : playlist.split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    downloadHls(resolve(playlistUrl, line), dir, callBack);
                    return;
                }
            }
            // Reached when the variant tags are followed by no address line.
            throw new IOException("empty master playlist");
        }
        List<String> lines = new ArrayList<>();
        List<HttpUrl> segments = new ArrayList<>();
        List<HttpUrl> extras = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Tag lines are copied unchanged, except that a relative URI in a key or map tag is
            // downloaded and pointed at a local file.
            if (line.startsWith("#")) {
                int start = line.indexOf("URI=\"");
                if ((line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-MAP")) && start >= 0) {
                    int end = line.indexOf('"', start + 5);
                    // An unclosed quote gives an empty reference, and the tag line is then kept as
                    // it is.
                    String ref = end > start ? line.substring(start + 5, end) : "";
                    if (!ref.isEmpty() && !ref.contains("://")) {
                        extras.add(resolve(playlistUrl, ref));
                        // Example: #EXT-X-KEY:METHOD=AES-128,URI="k/key.bin" becomes
                        // ...URI="res_0" and k/key.bin is fetched relative to the playlist; start
                        // + 5 skips the five characters of URI=". References containing "://" keep
                        // pointing at the server.
                        line = line.substring(0, start + 5) + "res_" + (extras.size() - 1) + line.substring(end);
                    }
                }
                lines.add(line);
            } else {
                // Every non-tag line is a segment, resolved against the playlist's address and
                // renamed seg_0.ts, seg_1.ts and so on in playlist order.
                segments.add(resolve(playlistUrl, line));
                lines.add("seg_" + (segments.size() - 1) + ".ts");
            }
        }
        if (segments.isEmpty()) {
            throw new IOException("playlist has no segments");
        }
        // Keys and maps are fetched first; they add to the byte count but not to the progress.
        for (int i = 0; i < extras.size() && !callBack.cancelled; i++) {
            downloadFile(extras.get(i), new File(dir, "res_" + i), callBack, false);
        }
        for (int i = 0; i < segments.size() && !callBack.cancelled; i++) {
            downloadFile(segments.get(i), new File(dir, "seg_" + i + ".ts"), callBack, false);
            // HLS progress counts segments: after 10 of 40, postLoading(40, 10) sets progress to
            // 25.
            callBack.postLoading(segments.size(), i + 1);
        }
        // Returning here means a removed download never gets a local playlist.
        if (callBack.cancelled) {
            return;
        }
        StringBuilder local = new StringBuilder();
        for (String line : lines) {
            local.append(line).append('\n');
        }
        // Written last, so the playlist appears only once every file it names is on disk.
        try (OutputStream out = new FileOutputStream(new File(dir, PLAYLIST_NAME))) {
            out.write(local.toString().getBytes("UTF-8"));
        }
    }

    private static HttpUrl resolve(HttpUrl base, String ref) throws IOException {
        // resolve gives null for a reference HttpUrl cannot parse; the IOException then fails the
        // whole download.
        HttpUrl url = base.resolve(ref);
        if (url == null) {
            throw new IOException("bad address in playlist: " + ref);
        }
        return url;
    }

    private String fetchText(HttpUrl url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer fails the download; try-with-resources closes the response either
            // way.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    /**
     * reportBytes: progress follows the bytes of this file (single-file downloads).
     */
    private void downloadFile(HttpUrl url, File target, ManagerCallBack callBack, boolean reportBytes) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no length; a single file then reports no
            // progress, which stays 0 until success sets 100.
            long total = body.contentLength();
            long done = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked once per 16 KiB block; returning leaves a partial file in the
                    // folder.
                    if (callBack.cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // bytes totals every file of the download, keys and segments included, and
                    // becomes the row's fileLength.
                    callBack.bytes += n;
                    // At most one report per 300 ms so a fast transfer does not flood the main
                    // thread; e.g. total 2,000,000 and done 500,000 gives progress 25.
                    if (reportBytes && total > 0 && System.currentTimeMillis() - lastReport > 300) {
                        lastReport = System.currentTimeMillis();
                        callBack.postLoading(total, done);
                    }
                }
            }
            // A last report after the final block so progress reaches the exact total even if the
            // last timed report came earlier.
            if (reportBytes && total > 0) {
                callBack.postLoading(total, done);
            }
        }
    }

    /**
     * The request callback of one download (what its HttpHandler hands out): keeps the
     * DownloadInfo and its database row up to date, passes each change to the base callback that
     * the list row set, and tells the watchers. Its methods are called on the main thread.
     */
    public class ManagerCallBack {

        private final DownloadInfo info;
        private DownloadRequestCallBack<File> baseCallBack;
        private Object userTag;
        /**
         * Set on the main thread by removeDownload and read by the worker and by posted runnables,
         * hence volatile.
         */
        volatile boolean cancelled;
        /**
         * Written only by the worker; the post methods read it before posting, so the value sent
         * matches the moment of the post.
         */
        volatile long bytes;

        ManagerCallBack(DownloadInfo info) {
            this.info = info;
        }

        public DownloadRequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(DownloadRequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
            // The tag is passed on by whichever of the two setters runs last, so the row can be
            // attached in either order.
            if (baseCallBack != null) {
                baseCallBack.setUserTag(userTag);
            }
        }

        public void setUserTag(Object userTag) {
            this.userTag = userTag;
            if (baseCallBack != null) {
                baseCallBack.setUserTag(userTag);
            }
        }

        void postStart() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Each runnable checks cancelled when it runs, not when it was posted, so
                    // updates still queued when the download is removed are dropped.
                    if (cancelled) {
                        return;
                    }
                    info.setState(HttpHandler.State.STARTED);
                    db.update(info);
                    if (baseCallBack != null) {
                        baseCallBack.onStart();
                    }
                    DataChanger.getInstance().notifyDataChange();
                }
            });
        }

        void postLoading(final long total, final long current) {
            final long saved = bytes;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    info.setState(HttpHandler.State.LOADING);
                    info.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                    info.setFileLength(saved);
                    db.update(info);
                    if (baseCallBack != null) {
                        baseCallBack.onLoading(total, current);
                    }
                    DataChanger.getInstance().notifyDataChange();
                }
            });
        }

        void postSuccess() {
            final long saved = bytes;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    info.setState(HttpHandler.State.SUCCESS);
                    info.setProgress(100);
                    info.setFileLength(saved);
                    db.update(info);
                    // finished drops this object from the working lists; refreshDownloadFinishList
                    // then loads the row again from the database, so the finished list holds a new
                    // copy, not this object.
                    finished(info);
                    refreshDownloadFinishList();
                    if (baseCallBack != null) {
                        // The result handed to the row is the video's folder, not a single file.
                        baseCallBack.onSuccess(new File(info.getFileSavePath()));
                    }
                    DataChanger.getInstance().notifyDataChange();
                }
            });
        }

        void postFailure(final String message) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    info.setState(HttpHandler.State.FAILURE);
                    db.update(info);
                    // A failed download leaves the queue but stays in downloadingInfos with state
                    // FAILURE, and the next time the manager is created it is not queued again.
                    downloadQueue.remove(info);
                    if (baseCallBack != null) {
                        baseCallBack.onFailure(message);
                    }
                    DataChanger.getInstance().notifyDataChange();
                }
            });
        }
    }

    /**
     * Clearing the handler means the finished object no longer leads to its callback.
     */
    private void finished(DownloadInfo info) {
        downloadQueue.remove(info);
        downloadingInfos.remove(info);
        info.setHandler(null);
    }
}
