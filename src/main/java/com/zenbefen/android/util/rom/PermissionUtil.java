/*
 * Supplies the permission name groups for camera, microphone, both together and location, and
 * checks whether a whole group is already granted; the outcome of an actual request arrives
 * through IPermissionCallBack.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission groups the screens ask for, and the checks around them.
 */
public class PermissionUtil {

    /**
     * Result of a permission request made through BaseFragmentActivity.requestPermission.
     */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    public static String[] getCameraPermission() {
        // A new array on every call, so a caller may change it without affecting others.
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] getAudioPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getWebLocationPermission() {
        // Fine and coarse location are always asked for together.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * True when every permission is granted (an empty or null list counts as granted).
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        // Stops at the first permission not granted; an empty array skips the loop and counts as
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
