/*
 * Tests the password page that follows binding a phone for a member who has no password. Before
 * each test the bind answer reports is_exist_password 0, m_third_band_modify answers result 1, and
 * a member without phone or password is signed in. The bind helper drives the bind screen and
 * returns the intent it starts next. Tests check which password activity that intent names: style
 * 1 from openMode's bind mode, style 2 from the account screen. They also check what setting the
 * password does.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.PasswordSettingStyle1Activity;
import com.zenbefen.android.factory.PasswordSettingStyle2Activity;
import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;

/**
 * The password screen that follows binding a phone to an account that has no password
 * (MobileLoginUtil.onBindAction): style 1, and style 2 after the account screen.
 */
public class LoginPasswordTest extends LoginBaseTest {

    private Activity main;

    @Before
    public void signedInWithoutPhoneOrPassword() throws Exception {
        // is_exist_password 0 is what sends a successful bind on to a password page instead of
        // ending there.
        data("userInfo/m_bind", j("[{'is_exist_password':'0'}]"));
        data("userInfo/m_third_band_modify", j("[{'result':'1'}]"));
        main = startApp();
        MemberManager.onUserLogin(main, JsonUtil.getSettingBean(
                j("{'member_id':'8','access_token':'tok-8','nick_name':'Bob','is_bind_mobile':'0','is_exist_password':'0'}")));
    }

    /** Binds PHONE on the bind screen; returns the screen that opens next. */
    private Intent bind(RegisterBaseActivity bind) {
        type(bind, R.id.user_name_et, PHONE);
        tap(bind, R.id.user_send_code);
        type(bind, R.id.user_code_et, "2468");
        tap(bind, R.id.register_next_btn);
        // The bind has already succeeded when the password page is started; the returned intent is
        // that page, not yet launched.
        assertToast("Bound");
        return nextStarted(bind);
    }

    @Test
    public void bindAsksForAPasswordAndSetsIt() {
        // Mode 4 opens the register screen as the "Bind phone" screen.
        RegisterBaseActivity bind = openMode(main, 4, false);
        Intent intent = bind(bind);
        assertEquals(PasswordSettingStyle1Activity.class.getName(), intent.getComponent().getClassName());
        Activity password = launch(intent);
        assertTrue(texts(password).contains("Set password"));
        // Next with an empty field only toasts and sets nothing.
        tap(password, R.id.password_next_btn);
        assertToast("Enter a password");

        type(password, R.id.user_password_et, "secret3");
        tap(password, R.id.password_next_btn);
        // Setting succeeds: Variable.IS_EXIST_PASSWORD becomes "1", and both the password page and
        // the bind screen finish.
        assertToast("Password set");
        assertEquals("1", Variable.IS_EXIST_PASSWORD);
        assertTrue(password.isFinishing());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aPasswordWithAPlusIsSetAsTyped() throws Exception {
        // The plain endpoint answers BAD_PASSWORD, and only the answer keyed with
        // password=se%2Bcret succeeds, so the success toast shows the plus was sent
        // percent-encoded; a raw plus in a query string reads as a space.
        data("userInfo/m_third_band_modify", j("{'ErrorCode':'BAD_PASSWORD','ErrorText':'Bad password'}"));
        data("userInfo/m_third_band_modify&password=se%2Bcret", j("[{'result':'1'}]"));
        Activity password = launch(bind(openMode(main, 4, false)));
        type(password, R.id.user_password_et, "se+cret");
        tap(password, R.id.password_next_btn);
        assertToast("Password set");
    }

    @Test
    public void bindFromTheAccountScreenAsksOnTheStyle2Page() throws Exception {
        data("userInfo/m_member", j("[{'member_id':'8','nick_name':'Bob','is_bind_mobile':'0'}]"));
        // NOT_BIND_MOBILE from the platform list sends the account screen to the bind screen, and
        // from that route the password page is style 2.
        data("userInfo/m_plant", j("{'ErrorCode':'NOT_BIND_MOBILE','ErrorText':''}"));
        Go2Util.startDetailActivity(main, "usercenter", "BindTypeTwo", null, new Bundle());
        Activity accounts = launch(nextStarted(main));
        Intent intent = bind(openRegister(accounts));
        assertEquals(PasswordSettingStyle2Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue(texts(launch(intent)).contains("Set password"));
    }
}
