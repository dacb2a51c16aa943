/*
 * Records audio while the user holds a finger on this image. Recording goes to the path set by
 * setSavePath, and an optional indicator dialog swaps its image to follow the input volume. A
 * press starts MediaRecorder and a polling thread. The thread reads the peak amplitude every 200
 * ms and posts a level 0–3 to a static Handler that changes the indicator image. Releasing keeps
 * the recording only if it lasted at least 2 seconds, then reports its path; a cancelled gesture
 * deletes the file. The start, touch-up and cancel listeners are called without null checks, so
 * they must be set before the view receives touches.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;

public class CommunityVoiceImageView extends ImageView {
    /**
     * Minimum length in ms for a recording to be kept; shorter ones are deleted in finishRecord.
     */
    private static final int MIN_INTERVAL_TIME = 2000;
    public static final int AAC = 3;
    private MediaRecorder recorder;
    private String mFileName;
    /**
     * Indicator images indexed by the level 0–3 that ObtainDecibelThread sends as the message
     * what.
     */
    private static int[] res = new int[]{R.drawable.micro_loading_0_2x, R.drawable.micro_loading_1_2x, R.drawable.micro_loading_2_2x, R.drawable.micro_loading_3_2x};
    private Dialog recordIndicator, failureDialog;
    /**
     * Static so the static ShowVolumeHandler can reach it; each new indicator dialog replaces it,
     * so it always refers to the most recent indicator image.
     */
    private static ImageView view;
    private long startTime;
    private long downTime;
    private boolean showDialog = true;
    private long clicktime;


    /**
     * Used twice: as the minimum gap between two accepted presses, and as the minimum time a
     * recorder runs before it is stopped.
     */
    public static final int DEFAULT_DELAY = 1000;
    private long recordTime;

    private ObtainDecibelThread thread;
    private Handler volumeHandler;
    private OnFinishedRecordListener finishedListener;
    /**
     * Static and reassigned by every instance's init, so it holds the context of the most recently
     * built instance.
     */
    private static Context mContext;
    private int recordType;
    private OnStartListener onStartListener;
    private OnTouchUpListener onTouchUpListener;
    private OnCancelListener onCancelListener;

    /**
     * Shared by the indicator and the failure dialog, so closing either one also stops recording.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    public CommunityVoiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommunityVoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityVoiceImageView(Context context) {
        super(context);
        init();
    }

    public void setSavePath(String path) {
        mFileName = path;
    }

    /**
     * 控制是否显示Dialog
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * 设置录音的回调监听
     */
    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    /**
     * 获取录音时间，单位:ms
     */
    public long getRecordTime() {
        return recordTime;
    }

    /**
     * 录音类型
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * 开始录音
     */
    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    /**
     * 松开时
     */
    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        this.onTouchUpListener = onTouchUpListener;
    }

    /**
     * 停止录音
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private void init() {
        volumeHandler = new ShowVolumeHandler();
        mContext = getContext();
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Without a save path, touches are not consumed and nothing is recorded.
        if (mFileName == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onStartListener.onStartRecord();
                // Presses less than DEFAULT_DELAY apart are swallowed: with the last accepted
                // press at 5000 ms and a new one at 5600 ms, clicktime is 600, so no recording
                // starts, though onStartRecord has already fired. On the first press downTime is
                // 0, so the check passes.
                clicktime = System.currentTimeMillis() - downTime;
                if (clicktime < DEFAULT_DELAY) {
                    return true;
                }
                downTime = System.currentTimeMillis();
                startTime = System.currentTimeMillis();
                // Recording starts whether or not the indicator dialog is shown.
                startRecording();
                if (showDialog) {
                    initDialogAndStartRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUpListener.onTouchUp();
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancelListener.onCancel();
                cancelRecord();
                break;
        }
        return true;
    }

    private void initDialogAndStartRecord() {
        recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), view, R.drawable.micro_loading_0_2x);

        recordIndicator.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        recordIndicator.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = recordIndicator.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        recordIndicator.show();
    }


    /**
     * 完成录音
     */
    private void finishRecord() {
        // Dismissing the indicator also runs stopRecording through onDismiss, so it runs twice
        // here; the null checks mean the second pass finds nothing left to stop.
        if (recordIndicator != null) {
            recordIndicator.dismiss();
        }

        stopRecording();

        // Measured from the accepted press: a 1500 ms hold shows the failure image, deletes the
        // file, and returns without updating recordTime or notifying the listener.
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < MIN_INTERVAL_TIME) {
            showFailureDialog();
            new File(mFileName).delete();//删除短时录音
            return;
        }

        recordTime = intervalTime;
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(mFileName);
        }
    }

    private void showFailureDialog() {
        failureDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        ImageView view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), view, R.drawable.micro_failure_2x);
        failureDialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        failureDialog.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = failureDialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        failureDialog.show();
        // The failure image is closed after 1000 ms from a pool thread.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                failureDialog.dismiss();
            }
        }, 1000);
    }

    private void cancelRecord() {
        stopRecording();
        if (recordIndicator != null) {
            recordIndicator.dismiss();
        }

        CustomToast.showToast(getContext(), "取消录音！", 0, 0);
        new File(mFileName).delete();
    }


    @SuppressLint("InlinedApi")
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // Only a recordType equal to AAC (3) selects AAC encoding; any other value, including the
        // default 0, uses AMR_NB.
        if (recordType == AAC) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();

        thread = new ObtainDecibelThread();
        thread.start();
    }

    private void stopRecording() {
        // Keeps the recorder running for at least DEFAULT_DELAY before stopping it: a stop 300 ms
        // after starting is delayed by 700 ms on a pool thread, while one at 1000 ms or later runs
        // at once on the calling thread.
        long delay = 0;
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < DEFAULT_DELAY) {
            delay = DEFAULT_DELAY - intervalTime;
        }
        Runnable stopTask = new Runnable() {
            @Override
            public void run() {
                // Errors from stopping or releasing the recorder are caught and printed.
                try {
                    if (thread != null) {
                        thread.exit();
                        thread = null;
                    }
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (delay == 0) {
            stopTask.run();
        } else {
            ThreadPoolUtil.executeScheduledThread(stopTask, delay);
        }

    }

    static class ShowVolumeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The message what selects the indicator image from res.
            ThemeUtil.setImageResource(mContext, view, res[msg.what]);
        }
    }


    private class ObtainDecibelThread extends Thread {

        /**
         * Volatile so that exit(), called from another thread, is seen by the polling loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep because recording may have stopped during it.
                if (recorder == null || !running) {
                    break;
                }
                if (!showDialog) {
                    continue;
                }
                // getMaxAmplitude returns the peak since its previous call. A reading of 0 is
                // skipped, since its logarithm is undefined.
                int x = recorder.getMaxAmplitude();
                if (x != 0) {
                    // f is 10·log10 of the peak: 100 gives 20 (level 0), 1000 gives 30 (level 1),
                    // 5000 gives 36 (level 2), and 10000 gives 40 (level 3).
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    if (f < 26) volumeHandler.sendEmptyMessage(0);
                    else if (f < 32) volumeHandler.sendEmptyMessage(1);
                    else if (f < 38) volumeHandler.sendEmptyMessage(2);
                    else volumeHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath);
    }

    public interface OnStartListener {
        public void onStartRecord();
    }

    public interface OnTouchUpListener {
        public void onTouchUp();
    }

    public interface OnCancelListener {
        public void onCancel();
    }
}
