/*
 * Runs the app end to end as a command. It starts an AppServer on a data folder, publishes the
 * server's base URL as the app4x.server property, boots the launcher activity and opens the screen
 * that activity starts. When app4x.open names a target, Go2Util.goTo opens it, and the screen it
 * starts replaces the current one. The chosen screen's texts are printed two spaces in, one per
 * line, and its drawn window is saved as a PNG. The server is stopped in finally, so it stops even
 * when a step fails.
 */
package com.zenbefen.android.app4x;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.HGLNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The start command (README): the server stand-in on a data folder, the app booted from its
 * launcher under Robolectric, optionally a module or screen opened the way Go2Util opens it, then
 * the screen's visible texts printed and a PNG of it written.
 * -Dapp4x.data=FOLDER  -Dapp4x.open=SIGN or SIGN/Stem  -Dapp4x.png=FILE  -Dapp4x.server.port=PORT
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("app4x.data", "stubs/data/example"));
        AppServer server = new AppServer(data, Integer.getInteger("app4x.server.port", 0)).start();
        System.setProperty("app4x.server", server.getBaseUrl());
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Activity screen = open(shadowOf(welcome).getNextStartedActivity());
            String target = System.getProperty("app4x.open", "");
            if (!target.isEmpty()) {
                Go2Util.goTo(screen, target, "", "", null);
                Intent next = shadowOf(screen).getNextStartedActivity();
                // A target that starts no activity leaves the launcher's screen as the one shown.
                if (next != null) {
                    screen = open(next);
                }
            }
            List<String> texts = new ArrayList<>();
            AppTestBase.collect(screen.getWindow().getDecorView(), texts);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            for (String t : texts) {
                System.out.println("  " + t);
            }
            View root = screen.getWindow().getDecorView();
            // Math.max keeps the bitmap at least 1 by 1. A window not yet laid out reports a width
            // or height of 0, and createBitmap rejects zero sizes.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("app4x.png", "target/screen.png"));
            // The absolute path gives even a bare name such as screen.png a parent folder for
            // mkdirs to create.
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException, InterruptedException {
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // delayed first loads (the vote home's comes 500 ms after the screen) run as the clock
        // advances: it runs on until a second has passed with no request in flight
        while (System.currentTimeMillis() < end && quiet < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // quiet counts consecutive 100 ms looper steps with no call running on the shared
            // client, and any running call resets it to 0. For example, a call still in flight at
            // step 5 means at least ten more steps before the loop ends. Ten seconds of wall time
            // end the loop in any case.
            quiet = HGLNet.getClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            // idleFor only moves the looper's clock. The real sleep gives pool threads time to
            // start and finish their calls.
            Thread.sleep(20);
        }
        return activity;
    }
}
