/*
 * Shared setup for the shake module's Robolectric tests. startApp registers a fake accelerometer,
 * boots the app through its welcome screen, and open launches each started intent and lets it
 * settle. Tests drive screens with tap, which finds visible views by their exact text, and then
 * check popups, toasts and the next started intent. The accelerometer and the user token are
 * static and shared across tests, so startApp must run before shake, and signOut clears the token
 * after each test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shake module tests: the app started from its launcher, the module's screens opened through
 * Go2Util with the sign "shake", a signed-in member (the sign-in stand-ins report none), and
 * helpers to type, tap, shake and read popups.
 */
public abstract class ShakeBaseTest extends AppTestBase {

    /**
     * Static so that event() can attach it to samples; it stays null until startApp has run.
     */
    private static Sensor accelerometer;

    /** JSON written with single quotes. */
    protected static String j(String s) {
        return s.replace('\'', '"');
    }

    /** The main tabs, after the launcher has loaded the shipped config. */
    protected Activity startApp() {
        // The sensor is registered before the welcome screen is built, so screens that look up an
        // accelerometer while starting find one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(accelerometer);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen is not returned; the screen it starts next is launched in its place.
        return launch(nextStarted(welcome));
    }

    /** A member as the login screens leave it. */
    protected void signIn() {
        Variable.SETTING_USER_TOKEN = "token-shake";
    }

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    /** Opens stem of the shake module (or the module itself for "") as Go2Util does. */
    protected Activity open(Activity from, String stem, Bundle bundle) {
        // An empty stem opens the module's home; the intent this starts is then taken from the
        // calling screen and launched.
        Go2Util.goTo(from, Go2Util.join("shake", stem, null), "", "", bundle);
        return open(nextStarted(from));
    }

    protected Activity open(Intent intent) {
        assertNotNull("no screen was started", intent);
        Activity activity = launch(intent);
        // 600 ms of looper time lets the new screen run its start-up posts and requests before the
        // test reads it.
        settle(600);
        return activity;
    }

    /** Runs what was posted for the next ms milliseconds, then the requests it sent. */
    protected void settle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every post that falls due
        // in that span; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** Sets a value in the shake module's config, as a build of the app with it set would. */
    protected static void config(String group, String key, String value) throws JSONException {
        Map<String, String> module = ConfigureUtils.getModuleData("shake");
        // A group not yet in the module data starts as an empty object; otherwise the key is added
        // to the existing JSON, replacing any value under the same key. Example: config("attrs",
        // "isShakeTurnPrize", "1") on an absent group stores {"isShakeTurnPrize":"1"}.
        JSONObject json = new JSONObject(module.get(group) == null ? "{}" : module.get(group));
        module.put(group, json.put(key, value).toString());
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** Two accelerometer samples 100 ms apart, far enough apart to count as a shake. */
    protected void shake() {
        // Each axis jumps from 0 to 40 between the two samples, a large change on all three axes.
        sensors().sendSensorEventToListeners(event(0f));
        // The listener times the samples by the wall clock.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sensors().sendSensorEventToListeners(event(40f));
    }

    private static SensorEvent event(float v) {
        // x, y and z get the same value, and the timestamp comes from the real nanosecond clock,
        // which matches the wall-clock sleep in shake.
        return SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{v, v, v})
                .setTimestamp(System.nanoTime()).build();
    }

    /** Waits (real time, up to 15 s) until the screen has started the next one. */
    protected Intent waitForNext(Activity from) {
        // The deadline is real time, while each pass advances the looper 100 ms, so slow
        // background work gets up to 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle(100);
            Intent next = nextStarted(from);
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The popup window shown last, or null. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the popup shown last. */
    protected static List<String> popupTexts() {
        PopupWindow popup = popup();
        assertNotNull("no popup", popup);
        List<String> out = new ArrayList<>();
        // A popup that exists but was dismissed gives an empty list instead of failing, so callers
        // can check that nothing is shown.
        if (popup.isShowing()) {
            collect(popup.getContentView(), out);
        }
        return out;
    }

    /** The visible text view showing text, or null. */
    protected static TextView find(View root, String text) {
        // A hidden or gone view is skipped together with all its children, so text under an
        // invisible parent is never found.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a whole-text match counts; the search goes depth-first in child order and the first
        // match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text on the screen (or the nearest parent that takes taps). */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        // Climbs to the nearest ancestor that has a click listener; if none has one, the click
        // goes to the topmost view reached.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }
}
