/*
 * Runs a shake-to-identify screen for TV programs. A shake is accepted only with a user token and
 * while the screen is visible and idle. It switches the UI to a recording state with an animated
 * waveform, and one second later starts a VoiceRecognitionManager that records in the background
 * and queries a configured recognition gateway. The manager reports back through two Handlers. A
 * found stream's code is used as a live_id to fetch activity details, which showResult turns into
 * either navigation to the interaction screen with a Bundle or an error toast. The running,
 * isActive and alreadyIdentified flags gate re-entry, and each outcome path ends in shakePrepare,
 * which returns the view to idle.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.manage.VoiceRecognitionManager;
import com.zenbefen.android.factory.shakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WaveformView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorVPRActivity extends BaseSimpleActivity {

    private ScrollView vr_main_sv;
    private RelativeLayout vr_state_rl;
    private ImageView vr_shake_icon_phone;
    private WaveformView vr_state_waveformView;
    private LinearLayout vr_result_ll;
    private TextView vr_brief;
    private TextView vr_tip;

    private ShakeListener mShakeListener = null;
    /**
     * True only while the screen is idle and a shake may start recognition; shaking() clears it
     * and shakePrepare() sets it again.
     */
    private boolean running = true;
    /**
     * False from onStop until onRestart and after onDestroy; while false, shakes are not acted on
     * and showResult drops late results.
     */
    private boolean isActive = true;
    /**
     * Set when showResult parses a program result; it blocks a second result and the not-found
     * toast, and shakePrepare clears it again.
     */
    private boolean alreadyIdentified = false;

    private static final String TAG = "Recognition";
    private String streamInfo;
    private VoiceRecognitionManager voiceRecognitionManager;
    /**
     * Passed to VoiceRecognitionManager.run as the request count for one recognition pass.
     */
    private int maxRequestCount = 9;

    /**
     * Created per shake in shaking() and dropped in shakePrepare(); null means no waveform timer
     * or pending recording start exists.
     */
    private Handler recordingHandler = null;
    /**
     * Waveform ticker: each tick shows a fixed amplitude of 300 * 0.1 / 40 = 0.75 and re-posts
     * itself every second until shakePrepare removes all callbacks from recordingHandler.
     */
    Runnable time_runnable = new Runnable() {
        @Override
        public void run() {
            update(300);
            recordingHandler.postDelayed(time_runnable, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_vr);
        // Registered here and unregistered in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        actionBar.setTitle("摇电视");
        mShakeListener = new ShakeListener(this);
        initViews();
        // initViews must run first, because shakePrepare writes to the bound views.
        shakePrepare();
        setListener();
        // Without a user token the screen still loads, but the login screen opens after 1.5
        // seconds; shakes stay blocked by the same token check in setListener.
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            showToast("请先登录", Toast.LENGTH_SHORT);
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    /**
     * Returns the screen to its idle state. Safe to call repeatedly: the waveform timer and any
     * pending recording start are only cancelled if they exist, and the waveform is then reset to zero.
     */
    private void shakePrepare() {
        alreadyIdentified = false;
        running = true;
        if (recordingHandler != null) {
            recordingHandler.removeCallbacksAndMessages(null);
            recordingHandler = null;
            update(0);
        }
        vr_brief.setText("在看电视时，摇动手机将为您自动识别听到的节目。");
        vr_main_sv.setBackgroundColor(Color.WHITE);
        vr_state_rl.setBackgroundResource(R.drawable.shakeradiovisor_vr_bg_nor);
        Util.setVisibility(vr_shake_icon_phone, View.VISIBLE);
        Util.setVisibility(vr_state_waveformView, View.GONE);
        Util.setVisibility(vr_result_ll, View.GONE);
    }

    private void shaking() {
        // Clearing running first keeps further shakes from starting a second recording while this
        // one is in progress.
        running = false;
        recordingHandler = new Handler();
        // The first waveform tick comes after 100 ms, then one every second via time_runnable.
        recordingHandler.postDelayed(time_runnable, 100);
        vr_brief.setText("正在识别听到的节目...");
        vr_main_sv.setBackgroundColor(0xffeeeeee);
        vr_state_rl.setBackgroundResource(R.drawable.shakeradiovisor_vr_bg_shaking);
        Util.setVisibility(vr_shake_icon_phone, View.GONE);
        Util.setVisibility(vr_state_waveformView, View.VISIBLE);
        Util.setVisibility(vr_result_ll, View.GONE);
    }

    private void setListener() {
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    showToast("请登录后再进行摇一摇操作", Toast.LENGTH_SHORT);
                    Handler mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    };
                    mHandler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    // Both flags must hold: running blocks repeat shakes during recognition, and
                    // isActive blocks shakes after onStop.
                    if (running && isActive) {
                        mShakeListener.stop();
                        mShakeListener.start();
                        shaking();
                        // Posted on the recordingHandler that shaking() just created, so a
                        // shakePrepare() within that second removes this pending start along with
                        // the waveform ticker.
                        recordingHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startProcessingAudio();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onShakeOver() {

            }
        });
    }

    private void startProcessingAudio() {
        startRecognition();
    }

    private void stopAllActivity() {
        shakePrepare();
    }

    /**
     * Scales the volume by 0.1 / 40 before passing it to the waveform, e.g. 300 becomes 0.75 and 0
     * stays 0; posting to the view runs the update on the UI thread.
     */
    private void update(final float volume) {
        vr_state_waveformView.post(new Runnable() {
            public void run() {
                vr_state_waveformView.updateAmplitude(volume * 0.1f
                        / 40);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // shakePrepare sets running back to true, so running has to be cleared after it, not
        // before.
        shakePrepare();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isActive = false;
        running = false;

        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        // Tears down any recognition manager left over from a shake still in progress.
        stopVoiceRecognitionManager();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        isActive = true;
        running = true;
        alreadyIdentified = false;
        // Resumes the shake detection that onStop stopped.
        mShakeListener.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Turns a program-details response into the next step. A body containing sort_detail is parsed
     * for id, title, co_request_probality, sort_detail.co_attend_password and the optional
     * unaward_feedback list. A body with ErrorText or ErrorCode shows that error instead. Anything
     * else, or JSON that fails to parse, ends in streamFoundFail.
     */
    protected void showResult(String result, String name) {
        // Results that arrive after onStop, or after a result was already taken, are dropped.
        if (!isActive) {
            return;
        }

        if(alreadyIdentified) {
            return;
        }

        String activity_id = "";
        String co_attend_password = "";
        String title = "";
        String co_request_probality = "";
        ArrayList<String> unaward_feedback_list = new ArrayList<String>();

        // This is a substring test on the raw text, so a body counts as a program result whenever
        // sort_detail appears anywhere in it.
        if(result.contains("sort_detail")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                activity_id = JsonUtil.parseJsonBykey(jsonObject, "id");
                co_request_probality = JsonUtil.parseJsonBykey(jsonObject, "co_request_probality");
                title = JsonUtil.parseJsonBykey(jsonObject, "title");
                JSONObject jsonObject1 = jsonObject.getJSONObject("sort_detail");
                co_attend_password = JsonUtil.parseJsonBykey(jsonObject1, "co_attend_password");

                if(jsonObject.has("unaward_feedback")) {
                    unaward_feedback_list = ShakeRadiovisorJsonUtil.analyzeJsonToArray(jsonObject);
                }

                alreadyIdentified = true;
            } catch (JSONException e) {
                e.printStackTrace();
                alreadyIdentified = false;
            }
        } else {
            alreadyIdentified = false;
            if(result.contains("ErrorText") || result.contains("ErrorCode")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = JsonUtil.parseJsonBykey(object, "ErrorText");
                    String code = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    String errorText = "";
                    // ErrorText wins unless it is empty or the literal text null; then ErrorCode
                    // is used under the same rule. For example,
                    // {"ErrorText":"null","ErrorCode":"404"} shows name + "404", and with both
                    // empty only the name is shown.
                    if (TextUtils.isEmpty(msg) || TextUtils.equals(msg, "null")) {
                        if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "null")) {
                            errorText = code;
                        }
                    } else {
                        errorText = msg;
                    }

                    CustomToast.showToast(mContext, (TextUtils.isEmpty(name) ? "" : name) + errorText, 100);
                    // Returning here skips streamFoundFail, so only this error toast appears.
                    stopAllActivity();
                    return;
                } catch (JSONException e) {
                    // A body that is not valid JSON falls through to streamFoundFail below.
                    e.printStackTrace();
                }
            }

        }

        if (alreadyIdentified) {
            Bundle bundle = new Bundle();
            bundle.putString("shake_activity_id", activity_id);
            // Optional keys are put only when non-empty, while the id and title are always put,
            // possibly as empty strings.
            if(!TextUtils.isEmpty(co_attend_password)) {
                bundle.putString("co_attend_password", co_attend_password);
            }
            bundle.putString("shake_activity_title", title);
            if(!TextUtils.isEmpty(co_request_probality)) {
                bundle.putString("co_request_probality", co_request_probality);
            }
            if(unaward_feedback_list != null && unaward_feedback_list.size() > 0) {
                bundle.putStringArrayList("shake_unaward_feedback", unaward_feedback_list);
            }
            Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", bundle);
            // stopAllActivity also clears alreadyIdentified, so once this screen is idle again a
            // later shake can produce a new result.
            stopAllActivity();
        } else {
            streamFoundFail();
        }
    }

    private void initViews() {
        vr_main_sv = (ScrollView) findViewById(R.id.vr_main_sv);
        vr_state_rl = (RelativeLayout) findViewById(R.id.vr_state_rl);
        vr_shake_icon_phone = (ImageView) findViewById(R.id.vr_shake_icon_phone);
        vr_state_waveformView = (WaveformView) findViewById(R.id.vr_state_waveformView);
        vr_result_ll = (LinearLayout) findViewById(R.id.vr_result_ll);
        vr_brief = (TextView) findViewById(R.id.vr_brief);
        vr_tip = (TextView) findViewById(R.id.vr_tip);
    }

    public void startRecognition() {
        // Keep screen awake while recognizing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Start voice recognition service process
        startVoiceRecognitionManager();
    }

    /**
     * Any previous manager is torn down first so only one recorder runs. If init fails the screen
     * returns to idle and the keep-screen-on flag is cleared.
     */
    private void startVoiceRecognitionManager() {
        stopVoiceRecognitionManager();

        voiceRecognitionManager = new VoiceRecognitionManager();
        if (!voiceRecognitionManager.init(getApplicationContext())) {
            android.util.Log.e(TAG, "Failed to init voice recognition service.");
            showToast("初始化失败");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopAllActivity();
            return;
        }

        voiceRecognitionManager.startBackgroundRecording();

        // The gateway address comes from api_data under the recognition key, with an empty
        // default.
        String gatewayURL = ConfigureUtils.getMultiValue(api_data, "recognition", "");

        // Outcomes arrive through onStreamFoundSuccess and onStreamFoundFail, which both release
        // this manager.
        voiceRecognitionManager.run(gatewayURL, onStreamFoundSuccess, onStreamFoundFail, maxRequestCount);
    }

    /**
     * Calls stop, then uninit, then drops the reference, so calling it again with no manager does
     * nothing.
     */
    private void stopVoiceRecognitionManager() {
        if (voiceRecognitionManager != null) {
            voiceRecognitionManager.stop();
            voiceRecognitionManager.uninit();
            voiceRecognitionManager = null;
        }
    }

    /**
     * Appends the recognized stream code as live_id to the activity_live URL. An empty body, [],
     * "" or null means there is no activity, and the screen returns to idle. Any other body goes
     * to showResult, and a network error is handled like a stream not found.
     */
    private void getProgramDetails(String live_id, final String name) {
        String url = ConfigureUtils.getUrl(api_data, "activity_live") + "&live_id=" + live_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null")) {
                    showToast("当前没有活动", Toast.LENGTH_SHORT);
                    stopAllActivity();
                } else {
                    showResult(json, name);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                streamFoundFail();
            }
        });
    }

    // Success callback handler when stream found
    private Handler onStreamFoundSuccess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.d(TAG, "OnStreamFoundSuccess, stop & uninit");
            // The manager is released before the details request, so recording ends as soon as a
            // stream is found.
            stopVoiceRecognitionManager();

            Bundle data = msg.getData();
            // stream_code becomes the live_id in getProgramDetails, and stream_name prefixes any
            // error toast from showResult.
            String code = data.getString("stream_code");
            String name = data.getString("stream_name");
            Log.d(TAG, "Stream " + name + " found");

            // Allow sleep when stream is found
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            getProgramDetails(code, name);
        }
    };

    // Error callback handler when stream not found
    private Handler onStreamFoundFail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.e(TAG, "OnStreamFoundFail, stop & uninit");
            // Released here as well, so a failed pass leaves no manager behind.
            stopVoiceRecognitionManager();

            // Allow sleep when stream is not found
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            streamFoundFail();
        }
    };

    /**
     * Common failure path: the not-found toast is skipped when a result was already identified,
     * but the screen always returns to idle.
     */
    private void streamFoundFail() {
        if(!alreadyIdentified) {
            showToast("没有识别到节目，调大电视音量试试", 101);
        }


        stopAllActivity();
    }
}
