/*
 * Carries one cached video between FinalDb, DownloadManager and the list rows. The manager fills
 * it in when a video is added, then changes progress, byte count and state from its callback on
 * the main thread, writing it back with db.update after each change. The live state and handler
 * are set only by the manager while a download is queued or running. Code reading a row loaded
 * from the database goes through state_int instead, as the manager's constructor does.
 */
package com.zenbefen.android.factory.videocache;

import com.lidroid.xutils.http.HttpHandler;

/**
 * One cached video, stored in FinalDb. id is derived from the download address; fileSavePath is
 * the video's own folder (with a trailing "/"), which for an HLS video holds m3u8File.m3u8 and its
 * segments. progress is 0..100, fileLength the bytes saved, state_int the HttpHandler.State
 * ordinal, and watched_time / duration milliseconds. handler and state exist only while a
 * download runs in this process.
 */
public class DownloadInfo {

    /**
     * The value EncodeUtils.md5 gives for the download address, set by addNewDownload; it is also
     * the row's database key, so one address maps to one row.
     */
    private String id;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private String indexpic;
    private String is_audio;
    private int progress;
    private long fileLength;
    private int state_int;
    private long watched_time;
    private long duration;

    /**
     * Marked transient; enqueue gives each queued download a new handler, and it is set to null
     * once that download succeeds.
     */
    private transient HttpHandler<?> handler;
    private transient HttpHandler.State state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getState_int() {
        return state_int;
    }

    public HttpHandler.State getState() {
        return state;
    }

    /**
     * Sets the live state and its stored form together.
     */
    public void setState(HttpHandler.State state) {
        this.state = state;
        // A null state is stored as 0, the ordinal of the first State constant, while getState
        // still returns null.
        this.state_int = state == null ? 0 : state.ordinal();
    }

    public long getWatched_time() {
        return watched_time;
    }

    public void setWatched_time(long watched_time) {
        this.watched_time = watched_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public HttpHandler<?> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<?> handler) {
        this.handler = handler;
    }
}
