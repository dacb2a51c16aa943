/*
 * Shows three buttons. Photo and video launch the system camera for a result, and the album button
 * opens the album list with a copy of the launch bundle. onActivityResult saves a returned photo
 * as a JPEG and appends its path to CameraConfig.allPictures, or resolves a video uri to a path in
 * CameraConfig.video_url. complete() then closes any open album screens, opens the next screen or
 * sends the package-limited broadcast, and finishes this one. The static instance lets other
 * screens reach the open camera screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Camera entry of the picture/video pickers: take a photo or record a video with the system
 * camera, or pick pictures from the albums (CameraSelectionActivity, then CameraGridActivity).
 * A taken photo goes into CameraConfig.allPictures, a video into CameraConfig.video_url; then the
 * screen named by CameraConfig.camera_next_className is opened, or without one the result is
 * announced by the camera broadcast, as the album grid does.
 */
public class CameraActivity extends BaseSimpleActivity {
    /**
     * Request codes that tell the photo and video results apart in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    /**
     * The open camera screen; the album grid closes it when the pick is done.
     */
    public static Activity instance;

    /**
     * Read from the launch bundle; null or empty means the result is announced by broadcast
     * instead of opening a screen.
     */
    private String nextClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the album grid can close this screen; onDestroy clears it only while it
        // still points here.
        instance = this;
        // The launch bundle can be absent, which leaves nextClassName null.
        if (bundle != null) {
            nextClassName = bundle.getString(CameraConfig.camera_next_className);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(newButton("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCapture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_PHOTO);
            }
        }));
        layout.addView(newButton("录像", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCapture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO);
            }
        }));
        layout.addView(newButton("相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraActivity.this, CameraSelectionActivity.class);
                // The album screens get a copy of the launch data, or an empty bundle, so they
                // carry the same next screen without sharing this screen's bundle object.
                intent.putExtra("extra", bundle != null ? new Bundle(bundle) : new Bundle());
                startActivity(intent);
            }
        }));
        setContentView(layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("相机");
    }

    /**
     * Builds a centred 17sp text button that is 200dp wide, with 15dp vertical padding and a 10dp
     * top margin.
     */
    private TextView newButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(17);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, Util.toDip(15), 0, Util.toDip(15));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(200), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Util.toDip(10);
        button.setLayoutParams(params);
        return button;
    }

    private void startCapture(String action, int requestCode) {
        // startActivityForResult throws when no app handles the action; the exception is caught
        // and shown as a toast instead.
        try {
            startActivityForResult(new Intent(action), requestCode);
        } catch (Exception e) {
            showToast("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that returns no result intent, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            String path = savePhoto(data);
            // A null path, from no bitmap or a write error, leaves allPictures unchanged and this
            // screen open.
            if (path != null) {
                CameraConfig.allPictures.add(path);
                complete();
            }
        } else if (requestCode == REQUEST_VIDEO && data.getData() != null) {
            // The uri is stored as a path where possible; see getFilePath for the fallbacks.
            CameraConfig.video_url = getFilePath(data.getData());
            complete();
        }
    }

    /**
     * Without an output uri the camera returns the picture as the "data" extra; it is kept as a
     * JPEG in the app's picture folder.
     */
    private String savePhoto(Intent data) {
        Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(extra instanceof Bitmap)) {
            return null;
        }
        // The folder comes from StorageUtils.getPath and is created with its parents if missing;
        // if creation fails, the error surfaces when the file is written.
        File dir = new File(StorageUtils.getPath(mContext));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time stamp in the name keeps successive photos apart.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 90; finally closes the stream even when compress throws,
            // and any failure returns null after a toast.
            try {
                ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            showToast("保存照片失败");
            return null;
        }
    }

    private String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other uris are looked up in the media store's DATA column, and the first row's
            // non-empty value is the path.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // not a media store uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When no path is found, the uri string itself is returned, so video_url is never null
        // here.
        return uri.toString();
    }

    private void complete() {
        // Finishes every open album screen; the loop runs over a copy so it is unaffected when
        // their onDestroy removes them from the list.
        for (Activity activity : new ArrayList<>(CameraSelectionActivity.choicePicsList)) {
            activity.finish();
        }
        if (TextUtils.isEmpty(nextClassName)) {
            // With no next screen, the result is announced by the camera broadcast, limited to
            // this app's package.
            Intent intent = new Intent(CameraConfig.camera_broadcast_action);
            intent.setPackage(Variable.PACKAGE_NAME);
            sendBroadcast(intent);
        } else {
            // Otherwise the named screen is opened through Go2Util under this screen's sign.
            Go2Util.goTo(mContext, Go2Util.join(sign, nextClassName, null), "", "", null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer camera screen may already have replaced instance, so only this screen's own
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }
    }
}
