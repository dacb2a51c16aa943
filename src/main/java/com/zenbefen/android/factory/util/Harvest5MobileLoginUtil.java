/*
 * Drives the send-code button of a phone form. It checks the number, asks the server to text a
 * code, and runs a one-second countdown on the main thread that keeps the button disabled. One
 * shared instance holds the countdown state, and getInstance rebinds it to the latest Activity, so
 * toasts and strings use whichever screen asked last. A failed send stops the countdown at once so
 * the user can retry. destory cancels the pending tick and drops the view.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.util.HGLNet;

/**
 * SMS verification code of the join-chamber form: sends the code to the phone number and counts
 * the send button down (60 s) before another code can be asked for.
 */
public class Harvest5MobileLoginUtil {

    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Process-wide; it keeps the last Activity handed to getInstance until another replaces it.
     */
    private static Harvest5MobileLoginUtil instance;

    private Activity activity;
    /**
     * Bound to the main looper so tick always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left; zero or less means no countdown runs, which is what enableSendCode checks.
     */
    private int secondsLeft;
    private TextView countdownView;

    public interface IMobileLogin {
        void callBack(Object obj);
    }

    private Harvest5MobileLoginUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * synchronized guards creation; every call swaps in the new activity while the countdown state
     * carries over.
     */
    public static synchronized Harvest5MobileLoginUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new Harvest5MobileLoginUtil(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    /** Sets the send button's state from the phone field. */
    public void checkBtnState(TextView sendButton, EditText phone) {
        enableSendCode(sendButton, phone != null && !TextUtils.isEmpty(phone.getText()));
    }

    /** The send button is usable when a phone number is entered and no countdown runs. */
    public void enableSendCode(TextView sendButton, boolean hasPhone) {
        if (sendButton != null) {
            // Even with a phone entered, the button stays disabled while secondsLeft is positive.
            sendButton.setEnabled(hasPhone && secondsLeft <= 0);
        }
    }

    /**
     * Asks the server to text a code to the number ("userInfo/m_mobile_sendcode"). The listener
     * hears back only when it failed (with the answer, or null on a network error).
     */
    public void sendMobileCode(String mobile, final IMobileLogin listener, TextView sendButton) {
        // After trimming, only "1" followed by ten digits passes; anything else shows a toast and
        // sends nothing, with no listener call.
        if (TextUtils.isEmpty(mobile) || !mobile.trim().matches("1\\d{10}")) {
            showToast(R.string.util_mobile_invalid, Toast.LENGTH_SHORT);
            return;
        }
        // Starting before the request disables the button while it is in flight; both failure
        // paths stop it again.
        startCountdown(sendButton);
        // The number is appended unencoded, so getUrl's result must already carry a query string
        // for the leading '&' to join correctly.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_sendcode")
                + "&action=bind&mobile=" + mobile.trim();
        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A valid answer leaves the countdown running and does not call the listener.
                if (!ValidateHelper.isHogeValidData(activity, result)) {
                    stopCountdown();
                    if (listener != null) {
                        listener.callBack(result);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                stopCountdown();
                if (listener != null) {
                    listener.callBack(null);
                }
            }
        });
    }

    public void showToast(int resId, int duration) {
        if (activity != null) {
            Toast.makeText(activity, resId, duration).show();
        }
    }

    /** Stops the countdown when the form closes. */
    public void destory() {
        // Re-enables the button and resets secondsLeft before dropping the view, so a later
        // startCountdown begins clean.
        stopCountdown();
        countdownView = null;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Fires once a second: from 60 it shows 59 down to 1, and the tick that reaches 0
            // calls stopCountdown instead of showing 0.
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopCountdown();
                return;
            }
            if (countdownView != null) {
                countdownView.setText(activity.getString(R.string.util_code_countdown, secondsLeft));
            }
            handler.postDelayed(this, 1000);
        }
    };

    private void startCountdown(TextView view) {
        // Removing a pending tick first keeps a restart from running two chains, which would count
        // down twice as fast.
        handler.removeCallbacks(tick);
        countdownView = view;
        secondsLeft = COUNTDOWN_SECONDS;
        if (view != null) {
            view.setEnabled(false);
            view.setText(activity.getString(R.string.util_code_countdown, secondsLeft));
        }
        handler.postDelayed(tick, 1000);
    }

    private void stopCountdown() {
        handler.removeCallbacks(tick);
        // Zeroing secondsLeft is what lets enableSendCode allow sending again.
        secondsLeft = 0;
        if (countdownView != null) {
            countdownView.setEnabled(true);
            countdownView.setText(R.string.util_code_get);
        }
    }
}
