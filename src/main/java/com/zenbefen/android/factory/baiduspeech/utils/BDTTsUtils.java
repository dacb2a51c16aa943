/*
 * Wraps the Baidu SpeechSynthesizer singleton. The constructor stores the context and listener,
 * setters choose speed and voice, and initialTts applies them together with app credentials from
 * ConfigureUtils and model and licence paths under external storage. speak, batchSpeak, pause and
 * resume forward to the synthesizer and keep a play flag that isPlaying reports. The static
 * ExitsSpeechFile decides, from configuration and the size of the unpacked folder, whether the
 * offline voice package counts as present.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.io.File;
import java.util.List;

public class BDTTsUtils {

    /**
     * Root of external storage, read once when the class loads. The model files, the licence and
     * the download dialog's target folder all sit under it.
     */
    public static final String mSampleDirPath = Environment.getExternalStorageDirectory().toString();
    public SpeechSynthesizer mSpeechSynthesizer;
    public SpeechSynthesizerListener mSpeechSynthesizerListener;
    private Context mContext;
    private String paramSpeed = "5";
    private String speekModel_cn = "女声";
    private String online_speekModel_cn = "0";
    public static final String Tag = "BDTTsUtils";
    /**
     * Reflects only the last speak, batchSpeak, resume or pause call made through this class, not
     * listener events from the synthesizer.
     */
    private boolean mPlayState = false;

    public BDTTsUtils(Context context, SpeechSynthesizerListener mSpeechSynthesizerListener) {
        this.mContext = context;
        this.mSpeechSynthesizerListener = mSpeechSynthesizerListener;
    }

    /**
     * 初始化设置参数
     */
    public void initialTts() {
        // Voice and speed are read here, so setSpeekModel_cn and setParamSpeed take effect only if
        // they run before this call. mSpeechSynthesizer stays null until then, and every
        // forwarding method except releaseSource needs it.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setSpeechSynthesizerListener(mSpeechSynthesizerListener);
        String app_id = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompBaiduSpeech/appid", "YOUR_APP_ID");
        String app_key = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompBaiduSpeech/appkey", "YOUR_API_KEY");
        String app_secret = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompBaiduSpeech/secret", "YOUR_SECRET_KEY");
        // If any of the three configured values equals this literal, all three fall back together
        // to the default strings, so a mixed set is never passed on.
        if (TextUtils.equals("111111", app_id) || TextUtils.equals("111111", app_key) || TextUtils.equals("111111", app_secret)) {
            app_id = "YOUR_APP_ID";
            app_key = "YOUR_API_KEY";
            app_secret = "YOUR_SECRET_KEY";
        }
        mSpeechSynthesizer.setAppId(app_id);
        mSpeechSynthesizer.setApiKey(app_key, app_secret);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/bd_etts_text.dat");
        // Exactly "女声" picks the female speech model and speaker "0"; any other value, null
        // included, picks the male model and speaker "1".
        if ("女声".equals(speekModel_cn)) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_female.dat");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        } else {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_male.dat");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
        }
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, mSampleDirPath + "/temp_license");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, paramSpeed);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    public boolean isPlaying() {
        return mPlayState;
    }

    public void speak(String speekContent) {

        // Null or empty text is replaced by a fixed failure message, so the synthesizer always
        // receives something to speak.
        speekContent = TextUtils.isEmpty(speekContent) ? "语音合成失败" : speekContent;
        mSpeechSynthesizer.speak(speekContent);
        mPlayState = true;
    }


    public void batchSpeak(List<SpeechSynthesizeBag> bags) {
        mSpeechSynthesizer.batchSpeak(bags);
        mPlayState = true;
    }

    /**
     * Returns true at once when the isNeedDownloadVoiceZip setting is off, which is the default
     * "0". Otherwise it checks offline_femal+male under the storage root. When it exists, the
     * result is whether its length is below 40000000, so 12000000 gives true and 50000000 gives
     * false. When it doesn't exist, the result stays false.
     */
    public static boolean ExitsSpeechFile() {
        boolean flage = false;
        boolean isNeedDownloadVoiceZip = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isNeedDownloadVoiceZip", "0"));
        if(!isNeedDownloadVoiceZip){
            flage = true;
        }else {
            File file = new File(BDTTsUtils.mSampleDirPath, "offline_femal+male");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists() || file.isFile()) {
                flage = file.length() < 40000000L;
            }
        }

        return flage;
    }

    public void pause() {
        mSpeechSynthesizer.pause();
        mPlayState = false;
    }

    public void resume() {
        mSpeechSynthesizer.resume();
        mPlayState = true;
    }

    public void stop() {
        mSpeechSynthesizer.stop();
    }

    /**
     * The null check lets this run even if initialTts never ran; stop is called before release.
     */
    public void releaseSource() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
        }
    }

    public void setOnline_speekModel_cn(String online_speekModel_cn) {
        this.online_speekModel_cn = online_speekModel_cn;
    }

    public void setSpeekModel_cn(String speekModel_cn) {
        this.speekModel_cn = speekModel_cn;
    }

    public void setParamSpeed(String paramSpeed) {
        this.paramSpeed = paramSpeed;
    }

    /**
     * Sets the same field as setParamSpeed, and the new speed reaches the synthesizer only on the
     * next initialTts.
     */
    public void setChangeSpeech(String speed) {
        this.paramSpeed = speed;
    }
}
