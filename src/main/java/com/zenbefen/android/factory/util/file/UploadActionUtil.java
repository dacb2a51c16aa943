/*
 * Shows the choose-image, choose-video and choose-audio dialogs and turns the activity result that
 * comes back into a file path plus a bitmap. Each onUpload*Action method shows an MMAlert list
 * where item 0 captures and item 1 picks. The Intent it builds, tagged with a request code, goes
 * to the caller's OnUploadActionListener, which starts it. The caller later hands the result to
 * onUploadResult, which switches on that same request code, resolves a path from the returned data
 * and reports through OnSaveResultListener. Because imgPath, filepath, bitmap and the other result
 * fields live on the instance, the object that launched a camera photo must also receive its
 * result.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UploadActionUtil {

    private Context mContext;

    public UploadActionUtil(Context context) {
        this.mContext = context;
    }

    /**
     * maxSize is written into the bundle under CameraConfig.camera_image_max_num when the in-app
     * selector is opened; without this constructor it stays 9.
     */
    public UploadActionUtil(Context context, int maxSize) {
        this.mContext = context;
        this.maxSize = maxSize;
    }


    /**
     * Request codes for capture actions. getUploadResult routes on these exact values, so the
     * caller must pass back the requestCode it was given unchanged.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int RECORD_CAPTURE_CODE = 13;


    /**
     * Request codes for picking existing content through ACTION_GET_CONTENT.
     */
    private static final int IMAGE_CODE = 21;
    private static final int VIDEO_CODE = 22;
    private static final int RECORD_CODE = 23;

    /**
     * Default limit used by the first onUploadImageAction and by the four-argument overload.
     */
    private int maxSize = 9;


    /**
     * Item 0 builds the camera intent itself and records its target path. Item 1 either builds a
     * system picker intent or opens the in-app selector, depending on isProtogenesis.
     */
    public void onUploadImageAction(final OnUploadActionListener onUploadActionListener,
                                    final boolean isProtogenesis) {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_picture), mContext.getResources().getStringArray(
                R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        // The file name is the current time to the second plus ".jpg". Two
                        // captures within the same second therefore get the same name.
                        String imgPath = ImageCaptureUtil.getPicSavePath(mContext);
                        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                        // The full path is kept on the instance because the IMAGE_CAPTURE_CODE
                        // branch of getUploadResult reads the photo from this field, not from the
                        // returned intent.
                        UploadActionUtil.this.imgPath = imgPath + name;
                        Intent intent = ImageCaptureUtil.getCaptureIntent(mContext, imgPath, name);
                        onUploadActionListener.onUploadAction(UploadActionUtil.this.imgPath, intent, IMAGE_CAPTURE_CODE, false);
                        break;
                    case 1:
                        // With isProtogenesis true, the system picker result comes back under
                        // IMAGE_CODE. The path passed along is whatever imgPath currently holds,
                        // possibly null.
                        if (isProtogenesis) {
                            Intent imgIntent = new Intent();
                            imgIntent.setAction(Intent.ACTION_GET_CONTENT);
                            imgIntent.setType("image/*");
                            imgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            onUploadActionListener.onUploadAction(UploadActionUtil.this.imgPath, imgIntent, IMAGE_CODE, true);
                        } else {
                            // The listener is not called on this branch; only the selector screen
                            // is opened.
                            Bundle bundle = new Bundle();
                            bundle.putInt(CameraConfig.camera_image_max_num, maxSize);
                            Go2Util.go2ImagesSelection(mContext, bundle);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * The maxSize argument applies to this one dialog and leaves the field unchanged.
     */
    public void onUploadImageAction(final OnUploadActionListener onUploadActionListener,
                                    final ImageUploadListener imageUploadListener,
                                    final boolean isProtogenesis, String tagTip, int maxSize) {
        onUploadImage(onUploadActionListener, imageUploadListener, isProtogenesis, tagTip, maxSize);
    }

    public void onUploadImageAction(final OnUploadActionListener onUploadActionListener,
                                    final ImageUploadListener imageUploadListener,
                                    final boolean isProtogenesis, String tagTip) {
        onUploadImage(onUploadActionListener, imageUploadListener, isProtogenesis, tagTip, maxSize);
    }

    /**
     * Unlike the first overload, item 0 only calls imageUploadListener.imageUpload(), so imgPath
     * is not set here.
     */
    private void onUploadImage(final OnUploadActionListener onUploadActionListener,
                               final ImageUploadListener imageUploadListener, final boolean isProtogenesis, final String tagTip, final int maxSize) {
        //选择图片
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_picture), mContext.getResources().getStringArray(
                R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        imageUploadListener.imageUpload();
                        break;
                    case 1:
                        if (isProtogenesis) {
                            Intent imgIntent = new Intent();
                            imgIntent.setAction(Intent.ACTION_GET_CONTENT);
                            imgIntent.setType("image/*");
                            imgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            onUploadActionListener.onUploadAction(imgPath, imgIntent, IMAGE_CODE, true);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt(CameraConfig.camera_image_max_num, maxSize);
                            // tagTip travels to the selector under the key "sign", next to the
                            // limit.
                            bundle.putString("sign", tagTip);
                            Go2Util.go2ImagesSelection(mContext, bundle);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Item 0 calls the listener with a null path, a null intent and request code -1. The caller
     * must recognise -1 and do the recording itself.
     */
    public void onUploadRecordAction(final OnUploadActionListener onUploadActionListener) {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_audio), mContext.getResources().getStringArray(
                R.array.select_micor_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        onUploadActionListener.onUploadAction(null, null, -1, true);
                        break;
                    case 1:
                        // The try also covers the listener call, so anything the listener throws
                        // is printed and dropped.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("audio/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            onUploadActionListener.onUploadAction(null, intent, RECORD_CODE, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Reuses the image item labels; item 0 is handed to videoUploadListener instead of building a
     * capture intent.
     */
    public void onUploadVideoAction(final OnUploadActionListener onUploadActionListener,
                                    final VideoUploadListener videoUploadListener) {

        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_video), mContext.getResources().getStringArray(
                R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        videoUploadListener.videoUpload();
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        onUploadActionListener.onUploadAction(null, intent, VIDEO_CODE, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public void onUploadVideoAction(final OnUploadActionListener onUploadActionListener) {

        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_video), mContext.getResources().getStringArray(
                R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        // If the listener throws while handling the capture intent, the user sees
                        // the not-supported toast instead.
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            onUploadActionListener.onUploadAction(null, intent, VIDEO_CAPTURE_CODE, false);
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), 0);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        onUploadActionListener.onUploadAction(null, intent, VIDEO_CODE, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 上传回调
     */
    public interface OnUploadActionListener {
        /**
         * isFinsh is true for the system image picker and for audio item 0, and false elsewhere;
         * what it means is left to the implementer.
         */
        public void onUploadAction(String path, Intent intent, int requestCode, Boolean isFinsh);
    }

    public interface ImageUploadListener {
        public void imageUpload();
    }

    public interface VideoUploadListener {
        public void videoUpload();
    }

    /**
     * 保存回调
     */
    public interface OnSaveResultListener {
        /**
         * For images, type is false after a camera capture and true after a pick. For video,
         * onSaveVideoResult gets true after VIDEO_CAPTURE_CODE and false after VIDEO_CODE.
         */
        public void onSaveImageResult(String url, Bitmap bitmap, Boolean type);

        public void onSaveVideoResult(String url, Bitmap bitmap, Boolean type);

        public void onSaveRecordResult(String url, Bitmap bitmap);
    }

    /**
     * Set only by the capture branch of the first onUploadImageAction and read back under
     * IMAGE_CAPTURE_CODE.
     */
    private String imgPath;

    /**
     * Does nothing unless resultCode is Activity.RESULT_OK. Request codes that are not listed are
     * ignored.
     */
    public void onUploadResult(int requestCode, int resultCode, Intent intent,
                               OnSaveResultListener saveResultListener) {
        getUploadResult(requestCode, resultCode, intent, saveResultListener);
    }

    private String videoUrl;

    private String recordUrl;

    /**
     * bitmap and filepath are fields because the anonymous save callbacks read them. Those
     * callbacks see the values held when they run.
     */
    private Bitmap bitmap = null;

    private String filepath;

    /**
     * Shared by the IMAGE_CODE and audio branches. IMAGE_CODE closes it in its finally block.
     */
    private Cursor cursor;

    /**
     * From KitKat on, content Uris are resolved through ImagePathUtil.getPath instead of querying
     * the DATA column directly.
     */
    private final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    private void getUploadResult(int requestCode, int resultCode,
                                 Intent intent, final OnSaveResultListener onSaveResultListener)
            throws OutOfMemoryError {
        Bitmap videoBitmap = null;
        ContentResolver contentResolver = mContext.getContentResolver();

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case IMAGE_CAPTURE_CODE:
                    filepath = imgPath;
                    // Decodes a reduced bitmap from the file the camera wrote. On null the path is
                    // still reported, with a null bitmap.
                    bitmap = BitmapCompressUtil.getSmallBitmap(filepath);
                    if (bitmap != null) {
                        // Rotates by the degree read from the same file, then saves over that path
                        // so the stored image matches the rotated bitmap.
                        bitmap = BitmapCompressUtil.rotateBitmap(bitmap, BitmapCompressUtil.readPictureDegree(filepath));
                        BitmapCompressUtil.saveBitmapToSD(filepath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                            @Override
                            public void success(String path) {
                                if (onSaveResultListener != null) {
                                    // Reports the path given to success and the rotated bitmap. A
                                    // failed save produces no callback.
                                    onSaveResultListener.onSaveImageResult(path, bitmap, false);
                                }
                            }

                            @Override
                            public void failed() {
                            }
                        });
                    } else {
                        if (onSaveResultListener != null) {
                            onSaveResultListener.onSaveImageResult(imgPath, null, false);
                        }
                    }
                    break;
                case IMAGE_CODE:
                    if (intent != null) {
                        if (intent.getData() != null) {
                            try {
                                Uri uri = intent.getData();
                                String[] thumprojection = {MediaStore.Images.ImageColumns.DATA};
                                if (intent.getData() != null && intent.getData().toString().startsWith("file:///")) {
                                    filepath = intent.getData().getPath();
                                } else {
                                    if (isKitKat) {
                                        filepath = ImagePathUtil.getPath(mContext, uri);
                                    } else {
                                        cursor = contentResolver.query(uri, thumprojection,
                                                null, null, null);
                                        // moveToFirst is unchecked. A null cursor or a missing
                                        // column throws, the catch prints it and breaks, and no
                                        // save or callback follows.
                                        cursor.moveToFirst();
                                        filepath = cursor.getString(cursor
                                                .getColumnIndex(thumprojection[0]));

                                    }
                                }

                                bitmap = BitmapCompressUtil.getSmallBitmap(filepath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // This break leaves the switch after finally runs, so the save
                                // below is skipped.
                                break;
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // With no Uri, the bitmap comes from the "data" extra, and filepath
                            // keeps whatever value it already held.
                            bitmap = (Bitmap) intent.getExtras().get("data");
                        }

                    }
                    // The success callback reports filepath rather than the path passed to
                    // success, with type true.
                    BitmapCompressUtil.saveBitmapToSD(filepath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                        @Override
                        public void success(String path) {//调用接口回传图片路径
                            if (onSaveResultListener != null) {
                                onSaveResultListener.onSaveImageResult(filepath, bitmap, true);
                            }
                        }

                        @Override
                        public void failed() {
                        }
                    });
                    break;

                case VIDEO_CAPTURE_CODE:

                    if (intent != null) {
                        if (intent.getData() != null) {
                            // _ID is needed for the thumbnail lookup and DATA for the file path.
                            String[] thumprojection2 = {
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA};
                            Cursor cursor = contentResolver.query(intent.getData(), thumprojection2, null, null, null);
                            // A null or empty cursor ends in a toast and a break, with no
                            // callback.
                            if (cursor == null || !cursor.moveToFirst()) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                CustomToast.showToast(mContext, mContext.getString(R.string.video_resources_error), 0);
                                break;
                            }
                            String videoId = cursor.getString(cursor
                                    .getColumnIndex(thumprojection2[0]));
                            videoUrl = cursor.getString(cursor
                                    .getColumnIndex(thumprojection2[1]));

                            cursor.close();

                            // Fetches a MINI_KIND thumbnail by media id; videoId must parse as a
                            // long.
                            videoBitmap = MediaStore.Video.Thumbnails
                                    .getThumbnail(contentResolver, Long.parseLong(videoId),
                                            MediaStore.Video.Thumbnails.MINI_KIND,
                                            null);

                            if (onSaveResultListener != null) {
                                onSaveResultListener.onSaveVideoResult(videoUrl, videoBitmap, true);
                            }
                        } else {
                            CustomToast.showToast(mContext, mContext.getString(R.string.video_resources_error), 0);
                        }
                    }
                    break;

                case VIDEO_CODE:
                    if (intent != null) {
                        try {
                            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            videoBitmap = null;
                            if (intent.getData() != null && intent.getData().toString().startsWith("file:///")) {
                                videoUrl = intent.getData().getPath();
                                videoBitmap = ThumbnailUtils.createVideoThumbnail(
                                        videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

                            } else {
                                Cursor cursor = contentResolver.query(intent.getData(),
                                        projection, null, null, null);
                                // An empty selectionId means no media id was found, which leads to
                                // the file-based thumbnail below.
                                String selectionId = "";
                                try {
                                    if (isKitKat) {
                                        videoUrl = ImagePathUtil.getPath(mContext, intent.getData());
                                        selectionId = ImagePathUtil.getSelectionId();
                                        // If ImagePathUtil gives no id, the id is read from the
                                        // cursor instead.
                                        if (TextUtils.isEmpty(selectionId)) {
                                            if (cursor == null) {
                                                CustomToast.showToast(mContext,
                                                        "视频选择不正确", 0);
                                                // This return leaves the whole method, so the only
                                                // feedback is the toast.
                                                return;
                                            }
                                            cursor.moveToFirst();
                                            selectionId = cursor.getString(cursor
                                                    .getColumnIndex(projection[0]));
                                            cursor.close();
                                        }
                                    } else {
                                        if (cursor == null) {
                                            CustomToast.showToast(mContext,
                                                    mContext.getString(R.string.video_file_does_not_exist), 0);
                                            return;
                                        }

                                        cursor.moveToFirst();

                                        selectionId = cursor.getString(cursor
                                                .getColumnIndex(projection[0]));
                                        videoUrl = cursor.getString(cursor
                                                .getColumnIndex(projection[1]));

                                        cursor.close();
                                    }
                                } catch (Exception e) {
                                }

                                if (!TextUtils.isEmpty(selectionId)) {
                                    videoBitmap = MediaStore.Video.Thumbnails
                                            .getThumbnail(contentResolver, Long
                                                            .parseLong(selectionId), MediaStore.Video.Thumbnails.MINI_KIND,
                                                    null);
                                }
                                // Fallback when there is no id or the media store has no
                                // thumbnail: decode a MINI_KIND thumbnail from videoUrl.
                                if (videoBitmap == null) {
                                    videoBitmap = ThumbnailUtils.createVideoThumbnail(
                                            videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                                }
                            }
                            if (onSaveResultListener != null) {
                                onSaveResultListener.onSaveVideoResult(videoUrl, videoBitmap, false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RECORD_CODE:
                    if (intent != null) {
                        // The audio path is resolved like image paths. The bitmap is always the
                        // fixed audio_2x drawable, never derived from the file.
                        Uri uri = intent.getData();
                        String[] filePathColumn = {MediaStore.Audio.Media.DATA};
                        if (isKitKat) {
                            recordUrl = ImagePathUtil.getPath(mContext, uri);
                        } else {
                            cursor = contentResolver.query(uri, filePathColumn, null, null,
                                    null);
                            // If the query returns null, recordUrl keeps its previous value and is
                            // still reported.
                            if (cursor != null) {
                                cursor.moveToFirst();
                                recordUrl = cursor.getString(cursor
                                        .getColumnIndex(filePathColumn[0]));
                            }
                        }
                        Bitmap voiceBitmap = ImageUtils.getBitMapFromResource(mContext,
                                R.drawable.audio_2x);
                        if (onSaveResultListener != null) {
                            onSaveResultListener.onSaveRecordResult(recordUrl, voiceBitmap);
                        }
                    }
                    break;
                // Always queries the DATA column and reports only when the cursor is non-null.
                case RECORD_CAPTURE_CODE:
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String[] filePathColumn = {MediaStore.Audio.Media.DATA};
                        cursor = contentResolver.query(uri, filePathColumn, null, null,
                                null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            recordUrl = cursor.getString(cursor
                                    .getColumnIndex(filePathColumn[0]));
                            Bitmap voiceBitmap = ImageUtils.getBitMapFromResource(mContext,
                                    R.drawable.audio_2x);
                            if (onSaveResultListener != null) {
                                onSaveResultListener.onSaveRecordResult(recordUrl, voiceBitmap);
                            }
                        }
                    }
                    break;
            }
        }
    }
}
