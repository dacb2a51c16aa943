package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Login tests: every test starts signed out, from the launcher, with the login APIs answering.
 */
public abstract class LoginBaseTest extends AppTestBase {

    static final String PHONE = "13812345678";
    static final String USER = j("[{'member_id':'7','access_token':'tok-7','nick_name':'Ann','mobile':'13812345678',"
            + "'is_bind_mobile':'1','is_bind_email':'0','is_exist_password':'1'}]");

    @Before
    public void signedOut() throws Exception {
        MemberManager.onUserInfoClear();
        LoginConstant.login_activities.clear();
        data("userInfo/m_mobile_sendcode", j("[{'result':'1'}]"));
        data("userInfo/m_check_mobile_bind", j("[{'is_bind':'0'}]"));
        data("userInfo/m_check_verifycode", j("[{'result':'1'}]"));
        data("userInfo/m_login", USER);
        data("userInfo/m_member", USER);
    }

    /** JSON written with single quotes. */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /** The main tabs, started from the launcher. */
    protected Activity startApp() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return launch(nextStarted(welcome));
    }

    /** The login/bind screen the activity started last. */
    protected RegisterBaseActivity openRegister(Activity from) {
        Intent intent = nextStarted(from);
        assertNotNull("no screen was started", intent);
        assertEquals(RegisterBaseActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    protected static void assertToast(String text) {
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }
}
