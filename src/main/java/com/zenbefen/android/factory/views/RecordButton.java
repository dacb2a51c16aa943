/*
 * Push-to-talk button that records microphone audio to a file set by setSavePath while the button
 * is held down. ACTION_DOWN shows an indicator dialog, starts MediaRecorder and starts a polling
 * thread. That thread samples the amplitude every 200 ms and sends a level from 0 to 3 to
 * ShowVolumeHandler, which swaps the indicator image. ACTION_UP stops the recording. A take
 * shorter than 2000 ms is deleted and a failure image is shown; a longer one is reported to the
 * listener with its path. ACTION_CANCEL stops the recording and deletes the file.
 */
package com.zenbefen.android.factory.views;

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
import android.widget.Button;
import android.widget.ImageView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.IOException;

public class RecordButton extends Button {

    public interface OnRecordListener {
        void onStart();

        void onCancle();

        void onFinish(String filePath);
    }

    // 录音类型：AAC编码
    public static final int AAC = 3;
    /**
     * Minimum gap in milliseconds between two accepted presses.
     */
    public static final int DEFAULT_DELAY = 1000;
    /**
     * Takes shorter than this many milliseconds are thrown away in finishRecord.
     */
    private static final int MIN_INTERVAL_TIME = 2000;// 2s
    private MediaRecorder recorder;
    private String mFileName = null;
    private Dialog recordIndicator;
    private Dialog failureDialog;
    private OnRecordListener mListener;
    private Handler volumeHandler;
    private static int[] res = {R.drawable.micro_loading_0_2x, R.drawable.micro_loading_1_2x,
            R.drawable.micro_loading_2_2x, R.drawable.micro_loading_3_2x};
    private ObtainDecibelThread thread;
    /**
     * Static, so the static ShowVolumeHandler can reach the image of the current indicator dialog.
     * Each new press replaces it.
     */
    private static ImageView view;
    private long downTime, clicktime;
    private long startTime;
    private Context context;
    private int recordType = 0;
    /**
     * Length in milliseconds of the last accepted take. It stays 0 until one succeeds.
     */
    private long recordTime = 0;

    /**
     * Shared by the indicator and failure dialogs. Any dismissal stops the recorder, and
     * stopRecording does nothing more once the recorder and thread are null.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setSavePath(String path) {
        mFileName = path;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        volumeHandler = new ShowVolumeHandler(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a save path, touches are not consumed and nothing is recorded.
        if (mFileName == null) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // downTime starts at 0, so the first press always passes. A second press 600 ms
                // after an accepted one gives clicktime 600, which is under 1000, so that press is
                // swallowed without starting a recording.
                clicktime = System.currentTimeMillis() - downTime;
                if (clicktime < DEFAULT_DELAY) {
                    return true;
                }
                downTime = System.currentTimeMillis();
                // 按下按钮时弹出录音框并开始录音
                initDialogAndStartRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                // 监听到取消操作，删除刚刚录制的音频文件，关闭录音，关闭按钮提示框
                cancelRecord();
                break;
            case MotionEvent.ACTION_UP:
                // 当按钮松开，停止录音，关闭录音按钮提示框
                finishRecord();
                break;
        }
        return true;
    }

    /**
     * The recorder is started before the dialog is shown. The dialog's image view is the one the
     * volume handler updates.
     */
    private void initDialogAndStartRecord() {
        this.setText(this.getResources().getString(R.string.release_over));
        startTime = System.currentTimeMillis();
        recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), view, R.drawable.micro_loading_0_2x);
        recordIndicator.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        recordIndicator.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = recordIndicator.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        startRecording();
        recordIndicator.show();
    }

    private void finishRecord() {
        this.setText(this.getResources().getString(R.string.pressed_record));
        // Dismissing fires onDismiss, which already calls stopRecording. The direct call below is
        // then a no-op, or a second delayed stop that finds nothing left to release.
        recordIndicator.dismiss();
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;
        // Example: releasing after 1500 ms shows the failure image and deletes the file. Releasing
        // after 2500 ms sets recordTime to 2500 and passes the path to onFinish.
        if (intervalTime < MIN_INTERVAL_TIME) {
            showFailureDialog();
            File file = new File(mFileName);
            file.delete();
            return;
        }
        recordTime = intervalTime;
        if (mListener != null) {
            mListener.onFinish(mFileName);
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
        // The failure image closes itself after 1000 ms. It is posted on volumeHandler, so it runs
        // on the handler's thread.
        volumeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                failureDialog.dismiss();

            }
        }, 1000);
    }

    /**
     * The listener is told first, then recording stops and the partial file is deleted, so
     * onFinish is never called for a cancelled take.
     */
    private void cancelRecord() {
        if (mListener != null) {
            mListener.onCancle();
        }
        this.setText(this.getResources().getString(R.string.pressed_record));
        stopRecording();
        recordIndicator.dismiss();
        CustomToast.showToast(getContext(), Util.getString(R.string.cancel_recording), 0, 0);
        File file = new File(mFileName);
        file.delete();
    }

    @SuppressLint("InlinedApi")
    private void startRecording() {
        if (mListener != null) {
            mListener.onStart();
        }
        recorder = new MediaRecorder();
        // 从麦克风获取声音
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 使用默认输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // setRecordType(AAC) selects AAC encoding. Every other recordType value, including the
        // default 0, records AMR narrowband.
        if (recordType == AAC) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            // 录音编码为AMR
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);
        // A prepare failure is logged, and the recorder is released without being started.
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

    /**
     * Stopping never happens before one second of recording. Example: a stop at 300 ms is posted
     * to run 700 ms later; at 1200 ms it runs at once.
     */
    private void stopRecording() {
        long intervalTime = System.currentTimeMillis() - startTime;
        // 录音不足一秒时，延迟到满一秒再停止录音
        long timeMill = 0;
        if (intervalTime < 1000) {
            timeMill = 1000 - intervalTime;
        }
        Runnable stopTask = new Runnable() {

            @Override
            public void run() {
                // The polling thread is signalled first, so it stops reading the recorder before
                // the recorder is released. Exceptions from stop or release are swallowed, leaving
                // any remaining fields as they were.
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
                }

            }
        };
        if (timeMill > 0) {
            volumeHandler.postDelayed(stopTask, timeMill);
        } else {
            stopTask.run();
        }
    }

    private class ObtainDecibelThread extends Thread {

        /**
         * Volatile, so a call to exit() from the UI thread is seen by the polling loop without
         * locking.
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
                // The check runs again after the sleep, because stopRecording may have nulled the
                // recorder or called exit() in the meantime.
                if (recorder == null || !running) {
                    break;
                }
                // A zero amplitude is skipped, since log(0) would be negative infinity.
                int maxAmplitude = recorder.getMaxAmplitude();
                if (maxAmplitude != 0) {
                    // 10·log10 of the amplitude, cut into four image levels. Example: an amplitude
                    // of 1000 gives 30, which is under 32, so level 1 is sent.
                    int db = (int) (Math.log(maxAmplitude) * 10 / Math.log(10));
                    if (db < 26) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (db < 32) {
                        volumeHandler.sendEmptyMessage(1);
                    } else if (db < 38) {
                        volumeHandler.sendEmptyMessage(2);
                    } else {
                        volumeHandler.sendEmptyMessage(3);
                    }
                }

            }
        }

    }

    /**
     * Static, holding only a Context. It reads the static view, so it always updates the most
     * recent indicator image. msg.what indexes res and must be 0 to 3.
     */
    static class ShowVolumeHandler extends Handler {

        private Context context;

        public ShowVolumeHandler(Context c) {
            this.context = c;
        }

        @Override
        public void handleMessage(Message msg) {
            ThemeUtil.setImageResource(context, view, res[msg.what]);
        }

    }

    /**
     * Detaching from the window ends the thread, stops and releases the recorder, and drops any
     * pending image updates or delayed stops. volumeHandler is set to null afterward.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thread != null) {
            thread.exit();
            thread = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
        if (volumeHandler != null) {
            volumeHandler.removeCallbacksAndMessages(null);
            volumeHandler = null;
        }
    }
}
