/*
 * Tests the shake screen that the keypad opens for code 123. A shake asks shake/is_win and shows a
 * winning or losing popup, which leads on to the prize detail or allows another shake.
 * openFromKeypad loads the shared activity answer and an ad answer before starting the app, so the
 * screen finds them on its first requests.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.ShakeRadiovisorWinningInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Shake to win, opened by the keypad check of the home. */
public class ShakeInteractionTest extends ShakeBaseTest {

    /** The shake screen of activity 31, as the keypad opens it for code 123. */
    private Activity openFromKeypad() throws Exception {
        data("shake/activity", ShakeHomeTest.ACTIVITY);
        // The ad answer makes the sponsor block visible, which the winning test checks through
        // shake_ad_rl.
        data("shake/ad", j("{'lottery':{'id':'1','title':'Sponsor','link':'http://ads.example/1','mtype':'image',"
                + "'material':{'host':'http://img.example/','dir':'','filepath':'','filename':'ad.png'}}}"));
        Activity home = open(startApp(), "", null);
        tap(home, "1");
        tap(home, "2");
        tap(home, "3");
        // Callers sign in first, since the keypad refuses Go without a member.
        tap(home, "Go");
        settle(100);
        return open(nextStarted(home));
    }

    /** Shakes and lets the screen ask is_win and show the answer (1 s + 2 s of animation). */
    private void shakeAndWait() {
        shake();
        settle(1000);
        // 2100 rather than 2000 leaves a margin past the end of the animation.
        settle(2100);
    }

    @Test
    public void aWinningShakeShowsThePrizeAndLeadsToItsDetail() throws Exception {
        signIn();
        data("shake/is_win", j("{'code':'0','msg':'You won!','prize':{'id':'501','title':'Movie ticket',"
                + "'type':'1','award_brief':'Two seats','win_temp_id':'9001'}}"));
        Activity screen = openFromKeypad();
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("Shake now to win!"));
        assertTrue(shown.toString(), shown.contains("Winners at 9pm"));
        assertTrue(screen.findViewById(R.id.shake_ad_rl).isShown());

        shakeAndWait();
        // The popup must still be showing; otherwise popupTexts returns an empty list and these
        // checks fail.
        List<String> popup = popupTexts();
        assertTrue(popup.toString(), popup.contains("You won!"));
        assertTrue(popup.toString(), popup.contains("Movie ticket"));
        assertTrue(popup.toString(), popup.contains("Two seats"));

        tap(popup().getContentView(), "View prize");
        settle(100);
        Intent next = nextStarted(screen);
        assertNotNull(next);
        assertEquals(ShakeRadiovisorWinningInformationActivity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("501", extra.getString("id"));
        assertEquals("9001", extra.getString("win_temp_id"));
        // from_shake makes the detail screen load the prize from prize_detail rather than from the
        // records, as ShakeRecordTest checks.
        assertTrue(extra.getBoolean("from_shake"));
    }

    @Test
    public void aLosingShakeShowsAFeedbackTextAndAllowsAnother() throws Exception {
        signIn();
        data("shake/is_win", j("{'code':'1','msg':''}"));
        openFromKeypad();
        shakeAndWait();
        List<String> popup = popupTexts();
        // The feedback list holds "Not this time" and an empty text, which falls back to the default.
        assertTrue(popup.toString(), popup.contains("Not this time") || popup.contains("No prize this time, shake again!"));

        // Shake again dismisses the popup, and the same PopupWindow is read back to confirm that
        // it closed before the second shake.
        tap(popup().getContentView(), "Shake again");
        PopupWindow first = popup();
        assertFalse(first.isShowing());
        // A non-empty msg takes the place of the feedback list in the second popup.
        data("shake/is_win", j("{'code':'1','msg':'Better luck next round'}"));
        shakeAndWait();
        assertTrue(popupTexts().contains("Better luck next round"));
    }

    @Test
    public void withoutAMemberTheShakeOnlyAsksToSignIn() throws Exception {
        // The screen is opened while signed in and the token is cleared afterwards, so only the
        // shake itself meets the signed-out state.
        Activity screen = openFromKeypadSignedOutAfterwards();
        shake();
        settle(1000);
        assertEquals("请登录后再进行摇一摇操作", ShadowToast.getTextOfLatestToast());
        PopupWindow popup = popup();
        // Either no popup ever appeared, or the last one is closed.
        assertTrue(popup == null || !popup.isShowing());
        assertNotNull(screen);
    }

    private Activity openFromKeypadSignedOutAfterwards() throws Exception {
        signIn();
        Activity screen = openFromKeypad();
        signOut();
        return screen;
    }
}
