/*
 * Stores an upload's state as plain fields that the owner reads and updates. The accessors do no
 * checks, so keeping chunk, chunks and progress consistent is up to the caller. getTaskid and
 * setTaskid read and write the field named id, which matters to anything that maps fields by name.
 * Serializable lets the whole task be passed as one object.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An upload queued by SingleFileUploadService and kept in FinalDb; the task id is the table key
 * (field id). The file at file_path is sent to url in chunks (chunks in all, chunk the next one
 * to send, so a restarted task goes on where it stopped).
 */
public class SingleUploadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String file_path;
    private String url;
    private long create_time;
    /**
     * An int status whose values are set by callers; 0 is the default for a task that was never
     * updated.
     */
    private int uploadStatu;
    private long update_time;
    /**
     * chunks and chunk both default to 0, so chunk == chunks holds for a task whose counts were
     * never set; compare them only after chunks is stored.
     */
    private int chunks;
    private int chunk;
    private int progress;

    public String getTaskid() {
        return id;
    }

    public void setTaskid(String id) {
        this.id = id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getUploadStatu() {
        return uploadStatu;
    }

    public void setUploadStatu(int uploadStatu) {
        this.uploadStatu = uploadStatu;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getChunks() {
        return chunks;
    }

    public void setChunks(int chunks) {
        this.chunks = chunks;
    }

    public int getChunk() {
        return chunk;
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
