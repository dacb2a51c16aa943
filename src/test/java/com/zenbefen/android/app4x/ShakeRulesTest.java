/*
 * Checks that the shake home's rules button opens AboutActivity, whose web view loads the
 * lottery_game_rule page from the test server.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zenbefen.android.factory.AboutActivity;

import org.junit.Test;

/** The game rules of the shake home, from its action bar's rules button. */
public class ShakeRulesTest extends ShakeBaseTest {

    @Test
    public void theRulesButtonOpensTheRulesPage() {
        Activity home = open(startApp(), "", null);
        // the rules button is the home's menu 3
        home.getWindow().getDecorView().findViewWithTag(3).performClick();
        Intent next = nextStarted(home);
        // nextStarted must return an intent here, or getComponent throws.
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        Activity rules = open(next);
        // The URL ends in a bare "?", an empty query, and the first WebView under the decor view
        // is the one checked.
        assertEquals(server.getBaseUrl() + "/shake/lottery_game_rule?",
                shadowOf(MixListTest.all(rules.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
    }
}
