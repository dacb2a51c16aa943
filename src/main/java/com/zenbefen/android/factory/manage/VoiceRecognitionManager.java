/*
 * Two background threads share one rolling byte window: the record thread appends microphone reads
 * to it, and the request thread copies it every two seconds and posts the copy to the gateway. The
 * expected order of calls is init, startBackgroundRecording, run, then stop and uninit; running
 * without recording only produces empty snapshots, which are skipped. Results leave through the
 * given Handlers, so callbacks run on their threads. The window lock guards windowFill, and the
 * volatile flags let stop end both loops.
 */
package com.zenbefen.android.factory.manage;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Finds which broadcast stream the phone hears: records the microphone in the background and
 * sends the last seconds of sound (16 kHz mono 16-bit PCM) to the recognition gateway, once per
 * interval, until the gateway names a stream (JSON with stream_code and stream_name) or the
 * attempts run out.
 */
public class VoiceRecognitionManager {

    private static final String TAG = "VoiceRecognition";
    private static final int SAMPLE_RATE = 16000;
    /** Seconds of sound kept and sent with each request. */
    private static final int WINDOW_SECONDS = 5;
    private static final long REQUEST_INTERVAL_MS = 2000;
    private static final MediaType PCM = MediaType.parse("application/octet-stream");

    private AudioRecord audioRecord;
    /**
     * 5 s at 16000 samples/s and 2 bytes per sample is 160000 bytes, the most sound ever sent.
     */
    private final byte[] window = new byte[SAMPLE_RATE * 2 * WINDOW_SECONDS];
    /**
     * Count of valid bytes at the start of window; the oldest sound sits at index 0.
     */
    private int windowFill;
    private volatile boolean recording;
    private volatile boolean running;
    private Thread recordThread;
    private Thread requestThread;
    private OkHttpClient client;

    /** Prepares the microphone; false when it cannot be used. */
    public boolean init(Context context) {
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // A non-positive result is an error code from getMinBufferSize, so one second of sound
            // (32000 bytes) is used instead.
            if (minBuffer <= 0) {
                minBuffer = SAMPLE_RATE * 2;
            }
            // The buffer is twice the minimum, which gives the driver slack between reads.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
            // The constructor can yield an uninitialized recorder without throwing, so its state
            // is checked and the recorder released.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            // Built only when the microphone works; recognize returns null while the client is
            // missing.
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "init", e);
            audioRecord = null;
            return false;
        }
    }

    /** Starts recording into the sound window. */
    public void startBackgroundRecording() {
        // Ignored without a working microphone or while already recording.
        if (audioRecord == null || recording) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "startRecording", e);
            return;
        }
        // Set only after startRecording succeeds, so a failed start leaves recording false and a
        // later call can retry.
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fifth of a second per read: 3200 samples, 6400 bytes.
                byte[] buffer = new byte[SAMPLE_RATE / 5 * 2];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        append(buffer, read);
                    } else if (read < 0) {
                        break;
                    }
                }
            }
        }, "voice-record");
        recordThread.start();
    }

    /**
     * Asks the gateway up to maxRequestCount times. success gets a message whose data holds
     * stream_code and stream_name; fail gets an empty message when nothing was found (at once when
     * there is no gateway).
     */
    public void run(String configuredUrl, final Handler success, final Handler fail, final int maxRequestCount) {
        // as the app's other API urls: pointed at the server the app4x.server setting names
        final String gatewayUrl = ConfigureUtils.getUrl(configuredUrl);
        // Without a gateway, fail is told at once and no thread starts.
        if (TextUtils.isEmpty(gatewayUrl)) {
            send(fail, null);
            return;
        }
        running = true;
        requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each attempt sleeps first, so the first request leaves two seconds after run.
                // With maxRequestCount 3, fail comes after about 6 s plus request time.
                for (int i = 0; i < maxRequestCount && running; i++) {
                    try {
                        Thread.sleep(REQUEST_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Checked again after the sleep, so a stop during the wait sends nothing.
                    if (!running) {
                        return;
                    }
                    Bundle found = recognize(gatewayUrl, snapshot());
                    if (found != null) {
                        running = false;
                        send(success, found);
                        return;
                    }
                }
                // running is false here only when stop ended the loop, so a stopped search reports
                // neither outcome.
                if (running) {
                    running = false;
                    send(fail, null);
                }
            }
        }, "voice-recognize");
        requestThread.start();
    }

    /** Stops recording and asking. */
    public void stop() {
        // Flags are cleared first so both loops see the end; interrupt wakes the request thread
        // from its sleep, and the record thread leaves after its current read.
        running = false;
        recording = false;
        if (requestThread != null) {
            requestThread.interrupt();
            requestThread = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                Log.w(TAG, "stop", e);
            }
        }
        recordThread = null;
    }

    /** Releases the microphone. */
    public void uninit() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // Emptied so a later session does not send old sound.
        synchronized (window) {
            windowFill = 0;
        }
    }

    private void append(byte[] data, int length) {
        synchronized (window) {
            // A chunk at least as long as the window keeps only its last window.length bytes.
            if (length >= window.length) {
                System.arraycopy(data, length - window.length, window, 0, window.length);
                windowFill = window.length;
                return;
            }
            // The oldest bytes are dropped to make room. Example: fill 158000 and a chunk of 6400
            // give overflow 4400; 153600 bytes shift to the front and the chunk lands after them,
            // for fill 160000.
            int overflow = windowFill + length - window.length;
            if (overflow > 0) {
                System.arraycopy(window, overflow, window, 0, windowFill - overflow);
                windowFill -= overflow;
            }
            System.arraycopy(data, 0, window, windowFill, length);
            windowFill += length;
        }
    }

    private byte[] snapshot() {
        synchronized (window) {
            // Copied under the lock so the network call works on a stable array while recording
            // goes on.
            byte[] copy = new byte[windowFill];
            System.arraycopy(window, 0, copy, 0, windowFill);
            return copy;
        }
    }

    /** The stream the gateway names for the sound, or null. */
    private Bundle recognize(String gatewayUrl, byte[] sound) {
        // Empty sound skips the request and counts as a failed attempt.
        if (sound.length == 0 || client == null) {
            return null;
        }
        // Raw PCM body, with its sample rate sent in the X-Sample-Rate header.
        Request request = new Request.Builder().url(gatewayUrl)
                .header("X-Sample-Rate", String.valueOf(SAMPLE_RATE))
                .post(RequestBody.create(PCM, sound)).build();
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String body = response.body().string().trim();
            // Accepts an array (its first element is used) or an object; any other body is no
            // match, and parse errors are caught below. Example: [{"stream_code":"a1"}] gives code
            // a1 and an empty stream_name.
            JSONObject obj = body.startsWith("[") ? new JSONArray(body).optJSONObject(0)
                    : (body.startsWith("{") ? new JSONObject(body) : null);
            if (obj == null || TextUtils.isEmpty(obj.optString("stream_code"))) {
                return null;
            }
            Bundle data = new Bundle();
            data.putString("stream_code", obj.optString("stream_code"));
            data.putString("stream_name", obj.optString("stream_name"));
            return data;
        } catch (Exception e) {
            Log.w(TAG, "recognize", e);
            return null;
        }
    }

    /**
     * A null handler drops the result; the fail message carries no data.
     */
    private static void send(Handler handler, Bundle data) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage();
        if (data != null) {
            message.setData(data);
        }
        handler.sendMessage(message);
    }
}
