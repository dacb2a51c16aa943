/*
 * A press-to-talk view: pressing starts a MediaRecorder writing to the path from setSavePath, and
 * releasing stops it and reports the file through OnFinishedRecordListener. A cancel gesture stops
 * recording without reporting a file. While recording, a background thread samples the microphone
 * level every 200 ms and posts one of three levels to a handler that swaps the microphone image.
 * setSavePath must be called before touches are handled, and the record type and listener are read
 * when a press starts or ends.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.IOException;

public class AudioRecordView extends LinearLayout {
    /**
     * Passed straight to setAudioEncoder, where 3 is the value of MediaRecorder.AudioEncoder.AAC.
     */
    public static final int AAC = 3;
    /**
     * Used both as the minimum gap between accepted presses and the minimum time the recorder runs
     * before it is stopped.
     */
    public static final int DEFAULT_DELAY = 1000;
    /**
     * Recordings shorter than this are deleted instead of reported.
     */
    private static final int MIN_INTERVAL_TIME = 2000;// 2s
    private String mFileName = null;

    private long startTime;
    private ObtainDecibelThread thread;
    private MediaRecorder recorder;
    private ShowVolumeHandler volumeHandler;
    private View recordView;
    /**
     * Static so the static handler can reach it; each new view replaces it, so levels show on the
     * most recently built view.
     */
    private static ImageView recordImg;
    private Context mContext;
    /**
     * Indexed by the handler's message what, 0 to 2.
     */
    private static int[] res = new int[]{
            R.drawable.contribute_recording_01_2x,
            R.drawable.contribute_recording_02_2x,
            R.drawable.contribute_recording_03_2x
    };  //录音时话筒音量变化的图片
    private OnFinishedRecordListener finishedListener;
    private long recordTime = 0;
    /**
     * Any value other than AAC selects AMR_NB.
     */
    private int recordType = 0;

    private long clicktime;
    /**
     * Time of the last accepted press, used to ignore presses that come too soon after it.
     */
    private long downTime;

    public AudioRecordView(Context context) {
        super(context);
        mContext = context;
        initView(context);
        // The handler binds to the constructing thread's looper, so image updates run there.
        volumeHandler = new ShowVolumeHandler();
    }

    private void initView(Context context) {
        recordView = LayoutInflater.from(context).inflate(R.layout.audio_record_layout, null);
        recordImg = (ImageView) recordView.findViewById(R.id.recordImg);
        addView(recordView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a save path the touch is not consumed, and the rest of the gesture is not
        // delivered to this view.
        if (mFileName == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clicktime = System.currentTimeMillis() - downTime;
                // A press within 1 s of the last accepted press is consumed but starts nothing,
                // and downTime is not moved.
                if (clicktime < DEFAULT_DELAY) {
                    return true;
                }
                downTime = System.currentTimeMillis();
                StartRecord();
                break;
            case MotionEvent.ACTION_UP:
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }

        return true;
    }

    private void StartRecord() {
        startTime = System.currentTimeMillis();
        startRecording();
    }

    private void finishRecord() {
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
        // E.g. a release after 1500 ms shows the toast, deletes the file and skips
        // onFinishedRecord, leaving recordTime at its earlier value.
        if (intervalTime < MIN_INTERVAL_TIME) {
            CustomToast.showToast(mContext, "录音时间过短，请重试", 0);
            new File(mFileName).delete();
            return;
        }
        recordTime = intervalTime;
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(mFileName);
        }
    }

    @SuppressLint("InlinedApi")
    private void startRecording() {
        // MediaRecorder requires this order: source, format, encoder, file, prepare, start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (recordType == AAC) {
            recorder.setAudioEncoder(AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On prepare failure the recorder is released and nulled and no level thread starts,
            // so a later stopRecording finds nothing to stop.
            recorder.release();
            recorder = null;
            return;
        }
        // start runs only after prepare succeeded.
        recorder.start();
        thread = new ObtainDecibelThread();
        thread.start();
    }

    private void stopRecording() {
        long time = System.currentTimeMillis() - startTime;
        long delayTime = 0L;
        // Keeps the recorder running for at least 1 s: a release after 400 ms posts the stop 600
        // ms later through Util.getHandler.
        if (time < DEFAULT_DELAY) {
            delayTime = DEFAULT_DELAY - time;
        }
        Runnable stopTask = new Runnable() {

            @Override
            public void run() {
                try {
                    // The level thread is told to exit before the recorder is released; exceptions
                    // from stop, which MediaRecorder throws when no audio was captured, are
                    // swallowed.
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
        if (delayTime > 0) {
            Util.getHandler(mContext).postDelayed(stopTask, delayTime);
        } else {
            stopTask.run();
        }
    }

    /**
     * Unlike finishRecord, the file is neither deleted nor reported.
     */
    private void cancelRecord() {
        stopRecording();
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
    }

    private class ObtainDecibelThread extends Thread {

        /**
         * volatile so that exit() called from the stop task is seen by the sampling loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep, because the recorder may have been stopped during
                // it.
                if (recorder == null || !running) {
                    break;
                }
                // getMaxAmplitude gives the peak since the previous call; a 0 is skipped because
                // log(0) is undefined.
                int x = recorder.getMaxAmplitude();
                if (x != 0) {
                    // f is 10·log10(x): x=300 gives 24 and image 0, x=1000 gives 30 and image 1,
                    // x=10000 gives 40 and image 2.
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    if (f < 26) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (f < 38) {
                        volumeHandler.sendEmptyMessage(1);
                    } else {
                        volumeHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    static class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            recordImg.setImageResource(res[msg.what]);
        }
    }

    public void setSavePath(String filePath) {
        mFileName = filePath;
    }

    public long getRecordTime() {
        // Length in ms of the last recording that passed the 2 s minimum; 0 until one has.
        return recordTime;
    }

    public void setRecordType(int type) {
        recordType = type;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    public interface OnFinishedRecordListener {
        public void goFinish();

        public void onFinishedRecord(String path);
    }
}
