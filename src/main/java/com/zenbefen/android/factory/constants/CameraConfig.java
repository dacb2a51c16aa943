/*
 * Intent-extra keys for the camera and picture-picker screens, plus a static hand-over of their
 * results. The flow writes picked picture paths into allPictures and a recorded video into
 * video_url, the receiving screen reads them, and cleanContainer resets both for the next flow.
 */
package com.zenbefen.android.factory.constants;

import java.util.ArrayList;

/**
 * Extras keys of the camera / picture picker screens, and the static hand-over of their result:
 * the picked picture paths and the recorded video path. Callers clear the hand-over with
 * cleanContainer() once they have taken it.
 */
public class CameraConfig {

    /**
     * Extra keys; each string is both the constant's name and its value, so senders and receivers
     * must use these constants.
     */
    public static final String camera_button_color = "camera_button_color";
    public static final String camera_image_max_num = "camera_image_max_num";
    public static final String camera_current_position = "camera_current_position";
    public static final String camera_next_className = "camera_next_className";
    public static final String camera_is_from_groupbuy = "camera_is_from_groupbuy";
    public static final String camera_is_callback_item = "camera_is_callback_item";

    /** Broadcast sent when the camera flow ends without a next screen. */
    public static final String camera_broadcast_action = "com.zenbefen.android.factory.camera_broadcast_action";

    /** Paths of the pictures taken or picked in the current flow. */
    public static ArrayList<String> allPictures = new ArrayList<>();

    /** Path of the video recorded in the current flow, or null. */
    public static String video_url;

    /**
     * Clears the list in place, so a caller that kept the list reference finds it empty
     * afterwards.
     */
    public static void cleanContainer() {
        allPictures.clear();
        video_url = null;
    }
}
