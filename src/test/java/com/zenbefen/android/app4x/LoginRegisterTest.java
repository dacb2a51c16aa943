package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The phone login, register and bind screen (RegisterBaseActivity) in its modes. */
public class LoginRegisterTest extends LoginBaseTest {

    @Test
    public void smsLoginOfAGatedActionSignsInAndLaterGatedActionsPass() {
        Activity main = startApp();
        final List<String> outcome = new ArrayList<>();
        ILoginListener listener = new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                outcome.add("signed in");
            }
        };
        LoginUtil.getInstance(main).goLogin("hotline", main.getClass().getName(), listener);
        RegisterBaseActivity login = openRegister(main);
        System.out.println("shown: " + texts(login));
        assertTrue(texts(login).contains("Sign in with SMS code"));
        assertFalse(login.findViewById(R.id.register_next_btn).isEnabled());

        type(login, R.id.user_name_et, PHONE);
        tap(login, R.id.user_send_code);
        type(login, R.id.user_code_et, "4321");
        tap(login, R.id.register_next_btn);

        assertTrue(login.isFinishing());
        assertTrue(MemberManager.isUserLogin());
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertEquals("Ann", Variable.SETTING_USER_NAME);
        assertEquals("[signed in]", outcome.toString());

        // Another module's gated action now passes at once, without a login screen.
        LoginUtil.getInstance(main).goLogin("contribute", listener);
        assertNull(nextStarted(main));
        assertEquals(2, outcome.size());
    }
}
