/*
 * Plain serializable holder filled by setters and read by M2OFileUpload, which sends user_id,
 * message and pub_time (as "period") only when they are non-empty.
 */
package com.zenbefen.android.factory.fileupload;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One chat/media message to send: where to (url), from whom, its text or audio, and the images
 * that FileUploadService uploads one after another.
 */
public class UploadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Key under which M2OFileUpload registers the running request; with a null taskid
     * stopM2OUpload cannot reach the task.
     */
    private String taskid;
    private String url;
    private String user_id;
    private String message;
    private File audioFile;
    private String pub_time;
    /**
     * Starts empty rather than null; setImgList may still set null, which M2OFileUpload treats as
     * an empty list, sending nothing and reporting onComplete.
     */
    private List<String> imgList = new ArrayList<>();

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public File getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
