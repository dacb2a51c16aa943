/*
 * Launches the system video camera once on a fresh start and waits for its result. A captured
 * video's file path and the caller's column id are forwarded to the edit screen. The activity
 * finishes after any result for its request, whether or not a video came back.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;

/**
 * The short video feed's publish button: the video is taken with the system's camera (its video
 * capture), then handed on to the publish screen with its file ("videoUrl") and the caller's
 * "column_id".
 */
public class ModShortVideoStyle9CameraActivity extends BaseSimpleActivity {
    private static final int REQUEST_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first creation: after a restore the capture request is already out, and
        // launching again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) {
            return;
        }
        // A cancelled capture or a result without a URI forwards nothing.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bundle next = new Bundle();
            next.putString("videoUrl", ImagePathUtil.getPath(mContext, data.getData()));
            next.putString("column_id", bundle.getString("column_id"));
            Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle9Edit", null, next);
        }
        // Finishing on every outcome means a cancelled capture leaves no empty screen behind on
        // the stack.
        finish();
    }
}
