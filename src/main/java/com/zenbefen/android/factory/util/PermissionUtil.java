/*
 * Checks and requests the record-audio and call-phone runtime permissions through the AndroidX
 * compat helpers; Call dials directly once its permission is granted.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions for recording audio and calling. Results of the requests come back to the
 * activity's onRequestPermissionsResult with the given request code.
 */
public class PermissionUtil {

    /** Whether recording audio is allowed. */
    public static boolean Audio(Activity activity) {
        // Only checks; asking is left to AudioPermission, so callers pair the two.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void AudioPermission(Activity activity, int requestCode) {
        // Returns at once; the user's answer arrives later in onRequestPermissionsResult under
        // requestCode, where the caller must act.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    /** Calls the number when calling is allowed, otherwise asks for the permission first. */
    public static void Call(Activity activity, String phoneNum, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL dials without a confirmation screen, which is why this permission is
            // needed; phoneNum goes into the tel: URI as given.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
        } else {
            // After a grant the call is not placed here; the caller calls Call again from the
            // permission result.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        }
    }
}
