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
}
