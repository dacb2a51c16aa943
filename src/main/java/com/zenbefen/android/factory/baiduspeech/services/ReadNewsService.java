/*
 * Keeps one read-aloud session: each request sets the text, updates the floating title and passes
 * the text to mTtsUtils, while screens follow the state through events keyed by the static mCid. A
 * request with only a news id fetches the detail first and drops the answer if another request has
 * replaced mCid meanwhile. The floating control is built on the first show and reused; its play
 * button and synchPlayIcon keep the icon in line with the engine. closeFloatView and onDestroy
 * both clear mCid and post finsh_state, onDestroy only when a session was still open.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads news aloud with the Baidu TTS engine (BDTTsUtils) and shows a floating control (title,
 * play/pause, close) while it does. Bound by ReflectServices; the binding intent carries "sign"
 * and "showFloat". mCid is the id of the news being read ("" when none); given only its id, the
 * text is the news detail's title and content (global api "publish/detail_url"). State changes are sent
 * as EventUtil events on "ReadNewsService": "refrashitem" (the new id), "refrash_icon" and
 * "finsh_state". The TTS engine of this build speaks nothing, so reading only changes state.
 */
public abstract class ReadNewsService extends Service implements SpeechSynthesizerListener {

    private static final String TAG = "ReadNewsService";
    private static final String EVENT_SIGN = "ReadNewsService";

    /**
     * Static so screens can ask which news is being read without a binding, and shared by both
     * style subclasses; empty means nothing is being read.
     */
    public static String mCid = "";

    /**
     * Created in onCreate and released in onDestroy; every play control goes through it.
     */
    protected BDTTsUtils mTtsUtils;
    protected String mSign;
    protected boolean mShowFloat = true;
    /**
     * Preferred over mText as the floating control's label whenever non-empty.
     */
    private String mTitle = "";
    private String mText = "";
    private FloatWindows mFloatWindows;
    private ImageView mPlayIcon;
    private TextView mTitleView;

    /**
     * The binder that hands this service to the binding screen.
     */
    protected abstract IBinder getBinder();

    /**
     * Look of the floating control: play and pause icons of this style.
     */
    protected abstract int getPlayIcon();

    protected abstract int getPauseIcon();

    @Override
    public void onCreate() {
        super.onCreate();
        mTtsUtils = new BDTTsUtils(this, this);
        mTtsUtils.initialTts();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent keeps the previous sign and showFloat; otherwise each bind overwrites
        // them, so the last binder's extras count.
        if (intent != null) {
            mSign = intent.getStringExtra("sign");
            mShowFloat = intent.getBooleanExtra("showFloat", true);
        }
        return getBinder();
    }

    /**
     * Starts reading the news with this id (its column is columnId); the title is what is read
     * when no other text was given.
     */
    public void initDataByIdView(String contentId, String columnId) {
        initDataByIdView(contentId, columnId, "");
    }

    public void initDataByIdView(String contentId, String columnId, String title) {
        // Nulls become empty strings so the checks and events below never see null.
        mCid = contentId == null ? "" : contentId;
        mTitle = title == null ? "" : title;
        // Posted before any text is known so list rows can mark the new item at once.
        EventUtil.getInstance().post(EVENT_SIGN, "refrashitem", mCid);
        // Speaks directly when a title is given, or when there is no id to fetch. E.g. ("12", "3",
        // "") fetches news 12, ("12", "3", "Storm") reads "Storm", and (null, "3", "") reads
        // nothing.
        if (!TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mCid)) {
            speak(mTitle);
            return;
        }
        // only the id is known: the news detail (global api "publish/detail_url") gives the text
        final String id = mCid;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
        DataRequestUtil.getInstance(this).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A later request or closeFloatView has changed mCid since this request was sent,
                // so this answer is dropped.
                if (!TextUtils.equals(id, mCid)) {
                    return;
                }
                JSONObject news = null;
                try {
                    String text = response == null ? "" : response.trim();
                    // The detail may come as an array, of which the first element is used, or as a
                    // single object; an empty array yields null.
                    news = text.startsWith("[") ? new JSONArray(text).optJSONObject(0) : new JSONObject(text);
                } catch (JSONException e) {
                    LogUtil.d(TAG, "news " + id + " not readable");
                }
                // An unreadable or empty answer still calls speak with empty text, so mText and
                // the floating label are reset.
                if (news == null) {
                    speak("");
                    return;
                }
                mTitle = news.optString("title");
                String content = news.optString("content");
                // Title and HTML-stripped content are joined by a comma; e.g. title "A" and
                // content "<p>B</p>" read as "A,B".
                speak(mTitle + "," + (TextUtils.isEmpty(content) ? "" : Html.fromHtml(content).toString().trim()));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed fetch resets the text only if this id is still the current one.
                if (TextUtils.equals(id, mCid)) {
                    speak("");
                }
            }
        });
    }

    /**
     * Reads the text of an H5 page (tags removed).
     */
    public void loadH5NewsView(String html) {
        // Null or empty HTML reads as empty text.
        String text = TextUtils.isEmpty(html) ? "" : Html.fromHtml(html).toString().trim();
        speak(text);
    }

    public void readContent(String content) {
        speak(content);
    }

    private void speak(String text) {
        mText = text == null ? "" : text;
        if (mTitleView != null) {
            // Set before speaking; the title wins over the text, so an article shows its headline
            // rather than its body.
            mTitleView.setText(TextUtils.isEmpty(mTitle) ? mText : mTitle);
        }
        mTtsUtils.speak(mText);
    }

    public void show() {
        if (!mShowFloat) {
            return;
        }
        if (mFloatWindows == null) {
            // Built once; later shows reuse the same view, so mPlayIcon and mTitleView keep
            // pointing at the visible control.
            mFloatWindows = new FloatWindows(this, createFloatView(), null);
        }
        mFloatWindows.show();
        // Synced on every show because playback may have changed while the control was hidden.
        synchPlayIcon();
    }

    private View createFloatView() {
        // 8 dp converted to pixels; at density 2.0 that is 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        mPlayIcon = new ImageView(this);
        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by the engine's current state rather than by the icon shown.
                if (mTtsUtils.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                // Refreshes the icon and tells the screens after every tap.
                synchPlayIcon();
            }
        });
        layout.addView(mPlayIcon);
        mTitleView = new TextView(this);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleView.setSingleLine(true);
        // Caps the label at half the screen width, e.g. 540 px on a 1080 px screen, leaving room
        // for both icons.
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
        mTitleView.setPadding(pad, 0, pad, 0);
        // Same label rule as speak, so text given before the control existed still shows.
        mTitleView.setText(TextUtils.isEmpty(mTitle) ? mText : mTitle);
        layout.addView(mTitleView);
        ImageView close = new ImageView(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFloatView();
            }
        });
        layout.addView(close);
        return layout;
    }

    /**
     * Shows the play state on the floating control and tells the screens.
     */
    public void synchPlayIcon() {
        if (mPlayIcon != null) {
            // Shows the pause icon while playing, because a tap then pauses, and the play icon
            // otherwise.
            mPlayIcon.setImageResource(mTtsUtils.isPlaying() ? getPauseIcon() : getPlayIcon());
        }
        // Posted even without a floating control, so screens stay in step when mShowFloat is
        // false.
        EventUtil.getInstance().post(EVENT_SIGN, "refrash_icon", mCid);
    }

    public void pause() {
        mTtsUtils.pause();
    }

    public void resume() {
        mTtsUtils.resume();
    }

    public void stop() {
        mTtsUtils.stop();
        mTtsUtils.pause();
    }

    public boolean isShowFloating() {
        return mFloatWindows != null && mFloatWindows.isShowing();
    }

    /**
     * Stops reading and removes the floating control.
     */
    public void closeFloatView() {
        stop();
        if (mFloatWindows != null) {
            mFloatWindows.dismiss();
        }
        // Cleared after stopping so screens receiving finsh_state see no current news.
        mCid = "";
        EventUtil.getInstance().post(EVENT_SIGN, "finsh_state", "");
    }

    /**
     * The offline speech model is fetched by DownLoadSpeechDialog; with the online engine there
     * is nothing for the service to download.
     */
    public void DownLoadNewsFile() {
        // Only logs whether the model file is present; nothing is fetched here.
        LogUtil.d(TAG, "speech model present: " + BDTTsUtils.ExitsSpeechFile());
    }

    @Override
    public void onDestroy() {
        if (mFloatWindows != null) {
            mFloatWindows.dismiss();
        }
        if (mTtsUtils != null) {
            mTtsUtils.releaseSource();
        }
        // Posts only when a session is still open, so a close followed by destroy sends
        // finsh_state once.
        if (!TextUtils.isEmpty(mCid)) {
            mCid = "";
            EventUtil.getInstance().post(EVENT_SIGN, "finsh_state", "");
        }
        super.onDestroy();
    }
}
