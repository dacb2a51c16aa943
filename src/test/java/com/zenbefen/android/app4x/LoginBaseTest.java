/*
 * Shared set-up for login tests: before each test it drops the login helper's singleton and any
 * stored member, empties the list of open login screens, and answers the send-code, bind-check,
 * verify, login and member calls as success for user 7. Helpers launch the app from the welcome
 * screen, follow the intent an activity started last into a screen of a checked class, reach the
 * hotline Mine page with its login button pressed, and tap, type and search by text. Each test is
 * signed out again afterwards, so no sign-in carries over.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.LoginStyle1Activity;
import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Login tests: every test starts signed out, from the launcher, with the login APIs answering.
 */
public abstract class LoginBaseTest extends AppTestBase {

    /**
     * Same number as the mobile in USER, so a test typing it gets that member back.
     */
    static final String PHONE = "13812345678";
    /**
     * One member record, the answer to both login and member info, so both report the same user.
     */
    static final String USER = j("[{'member_id':'7','access_token':'tok-7','nick_name':'Ann','mobile':'13812345678',"
            + "'is_bind_mobile':'1','is_bind_email':'0','is_exist_password':'1'}]");

    @Before
    public void signedOut() throws Exception {
        // The login helper keeps the application it was first made with: each test has its own.
        java.lang.reflect.Field helper = com.zenbefen.android.factory.util.MobileLoginUtil.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Stored member data and the login screen list are static as well; clearing them keeps one
        // test's sign-in out of the next.
        MemberManager.onUserInfoClear();
        LoginConstant.login_activities.clear();
        // Each step succeeds by default: the code is sent, the phone is not yet bound, and the
        // code is accepted.
        data("userInfo/m_mobile_sendcode", j("[{'result':'1'}]"));
        data("userInfo/m_check_mobile_bind", j("[{'is_bind':'0'}]"));
        data("userInfo/m_check_verifycode", j("[{'result':'1'}]"));
        data("userInfo/m_login", USER);
        data("userInfo/m_member", USER);
    }

    /** Nobody stays signed in for the tests that follow. */
    @After
    public void signOut() {
        MemberManager.onUserInfoClear();
    }

    /** JSON written with single quotes. */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /** The main tabs, started from the launcher. */
    protected Activity startApp() {
        // The welcome screen's first started intent is the main tabs, which is launched and
        // returned.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return launch(nextStarted(welcome));
    }

    /** The login/bind screen the activity started last. */
    protected RegisterBaseActivity openRegister(Activity from) {
        return opened(from, RegisterBaseActivity.class);
    }

    /** The login screen the activity started last. */
    protected LoginStyle1Activity openLogin(Activity from) {
        return opened(from, LoginStyle1Activity.class);
    }

    private <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Fails with a clear message when nothing was started, instead of a null pointer on
        // getComponent.
        Intent intent = nextStarted(from);
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** A screen waiting for a login: the hotline's Mine page ("My hotline" on the main tabs), its login button tapped. */
    protected Activity hotlineMine() throws Exception {
        // Hotline answers are set here so the main tabs show the My hotline entry.
        data("hotline/ghl_index_show", HotLineBaseTest.SLIDES);
        data("hotline/ghl_index_module", HotLineBaseTest.MODULES);
        data("hotline/ghl_post_index", HotLineBaseTest.POSTS);
        Activity main = startApp();
        // 400 ms on the main looper lets delayed loads run before the entry is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
        tapText(main.getWindow().getDecorView(), "My hotline");
        Activity mine = launch(nextStarted(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
        // Tapping Mine's login button is what leaves the screen waiting for a login.
        tap(mine, R.id.submit_login_btn);
        return mine;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A disabled view would ignore performClick, so the test fails here instead.
        assertTrue(view.isEnabled());
        // A user's taps are more than the half second apart that some buttons ignore.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /** Opens the login/bind screen in the given mode as Go2Util.goBindActivity does. */
    protected RegisterBaseActivity openMode(Activity from, int oprationType, boolean pictureCode) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Go2Util passes this bundle on; the test then checks that the login/bind screen was the
        // one started.
        bundle.putInt("opration_type", oprationType);
        bundle.putBoolean("is_register_verifycode", pictureCode);
        com.zenbefen.android.factory.util.Go2Util.goBindActivity(from, "userinfo", bundle);
        return openRegister(from);
    }

    protected static View find(View view, String text) {
        // A view that is not VISIBLE, and its whole subtree, is skipped, whether it is GONE or
        // INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact whole-text match on any TextView, which includes buttons and edit fields.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        // Children are searched depth first in order, and the first match wins.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of the dialog shown last. */
    protected static View latestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails when no dialog has been shown yet.
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    protected static void assertToast(String text) {
        // The failure message carries the latest toast, so a mismatch shows what appeared instead.
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }
}
