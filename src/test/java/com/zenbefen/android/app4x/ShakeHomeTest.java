/*
 * Drives the shake home's keypad from end to end. Each test stubs the shake/activity answer, opens
 * the home, types digits with tap and presses Go, then checks the latest toast, the field, or the
 * intent started next. ACTIVITY is the complete answer, and its fields must reappear in the
 * started screen's extra bundle. The other tests cover an empty code, a missing sign-in, a refused
 * or incomplete answer, and the isShakeTurnPrize attribute that redirects to the wheel. Stubs have
 * to be in place before Go, and settle gives the check time to answer before anything is asserted.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.ShakeRadiovisorInteractionActivity;
import com.zenbefen.android.factory.ShakeTurnPrizeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The shake home with its keypad, reached through Go2Util with the sign "shake". */
public class ShakeHomeTest extends ShakeBaseTest {

    /**
     * Carries every field the shake screen reads: id 31 and the title become shake_activity_id and
     * shake_activity_title, and notice_type 4 becomes the int shake_notice_type. Both
     * unaward_feedback briefs, one of them empty, must survive as a two-item list.
     */
    static final String ACTIVITY = j("{'id':'31','title':'Evening quiz','brief':'Shake now to win!',"
            + "'co_request_probality':'100','notice_type':'4','notice_content':'Winners at 9pm',"
            + "'unaward_feedback':[{'brief':'Not this time'},{'brief':''}],"
            + "'act_detail':{'act_id':'31','rule':'One shake a minute'}}");

    /**
     * The keypad writes into this field, so the tests read it to check typing, deletion and the
     * clearing after a check.
     */
    private EditText field(Activity home) {
        return home.findViewById(R.id.main_edit);
    }

    @Test
    public void keypadCodeOpensTheShakeScreenOfItsActivity() throws Exception {
        data("shake/activity", ACTIVITY);
        signIn();
        // No code is handed in and no bundle is passed, so only the keypad can start a check.
        Activity home = open(startApp(), "", null);
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("Enter the pass code", "Try it", "Shake the TV")));
        tap(home, "1");
        tap(home, "2");
        tap(home, "3");
        // Taps append in order, so the field reads 123 before Go.
        assertEquals("123", field(home).getText().toString());
        tap(home, "Go");
        // Gives the shake/activity check 100 ms to answer before the started screen is inspected.
        settle(100);

        Intent next = nextStarted(home);
        assertNotNull(next);
        assertEquals(ShakeRadiovisorInteractionActivity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("shake", extra.getString("sign"));
        assertEquals("31", extra.getString("shake_activity_id"));
        assertEquals("Evening quiz", extra.getString("shake_activity_title"));
        // The typed code travels on as co_attend_password, and the field is emptied once the
        // screen has been started.
        assertEquals("123", extra.getString("co_attend_password"));
        assertEquals(4, extra.getInt("shake_notice_type"));
        assertEquals(Arrays.asList("Not this time", ""), extra.getStringArrayList("shake_unaward_feedback"));
        assertEquals("", field(home).getText().toString());
    }

    @Test
    public void keypadChecksTheCodeAndTheMemberBeforeAsking() {
        Activity home = open(startApp(), "", null);
        // An empty field is refused with the first toast before sign-in is even considered.
        tap(home, "Go");
        assertEquals("请输入通关密码", ShadowToast.getTextOfLatestToast());
        tap(home, "4");
        tap(home, "5");
        // Del removes only the last digit, so 45 becomes 4.
        tap(home, "Del");
        assertEquals("4", field(home).getText().toString());
        tap(home, "Go");
        // A non-empty code without a signed-in member gets the sign-in toast, and no request leads
        // to a started screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
    }

    @Test
    public void aRefusedOrIncompleteAnswerOpensNothing() throws Exception {
        signIn();
        // An answer with an ErrorCode shows its ErrorText as the toast and clears the field.
        data("shake/activity", j("{'ErrorCode':'WRONG_CODE','ErrorText':'Unknown pass code'}"));
        Activity home = open(startApp(), "", null);
        tap(home, "9");
        tap(home, "Go");
        settle(100);
        assertEquals("Unknown pass code", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(home).getText().toString());

        // An id with an empty title counts as incomplete: the generic network toast appears and
        // the shake screen is not opened.
        data("shake/activity", j("{'id':'31','title':'','brief':'no title'}"));
        tap(home, "9");
        tap(home, "Go");
        settle(100);
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
        // The keys work again once the check has answered.
        tap(home, "8");
        assertEquals("8", field(home).getText().toString());
    }

    @Test
    public void aCodeHandedToTheHomeOpensTheWheelWhenTheModuleIsSetUpForIt() throws Exception {
        data("shake/activity", j("{'id':'41','title':'Lucky wheel','brief':'Spin it'}"));
        Activity main = startApp();
        // isShakeTurnPrize set to 1 after the app starts, but before the home opens, sends the
        // found activity to the wheel screen instead.
        config("attrs", "isShakeTurnPrize", "1");
        Bundle bundle = new Bundle();
        // A code handed in under "code" is checked as soon as the home opens, with no tap of Go.
        bundle.putString("code", "77");
        Activity home = open(main, "", bundle);
        settle(100);
        Intent next = nextStarted(home);
        assertNotNull(next);
        assertEquals(ShakeTurnPrizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("41", next.getBundleExtra("extra").getString("shake_activity_id"));
    }
}
