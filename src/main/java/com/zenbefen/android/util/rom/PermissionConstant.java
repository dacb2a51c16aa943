/*
 * Maps request codes to fixed Chinese rationale texts for camera, microphone, calendar, and camera
 * with microphone; any other code gets a general text asking for the needed permission.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;

/**
 * The rationale shown when a permission is asked for, by the request codes the screens use.
 */
public class PermissionConstant {

    public static final int CAMERA = 0;
    public static final int AUDIO = 1;
    public static final int CALENDAR = 9;
    public static final int CAMERA_AUDIO = 18;

    public static String getPermissionText(Context context, int requestCode) {
        switch (requestCode) {
            case CAMERA:
                return "需要使用相机权限，用于拍照和录像";
            case AUDIO:
                return "需要使用麦克风权限，用于录制语音";
            case CALENDAR:
                return "需要使用日历权限，用于添加节目预约提醒";
            case CAMERA_AUDIO:
                return "需要使用相机和麦克风权限，用于录制视频";
            // Codes with no case of their own, such as 2, fall back to the general text.
            default:
                return "需要开启相关权限才能使用此功能";
        }
    }
}
