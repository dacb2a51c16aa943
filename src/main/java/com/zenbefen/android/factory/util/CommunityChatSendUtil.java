/*
 * Sends chat messages and starts image capture or selection for them. Text and audio messages are
 * posted as parameter maps through send, while image messages are handed to FileUploadService.
 * selectImages either launches the camera with an output file path kept in imgPath, or opens the
 * multi-image picker. getUploadResult must later be called on the same instance with the activity
 * result so the captured path reaches the ISelectListener.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.fileupload.FileUploadService;
import com.zenbefen.android.factory.fileupload.UploadTask;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CommunityChatSendUtil {
    private Context mContext;
    private String fileDir;//临时文件目录

    /**
     * Request code passed to startActivityForResult for the camera and checked again in
     * getUploadResult.
     */
    private final static int IMAGE_CAPTURE_CODE = 11;// 照相
    private final static int IMAGE_CODE = 0x15;// 相册
    public final static int MSG_TYPE_TEXT = 0x01;// 消息类型:文字
    public final static int MSG_TYPE_IMAGE = 0x02;// 消息类型:图片
    public final static int MSG_TYPE_AUDIO = 0x03;// 消息类型:语音
    private int buttonColor = Color.GREEN;
    private UploadTask uploadTask;
    private ISelectListener listener;

    public CommunityChatSendUtil(Context mContext , int buttonColor)
    {
        this.mContext = mContext;
        fileDir = StorageUtils.getPath(mContext.getApplicationContext());
        this.buttonColor = Color.GREEN;
    }
    private String imgPath;


    /**
     * 发送文字和语音消息
     */
    public void send(final Context mContext, String msg, HashMap<String, Object> hashMap, final ISendMsgListener listener) {
        // The second argument is used as the URL. The listener fires only when the validated
        // response is non-empty, and errors are not reported to the caller.
        DataRequestUtil.getInstance(mContext).post(msg, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String string) {
                String result = ValidateHelper.getValidDataStyle2(mContext, string);
                if (!TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.next();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {

            }
        }, hashMap);
    }

    /**
     * 发送语音消息
     */
    public void sendAudioMsg(final Context mContext, UploadTask task, final ISendMsgListener listener) {
        if(task == null){
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", task.getUser_id());
        hashMap.put("audiofile", task.getAudioFile());
        // The duration is taken from the task's pub_time and sent as "period".
        hashMap.put("period", task.getPub_time());
        send(mContext, task.getUrl(), hashMap, listener);
    }

    /**
     * 发送文字消息
     */
    public void sendTextMsg(final Context mContext, UploadTask task, final ISendMsgListener listener) {
        if(task == null){
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", task.getUser_id());
        hashMap.put("message", task.getMessage());
        send(mContext, task.getUrl(), hashMap, listener);
    }

    /**
     * 发送图片消息
     */
    public void sendImageMsg(Context mContext, UploadTask task) {
        if(task == null){
            return;
        }
        // Image messages skip send and go through the upload service instead.
        FileUploadService.startM2OUpload(mContext, task);
    }


    /**
     * 选择图片
     */
    public void selectImages(final Activity mContext){
        MMAlert.showAlert(mContext, "选择图片", mContext.getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichId) {
                        switch (whichId){
                            case 0:
                                Intent imageCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 拍照图片存储位置
                                imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                                File file = new File(imgPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                    Uri uri = mContext.getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }else {
                                    Uri uri= Uri.fromFile(file);
                                    imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                mContext.startActivityForResult(imageCapture, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt(CameraConfig.camera_button_color, buttonColor);//按钮颜色
                                // The picker is limited to CameraUtil.IMAGE_SELECT_COUNT (15)
                                // images and uses buttonColor for its buttons.
                                bundle.putInt(CameraConfig.camera_image_max_num, CameraUtil.IMAGE_SELECT_COUNT);//最多选择图片数量
                                Go2Util.go2ImagesSelection(mContext, bundle);
                                break;
                        }
                    }
                });
    }


    /**
     * 获取图片路径
     */
    public void getUploadResult(Context mContext, int requestCode, int resultCode, Intent data) throws OutOfMemoryError {
        // 获取media contentresolver
        mContext.getContentResolver();

        // 拍照返回
        if (Activity.RESULT_OK == resultCode && requestCode == IMAGE_CAPTURE_CODE) {
            // Only a successful camera result is handled here; any other request code or result
            // does nothing. imgPath is set only when selectImages took the camera branch on this
            // instance.
            if (listener != null) {
                listener.next(imgPath);
            }
            // sendImageMsg returns at once if uploadTask is null.
            sendImageMsg(mContext , uploadTask);
        }
    }

    /**
     * Receives the captured photo path from getUploadResult. It can be null, in which case the
     * path is not reported.
     */
    public void setISelectListener(ISelectListener listener)
    {
        this.listener = listener;
    }

    public interface ISendMsgListener {
        public void next();
    }

    public interface ISelectListener {
        public void next(String filePath);
    }
}
