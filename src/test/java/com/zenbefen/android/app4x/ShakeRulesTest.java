package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbefen.android.factory.AboutActivity;

import org.junit.Test;

/** The game rules of the shake home, from its action bar's rules button. */
public class ShakeRulesTest extends ShakeBaseTest {

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void theRulesButtonOpensTheRulesPage() {
        Activity home = open(startApp(), "", null);
        // the rules button is the home's menu 3
        home.getWindow().getDecorView().findViewWithTag(3).performClick();
        Intent next = nextStarted(home);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        Activity rules = open(next);
        assertEquals(server.getBaseUrl() + "/shake/lottery_game_rule?",
                shadowOf(webView(rules.getWindow().getDecorView())).getLastLoadedUrl());
    }
}
