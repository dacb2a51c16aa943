/*
 * Tests the prize wheel that the keypad opens when isShakeTurnPrize is 1. openWheel stubs the
 * activity, the rule answer (asked with is_out=1) and the recent winners, then enters code 77. It
 * then opens the started wheel screen and waits until the prize pictures are drawn. spin stubs the
 * draw on plain shake/is_win, taps start, waits, and fires the wheel's prize listener by hand to
 * raise the result popup. The tests check where a draw lands: on the matching prize, or on a blank
 * when the drawn id is absent or is only part of a wheel id.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.ShakeRadiovisorEditOrderActivity;
import com.zenbefen.android.factory.ShakeTurnPrizeActivity;
import com.zenbefen.android.factory.views.LuckyPanView;

import org.junit.Test;

import java.io.File;
import java.util.List;

/** The prize wheel, opened by the keypad when the module is set up for it. */
public class ShakeTurnPrizeTest extends ShakeBaseTest {

    /**
     * Builds an indexpic object with an empty host that points at a drawable file in the project's
     * res folder, so the wheel loads a real 50 by 50 picture from disk.
     */
    private static String pic(String name) {
        return "{'host':'','dir':'" + new File("src/main/res/drawable").getAbsolutePath() + "/','filepath':'',"
                + "'filename':'" + name + "','imgwidth':'50','imgheight':'50'}";
    }

    /** The wheel of activity 41 with its two prizes drawn (their pictures loaded), its rule asked with is_out=1. */
    private Activity openWheel() throws Exception {
        data("shake/activity", j("{'id':'41','title':'Lucky wheel','brief':'Spin it'}"));
        // The rule answer is keyed with is_out=1, apart from plain is_win, so opening the wheel
        // and spinning it can get different answers.
        data("shake/is_win&is_out=1", j("{'id':'41','rule':{'brief':'Spin once a day','co_attend_password':'77',"
                + "'prizes':[{'id':'11','title':'Mug','type':'2','indexpic':" + pic("shakeradiovisor_ticket.png") + "},"
                + "{'id':'12','title':'Cap','type':'2','indexpic':" + pic("shakeradiovisor_cash.png") + "}]},"
                + "'unaward_feedback':[{'brief':'Try again tomorrow'}],'act_detail':{'rule':'Daily'}}"));
        data("shake/win_record_now", j("[{'user_name':'Ann','title':'Mug'},{'user_name':'Bob','title':'Cap'}]"));
        Activity main = startApp();
        config("attrs", "isShakeTurnPrize", "1");
        Activity home = open(main, "", null);
        tap(home, "7");
        tap(home, "7");
        tap(home, "Go");
        settle(100);
        Intent next = nextStarted(home);
        assertNotNull(next);
        assertEquals(ShakeTurnPrizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("41", next.getBundleExtra("extra").getString("shake_activity_id"));
        Activity wheel = open(next);
        LuckyPanView pan = wheel.findViewById(R.id.shake_panview);
        // Polls in 50 ms steps for at most ten seconds until mImgsBitmap is set, because the prize
        // pictures arrive asynchronously.
        long end = System.currentTimeMillis() + 10000;
        while (pan.mImgsBitmap == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        // Two prizes fill four slots, each prize paired with a blank.
        assertEquals("two prizes and two blanks", 4, pan.mImgsBitmap.length);
        return wheel;
    }

    /** Taps start with the draw the server gives, and lets the wheel come to rest. */
    private List<String> spin(Activity wheel, String draw) throws Exception {
        // The draw is stubbed on the plain is_win key only now, after the wheel has its rule, so
        // it serves the spin.
        data("shake/is_win", draw);
        wheel.findViewById(R.id.shake_start).performClick();
        // 1100 ms lets the start request answer and the wheel set its listener.
        settle(1100);
        LuckyPanView pan = wheel.findViewById(R.id.shake_panview);
        assertNotNull("the draw did not aim the wheel", pan.mListener);
        // Calls the listener directly instead of waiting for the rotation to stop, which brings up
        // the result popup.
        pan.mListener.onCilckPrize();
        settle(100);
        return popupTexts();
    }

    @Test
    public void aSpinLandsOnTheWonPrizeAndLeadsToTheDeliveryForm() throws Exception {
        signIn();
        Activity wheel = openWheel();
        List<String> shown = texts(wheel);
        assertTrue(shown.toString(), shown.contains("Spin once a day"));
        // The winners ticker joins every win_record_now entry into a single line, each entry
        // ending with a space.
        assertTrue(shown.toString(), shown.contains("恭喜“Ann”抽中Mug 恭喜“Bob”抽中Cap "));

        List<String> popup = spin(wheel, j("{'prize':{'id':'12','title':'Cap','type':'2','win_value':'Cap','win_temp_id':'7001'}}"));
        assertTrue(popup.toString(), popup.contains("中奖啦"));
        assertTrue(popup.toString(), popup.contains("获得 Cap"));
        // The claim button opens the delivery form with prize id 12, win_temp_id 7001 and
        // from_shake set.
        tap(popup().getContentView(), "领取");
        settle(100);
        Intent next = nextStarted(wheel);
        assertNotNull(next);
        assertEquals(ShakeRadiovisorEditOrderActivity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("12", extra.getString("id"));
        assertEquals("7001", extra.getString("win_temp_id"));
        assertTrue(extra.getBoolean("from_shake"));
    }

    @Test
    public void aPrizeNotOnTheWheelLandsOnABlank() throws Exception {
        signIn();
        Activity wheel = openWheel();
        // Id 99 matches neither 11 nor 12, so the wheel lands on a blank and the popup shows
        // either the unaward_feedback brief or the default text.
        List<String> popup = spin(wheel, j("{'prize':{'id':'99','title':'Car','type':'2'}}"));
        assertTrue(popup.toString(), popup.contains("没中奖"));
        assertTrue(popup.toString(), popup.contains("Try again tomorrow") || popup.contains("很遗憾，没有得奖！"));
    }

    @Test
    public void aPrizeIdInsideAWheelIdLandsOnABlank() throws Exception {
        signIn();
        Activity wheel = openWheel();
        // Id 1 is contained in both 11 and 12 as text, yet a blank is expected, so ids must match
        // whole and not as substrings.
        List<String> popup = spin(wheel, j("{'prize':{'id':'1','title':'Pen','type':'2'}}"));
        assertTrue(popup.toString(), popup.contains("没中奖"));
    }

    @Test
    public void openingTheWheelAsksForItsRuleAndNotForADraw() throws Exception {
        signIn();
        // The draw is stubbed before the wheel opens, yet the rule still shows: opening used the
        // is_out=1 key, whose answer has the rule, not the draw.
        data("shake/is_win", j("{'prize':{'id':'12','title':'Cap','type':'2'}}"));
        Activity wheel = openWheel();
        assertTrue(texts(wheel).toString(), texts(wheel).contains("Spin once a day"));
    }
}
