/*
 * Every value is a final constant, so each instance returns the same texts, the app_logo icon and
 * auto-clear on success; there are no setters.
 */
package com.zenbefen.android.factory.service;

import com.zenbefen.android.app4x.R;

/**
 * Texts and icon of the file upload notification.
 */
public class UploadConfig {

    private final String title = "文件上传";
    /**
     * message, completed and error are the texts of an upload in progress, finished and failed.
     */
    private final String message = "正在上传...";
    private final String completed = "上传完成";
    private final String error = "上传失败";
    private final int iconResourceID = R.drawable.app_logo;
    private final boolean autoClearOnSuccess = true;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCompleted() {
        return completed;
    }

    public String getError() {
        return error;
    }

    public int getIconResourceID() {
        return iconResourceID;
    }

    public boolean isAutoClearOnSuccess() {
        return autoClearOnSuccess;
    }
}
