/*
 * Base for the live module tests. start sets up the launcher so the config is loaded. open starts
 * a screen through Go2Util the way the module's screens do and launches it, and later and waitFor
 * move the main looper until delayed or pooled work has shown. Every screen launched here is
 * recorded and torn down after the test, newest first, and the session statics are cleared, so the
 * tests do not depend on their order.
 */
package com.zenbefen.android.app4x;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start of the live ("spot") module's tests: the launcher, then Go2Util as the module's screens call it. */
public abstract class SpotBaseTest extends AppTestBase {

    /**
     * Controllers of launched screens, in launch order; leave walks them backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The launcher, run once so that the config is loaded and the screens do not send back to it. */
    protected Activity start() {
        // setup runs create, start and resume, so the launcher's start-up work is done before a
        // test opens any screen.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** A signed-in member, as the login screens leave it (their sign-in stand-ins report none). */
    protected void signIn() {
        // Static session fields the screens read; signOut clears them after each test.
        Variable.SETTING_USER_ID = "5";
        Variable.SETTING_USER_NAME = "Tom";
        Variable.SETTING_USER_TOKEN = "token-5";
    }

    /** As AppTestBase.launch, keeping the screen so that the test leaves it at its end. */
    @Override
    protected <T extends Activity> T launch(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> cls;
        try {
            // The component class name in the intent picks the activity class; the generic cast is
            // not checked at run time.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that does not resolve fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        // The intent is passed to the controller, so the screen reads its extras through getIntent
        // as it would on a device.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Leaves the screens the test opened, as the user does: their repeating work (statistics, polls) stops. */
    @After
    public void leave() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Pausing, stopping and destroying the newest screen first unwinds them like a back
            // stack.
            opened.get(i).pause().stop().destroy();
        }
    }

    @After
    public void signOut() {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        // Reset to 0 along with the session fields.
        Variable.GOLD_OR_JIFEN = "0";
    }

    /** Opens a screen of the live module as its callers do, and lets it load. */
    protected <T extends Activity> T open(Activity from, String stem, Bundle bundle) {
        // The screen is started under the live sign with the given stem and bundle and no extra
        // link.
        Go2Util.startDetailActivity(from, "live", stem, null, bundle);
        Intent intent = nextStarted(from);
        T activity = launch(intent);
        // 200 ms lets polls due after 100 ms run once before the caller reads the screen.
        later(200);
        return activity;
    }

    /** Lets delayed work (polls after 100 ms, ...) run, then waits for the requests. */
    protected void later(long ms) {
        // idleFor moves the looper clock forward and runs the messages that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** Runs the looper until the screen shows text (work started from pool threads comes late), at most 5 s. */
    protected void waitFor(Activity activity, String text) throws InterruptedException {
        // Real time bounds the wait, because pool threads run on the real clock. On timeout it
        // simply returns, and the caller's own assertion then fails.
        long end = System.currentTimeMillis() + 5000;
        while (!texts(activity).contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            later(50);
        }
    }

    protected static Bundle bundle(String... keyValues) {
        Bundle b = new Bundle();
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    /** The first visible view showing text, or null. */
    protected static View find(View v, String text) {
        // A view that is not visible ends the search for its whole subtree, so text on a hidden
        // page is never returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
