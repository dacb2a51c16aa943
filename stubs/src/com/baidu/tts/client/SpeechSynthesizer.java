package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Baidu TTS's SpeechSynthesizer. Its native engine is not here: settings are held,
 * but initTts, speak and batchSpeak produce no sound and answer with an error code, and the
 * listener gets no event.
 */
public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "high_speed_network";

    private static final String TAG = "SpeechSynthesizer";
    private static final int ERROR_NO_ENGINE = -1;
    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    /**
     * Any key is stored and nothing here reads it, whereas Baidu TTS uses these parameters to
     * choose its models, speaker and speed.
     */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        Log.d(TAG, "no TTS engine here, " + mode + " not initialised");
        return ERROR_NO_ENGINE;
    }

    public int speak(String text) {
        Log.d(TAG, "no TTS engine here, not speaking: " + text);
        return ERROR_NO_ENGINE;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        Log.d(TAG, "no TTS engine here, not speaking " + (bags == null ? 0 : bags.size()) + " texts");
        return ERROR_NO_ENGINE;
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        return 0;
    }
}
