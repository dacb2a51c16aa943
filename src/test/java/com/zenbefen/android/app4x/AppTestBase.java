/*
 * Gives each Robolectric test a fresh temporary data folder served by an AppServer, whose base URL
 * is published as the system property app4x.server. Tests write JSON replies with data, start
 * screens with launch, and drive them with tapText, texts and nextStarted. Every step that can
 * start requests or post work ends in idle, which pumps the main looper until the shared HGLNet
 * client has no call running. After each test, stopServer tears down in a fixed order so that
 * nothing posts to the looper once the server is gone.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.util.HGLNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * Runs the app under Robolectric against the server stand-in, on data the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so every test's data
     * folder starts empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File dataDir;
    /**
     * Subclasses also read it through getPosted to check what the app sent.
     */
    protected AppServer server;

    @Before
    public void startServer() throws IOException {
        dataDir = folder.newFolder("data");
        server = new AppServer(dataDir, 0).start();
        // Set before any test launches a screen, and replaced per test because each test starts
        // its own server.
        System.setProperty("app4x.server", server.getBaseUrl());
    }

    /**
     * Ends the test's work before the server goes, so that nothing of it posts to the main looper
     * later: its requests, then its screens (finished and stopped: that ends their timers and
     * heartbeats), then the code countdown
     * (MobileLoginUtil, shared by all screens, posts each second for a minute), then what closing sent.
     */
    @After
    public void stopServer() {
        // Lets requests already in flight finish before their screens are torn down.
        idle();
        // Only screens still alive are closed. A resumed one is paused before stop because the
        // controller runs lifecycle steps in order; the other stages go straight to stop.
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED}) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                activity.finish();
                ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
                (stage == Stage.RESUMED ? controller.pause() : controller).stop();
            }
        }
        // Read from the static field, so a null means no screen ever created the countdown and
        // there is nothing to end.
        MobileLoginUtil login = ReflectionHelpers.getStaticField(MobileLoginUtil.class, "mInstance");
        if (login != null) {
            login.destory();
        }
        // Runs what finishing and destory posted while the server is still up to answer any
        // request they sent.
        idle();
        server.stop();
    }

    /** Serves JSON for an API key path such as "hotline/ghl_post_index" or "userInfo/m_login". */
    protected void data(String key, String json) throws IOException {
        File f = new File(dataDir, key + ".json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected void idle() {
        // Stops after three quiet passes in a row or after 10 seconds. A call still running resets
        // quiet to 0, so a request whose reply starts another request is waited out; with no
        // network work at all the loop ends after three passes, about 60 ms.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            if (HGLNet.getClient().dispatcher().runningCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                // Gives network threads time to deliver replies, whose callbacks land on the main
                // looper for the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the caller goes on with whatever
                // has already run.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts the activity the intent names, as the app would, and lets its data load. */
    protected <T extends Activity> T launch(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> cls;
        try {
            // The intent must name an explicit component; an unknown class fails the test rather
            // than throwing a checked exception.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup takes the activity through create, start and resume, then idle lets its first
        // requests complete.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** The intent the activity started last, or null. */
    protected Intent nextStarted(Activity from) {
        // Each started intent is returned once, so a second call does not see it again.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the text view showing exactly text under root (a dialog's or a screen's window), or its nearest parent that takes taps. */
    protected void tapText(View root, String text) {
        View view = MixListTest.find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs until a view is clickable or has a listener, stopping at the top of the view
        // tree; if no ancestor takes taps, the click lands on that top view.
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The texts of all visible text views under the activity's window. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    protected static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, even children whose own flag is
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Empty texts are skipped. Texts come in depth-first child order, which tests
            // comparing the exact list rely on.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
