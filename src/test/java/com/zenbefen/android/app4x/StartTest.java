/*
 * Checks the app's start in two ways. First, the launcher must start the main tab screen, and that
 * screen must show the config's News and Hotline tabs. Second, the StartApp command, run
 * in-process with its properties set, must print a vote screen whose two lists come from answers
 * loaded after the screen opens.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.main.MultiTabActivity;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheMainTabsOfTheConfig() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        assertNotNull(next);
        assertEquals(MultiTabActivity.class.getName(), next.getComponent().getClassName());
        Activity main = launch(next);
        List<String> shown = texts(main);
        System.out.println("shown: " + shown);
        assertTrue(shown.toString(), shown.contains("News"));
        assertTrue(shown.toString(), shown.contains("Hotline"));
    }

    @Test
    public void startCommandWaitsForAFirstLoadThatComesLater() throws Exception {
        data("vote/vote_list", "[{\"id\":\"71\",\"title\":\"Best park\"}]");
        data("vote/vote_node", "[{\"id\":\"81\",\"name\":\"City votes\"}]");
        // StartApp reads these properties. They are set before it runs and cleared afterwards, so
        // later tests see the defaults.
        System.setProperty("app4x.data", dataDir.getPath());
        System.setProperty("app4x.open", "vote");
        System.setProperty("app4x.png", new File(folder.getRoot(), "vote.png").getPath());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // System.out is swapped for a buffer during the run so the printed screen can be searched.
        // It is restored in finally even if the command fails.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new StartApp().start();
        } finally {
            System.setOut(console);
            System.clearProperty("app4x.data");
            System.clearProperty("app4x.open");
            System.clearProperty("app4x.png");
        }
        String screen = printed.toString("UTF-8");
        // The two-space indent and the newline match how StartApp prints each text, so only a
        // whole printed line counts.
        assertTrue(screen, screen.contains("  Best park\n"));
        assertTrue(screen, screen.contains("  City votes\n"));
    }
}
