/*
 * Records microphone audio to a file under the directory StorageUtils.getPath returns, named by
 * the start time in milliseconds, through one shared instance that keeps the Context of the first
 * getInstance call. startRecord builds the path and calls startRecording, which sets isRecording
 * only after prepare succeeds. finishRecord posts the stop on a Handler, calls goFinish at once,
 * then posts onFinishedRecord with the path. Because isRecording is cleared only inside the posted
 * stop, a startRecord call made before that stop runs returns without recording. setRecordType
 * takes effect from the next startRecording.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;

public class WebAudioRecordUtil {

	private static final int MIN_INTERVAL_TIME = 0;

	/**
	 * setRecordType value that selects the AAC encoder; any other value selects AMR_NB.
	 */
	public static final int AAC = 3;
	/**
	 * Delay in milliseconds for the posted stop and the path callback, raised only when the clock
	 * reads earlier than startTime.
	 */
	public static final int DEFAULT_DELAY = 0;


	private static WebAudioRecordUtil mInstance;
	private String mFileName;
	private long startTime;
	private long recordTime = 0;
	private Context mContext;
	private MediaRecorder recorder;
	private int recordType = 0;
	private boolean isRecording = false;
	private OnFinishedRecordListener finishedListener;
	private static final String TAG = "AudioRecordUtil";

	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath);

		public void goFinish();
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static WebAudioRecordUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WebAudioRecordUtil(context);
		}
		return mInstance;
	}

	private WebAudioRecordUtil(Context context) {
		mFileName = null;
		mContext = context;
	}

	public void startRecord() {
		if (isRecording) {
			return;
		}

		// 设置存放路径
		File directory = new File(StorageUtils.getPath(mContext));
		if (!directory.exists()) {
			directory.mkdirs();
		}
		startTime = System.currentTimeMillis();
		// With startTime 1234 the file is <dir>/1234.aac; the .aac suffix is used whichever
		// encoder recordType picks.
		mFileName = directory.getAbsolutePath() + "/" + startTime + ".aac";
		startRecording();
	}

	// 结束录音
	public void finishRecord() {

		// When not recording, including after a failed prepare, a null path is reported at once
		// and goFinish is skipped, so listeners must accept null.
		if (!isRecording) {
			if (finishedListener != null) {
				finishedListener.onFinishedRecord(null);
			}
			return;
		}

		// The stop runs later on a Handler, so the path below is delivered on a Handler after it.
		long intervalTime = System.currentTimeMillis() - startTime;
		stopRecording();

		if (finishedListener != null) {
			finishedListener.goFinish();
		}


		recordTime = intervalTime;
		final String path = mFileName;
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. When both delays are equal, this Runnable is queued after the stop, so the path
		// arrives once the recorder is released.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (finishedListener != null) {
					finishedListener.onFinishedRecord(path);
				}
			}
		}, intervalTime < 0 ? DEFAULT_DELAY - intervalTime : DEFAULT_DELAY);

	}

	@SuppressLint("InlinedApi")
	private void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		if (recordType == AAC) {
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} else {
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		recorder.setOutputFile(mFileName);
		try {
			// On failure the recorder is released and isRecording stays false, so finishRecord
			// later takes its null-path branch.
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		}
		// Set before start; not reached if prepare threw above.
		isRecording = true;
		recorder.start();
	}

	private void stopRecording() {
		long intervalTime = System.currentTimeMillis() - startTime;
		long delayTime = DEFAULT_DELAY;
		// A negative interval, e.g. -500 ms after a clock change, delays the stop by DEFAULT_DELAY
		// + 500 ms.
		if (intervalTime < 0) {
			delayTime = DEFAULT_DELAY - intervalTime;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The null check turns a second queued stop into a no-op.
					if (recorder != null) {
						recorder.stop();
						recorder.release();
						recorder = null;
						isRecording = false;
					}

				} catch (Exception e) {
					// stop can throw when little or no data was recorded; the recorder is still
					// released and the state reset so a new recording can start.
					recorder.release();
					recorder = null;
					isRecording = false;
				}

			}
		}, delayTime);
	}

	/**
	 * Stops like finishRecord, but never calls onFinishedRecord and leaves recordTime unchanged.
	 */
	private void cancelRecord() {
		stopRecording();
		if (finishedListener != null) {
			finishedListener.goFinish();
		}
	}

	public long getRecordTime() {
		// Whole seconds, truncated: 2500 ms gives 2.
		return recordTime / 1000;
	}

	public void setRecordType(int type) {
		recordType = type;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

}
