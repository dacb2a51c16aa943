/*
 * Boots the app through WelcomeActivity, routes a sign/stem address with Go2Util, and builds
 * whichever activity the started intent names. Each open helper first drops the launcher's own
 * started intent, then builds the screen from the intent Go2Util started and keeps its controller
 * in last. settle then runs delayed main-looper work and requests, so tests can look up rendered
 * text with find, which searches only visible views.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * Detail, media and web tests: the app started from its launcher, screens opened through Go2Util
 * as the app opens them, helpers to find what a screen shows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class DetailBaseTest extends AppTestBase {

    /** JSON written with single quotes. */
    protected static String j(String s) {
        // Every apostrophe becomes a double quote, including any inside a value; e.g. {'id':'41'}
        // becomes {"id":"41"}.
        return s.replace('\'', '"');
    }

    /** The launcher, run once: the config is loaded. */
    protected Activity start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Consumes the intent the launcher starts by itself, so the next nextStarted call returns
        // only what Go2Util opens.
        nextStarted(welcome);
        return welcome;
    }

    /** What Go2Util opens for sign/stem?params from the app's start. */
    protected Activity open(String sign, String stem, Map<String, String> params, Bundle bundle) {
        return open(start(), sign, stem, params, bundle);
    }

    /** What Go2Util opens for sign/stem?params from the given screen. */
    protected Activity open(Activity from, String sign, String stem, Map<String, String> params, Bundle bundle) {
        Go2Util.goTo(from, Go2Util.join(sign, stem, params), "", "", bundle);
        // nextStarted(from) is the intent Go2Util just started, or null if nothing opened, which
        // open(Intent) turns into a failure.
        return open(nextStarted(from));
    }

    /**
     * Controller of the screen built most recently; every open(Intent) replaces it.
     */
    protected ActivityController<? extends Activity> last;

    protected Activity open(Intent intent) {
        assertNotNull("no screen was started", intent);
        try {
            // setup takes the activity through create, start and resume. An unknown class name
            // becomes an assertion failure, and the intent must name a component.
            last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return last.get();
    }

    /** Runs what the screens post with a delay, then the requests. */
    protected void settle() {
        // There are two rounds because work run in the first round, such as a request whose answer
        // posts another delayed step, may need a second pass. Each round moves the clock 600 ms.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idle();
        }
    }

    /** The visible text view showing text (trimmed), or null. */
    protected static TextView find(View root, String text) {
        // A hidden view hides its whole subtree, so none of its children are searched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Trimmed text must match exactly: " 3 " matches "3", but "13" does not.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child order, so the first match in layout order wins.
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static TextView find(Activity activity, String text) {
        // The search starts at the decor view, so title bars are included. The failure message
        // adds texts(activity).
        TextView t = find(activity.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text + " in " + texts(activity), t);
        return t;
    }
}
