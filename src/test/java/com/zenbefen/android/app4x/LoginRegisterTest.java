/*
 * Tests RegisterBaseActivity in its login, register, bind and change modes, reached from the login
 * screen or directly through openMode with a mode number. It covers SMS login for a gated action
 * and the listener that login calls, and the number and code checks. It also covers the picture
 * code in phone registration, e-mail address checks, and forced phone binding that only signing
 * out can leave. Full phone and e-mail registration are followed through the password page. Each
 * test sets canned endpoint answers, drives the screens, and reads toasts, finishing screens,
 * posted fields and Variable values.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.EmailConfirmStyle1Activity;
import com.zenbefen.android.factory.LoginStyle1Activity;
import com.zenbefen.android.factory.PasswordSettingDefaultActivity;
import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The phone login, register and bind screen (RegisterBaseActivity) in its modes. */
public class LoginRegisterTest extends LoginBaseTest {

    @Test
    public void smsLoginOfAGatedActionSignsInAndLaterGatedActionsPass() {
        Activity main = startApp();
        // Records every onLoginSuccess call so the test can count them.
        final List<String> outcome = new ArrayList<>();
        ILoginListener listener = new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                outcome.add("signed in");
            }
        };
        // goLogin with the "hotline" sign, the main class name and the listener opens the login
        // screen; login_by_msg moves on to the SMS screen.
        LoginUtil.getInstance(main).goLogin("hotline", main.getClass().getName(), listener);
        LoginStyle1Activity start = openLogin(main);
        tap(start, R.id.login_by_msg);
        RegisterBaseActivity login = openRegister(start);
        assertTrue(texts(login).contains("Sign in with SMS code"));
        // Next stays disabled until a number and a code have been typed.
        assertFalse(login.findViewById(R.id.register_next_btn).isEnabled());

        type(login, R.id.user_name_et, PHONE);
        tap(login, R.id.user_send_code);
        android.widget.TextView send = login.findViewById(R.id.user_send_code);
        // After a send, the button shows a countdown starting with "Send again(" and takes no
        // clicks while it runs.
        assertTrue(send.getText().toString(), send.getText().toString().startsWith("Send again("));
        assertFalse(send.isClickable());
        type(login, R.id.user_code_et, "4321");
        tap(login, R.id.register_next_btn);

        // A successful SMS login closes both the SMS and login screens, stores the token and
        // nickname from the answer, and calls the listener once.
        assertTrue(login.isFinishing() && start.isFinishing());
        assertTrue(MemberManager.isUserLogin());
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertEquals("Ann", Variable.SETTING_USER_NAME);
        assertEquals("[signed in]", outcome.toString());

        // Another module's gated action now passes at once, without a login screen.
        LoginUtil.getInstance(main).goLogin("contribute", listener);
        // Once signed in, goLogin starts no activity and calls the listener straight away, so the
        // count reaches 2.
        assertNull(nextStarted(main));
        assertEquals(2, outcome.size());
    }

    @Test
    public void smsLoginStopsOnABadNumberAndOnAWrongCode() throws Exception {
        // The code check answers result 0 and login answers CODE_ERROR, so a wrong code gives both
        // toasts.
        data("userInfo/m_check_verifycode", j("[{'result':'0'}]"));
        data("userInfo/m_login", j("{'ErrorCode':'CODE_ERROR','ErrorText':'Wrong code'}"));
        RegisterBaseActivity login = openMode(startApp(), 3, false);
        // A seven-digit number fails the number check on both the send and the next tap.
        type(login, R.id.user_name_et, "1381234");
        type(login, R.id.user_code_et, "4321");
        tap(login, R.id.user_send_code);
        assertToast("Enter a valid phone number");
        tap(login, R.id.register_next_btn);
        assertToast("Enter a valid phone number");

        type(login, R.id.user_name_et, PHONE);
        tap(login, R.id.register_next_btn);
        // With a valid number, next toasts the failed code check and the login ErrorText; the
        // screen stays open and nobody is signed in.
        assertToast("Wrong verification code");
        assertToast("Wrong code");
        assertFalse(login.isFinishing());
        assertFalse(MemberManager.isUserLogin());
    }

    @Test
    public void phoneRegistrationWantsThePictureCodeAndRefusesARegisteredNumber() throws Exception {
        // The verifycode endpoint answers with a session id and LoginVerifyTest.PNG as the image;
        // with openMode's true flag the picture-code row is visible.
        data("userInfo/verifycode", j("[{'session_id':'s1','img':'" + LoginVerifyTest.PNG + "'}]"));
        RegisterBaseActivity register = openMode(startApp(), 1, true);
        assertTrue(texts(register).contains("Register"));
        assertEquals(android.view.View.VISIBLE, register.findViewById(R.id.tel_confirm_graph_code_layout).getVisibility());

        type(register, R.id.user_name_et, PHONE);
        tap(register, R.id.user_send_code);
        // Without the picture code the send is refused, and the button keeps its "Send code"
        // label, so no countdown started.
        assertToast("Enter the picture code");
        assertEquals("Send code", ((android.widget.TextView) register.findViewById(R.id.user_send_code)).getText().toString());

        // Once the check endpoint reports the number as bound, the send tap toasts that it is
        // registered and closes the register screen.
        data("userInfo/m_check_mobile_bind", j("[{'is_bind':'1'}]"));
        tap(register, R.id.user_send_code);
        assertToast("This phone number is already registered, please sign in");
        assertTrue(register.isFinishing());
    }

    @Test
    public void emailModesCheckTheAddressAndItsBinding() throws Exception {
        Activity main = startApp();
        RegisterBaseActivity register = openMode(main, 2, false);
        // Mode 2 shows the e-mail form, whose switch link reads "Register with phone number"; an
        // address without a full domain is rejected with a toast.
        assertTrue(texts(register).contains("Register with phone number"));
        type(register, R.id.email_et, "ann@example");
        tap(register, R.id.register_next_btn);
        assertToast("Enter a valid e-mail address");

        // In bind e-mail mode (5) the is_bind check applies to the address: 1 gives an
        // already-bound toast and the screen stays open.
        data("userInfo/m_check_mobile_bind", j("[{'is_bind':'1'}]"));
        RegisterBaseActivity bind = openMode(main, 5, false);
        assertTrue(texts(bind).contains("Bind e-mail"));
        type(bind, R.id.email_et, "ann@example.com");
        tap(bind, R.id.register_next_btn);
        assertToast("This e-mail is already bound");
        assertFalse(bind.isFinishing());

        // Change e-mail mode (10) sends a code through m_mail_sendcode and toasts "Sent" on result
        // 1.
        data("userInfo/m_mail_sendcode", j("[{'result':'1'}]"));
        RegisterBaseActivity change = openMode(main, 10, false);
        assertTrue(texts(change).contains("Change e-mail"));
        type(change, R.id.email_et, "ann@example.org");
        tap(change, R.id.register_next_btn);
        assertToast("Sent");
    }

    @Test
    public void forcedPhoneBindingCanOnlyBeLeftBySigningOut() {
        Activity main = startApp();
        MemberManager.onUserLogin(main, com.zenbefen.android.factory.util.json.JsonUtil.getSettingBean(
                j("{'member_id':'8','access_token':'tok-8','nick_name':'Bob','is_bind_mobile':'0','is_force_mobile_bind':'1'}")));
        // This member is signed in with is_force_mobile_bind 1, so back on the bind screen does
        // not close it.
        RegisterBaseActivity bind = openMode(main, 4, false);
        assertTrue(texts(bind).contains("Bind phone"));

        // Back goes through onKeyDown and brings up a dialog: "Bind now" keeps the screen, and
        // "Cancel" closes it and signs the member out.
        bind.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(bind.isFinishing());
        tapText(latestDialog(), "Bind now");
        assertFalse(bind.isFinishing());

        bind.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        tapText(latestDialog(), "Cancel");
        assertTrue(bind.isFinishing());
        assertFalse(MemberManager.isUserLogin());
    }

    /**
     * Answer for m_register shared by both registration tests; its token and nickname become the
     * signed-in member.
     */
    static final String NEW_MEMBER = j("[{'member_id':'9','access_token':'tok-9','nick_name':'Cy'}]");

    @Test
    public void phoneRegistrationSetsThePasswordOnceTheCodeIsAcceptedAndSignsIn() throws Exception {
        data("userInfo/m_register", NEW_MEMBER);
        Activity mine = hotlineMine();
        LoginStyle1Activity login = openLogin(mine);
        // login_register opens the register screen in its phone form.
        tap(login, R.id.login_register);
        RegisterBaseActivity register = openRegister(login);
        type(register, R.id.user_name_et, PHONE);
        tap(register, R.id.user_send_code);
        type(register, R.id.user_code_et, "4321");
        tap(register, R.id.register_next_btn);
        // A typed code does not register at once; the screen opens PasswordSettingDefaultActivity,
        // and only the password tap posts m_register.
        Intent intent = nextStarted(register);
        assertEquals(PasswordSettingDefaultActivity.class.getName(), intent.getComponent().getClassName());
        Activity password = launch(intent);
        assertTrue(texts(password).contains("Set password"));

        type(password, R.id.user_password_et, "secret1");
        tap(password, R.id.password_next_btn);
        // The one register request carries type "shouji", the phone as member_name, the SMS code
        // as mobile_verifycode and the typed password.
        JSONObject sent = server.getPosted("userInfo/m_register").get(0);
        assertEquals("shouji", sent.getString("type"));
        assertEquals(PHONE, sent.getString("member_name"));
        assertEquals("4321", sent.getString("mobile_verifycode"));
        assertEquals("secret1", sent.getString("password"));
        assertToast("Registered");
        assertEquals("tok-9", Variable.SETTING_USER_TOKEN);
        // All three screens finish, and the mine page shows the new member's nickname.
        assertTrue(password.isFinishing() && register.isFinishing() && login.isFinishing());
        assertTrue(texts(mine).contains("Cy"));
    }

    @Test
    public void emailRegistrationConfirmsTheCodeThenSetsThePassword() throws Exception {
        data("userInfo/m_mail_sendcode", j("[{'result':'1'}]"));
        data("userInfo/m_register", NEW_MEMBER);
        RegisterBaseActivity register = openMode(startApp(), 1, false);
        // The "Register with e-mail" text switches the form; next sends the code and opens
        // EmailConfirmStyle1Activity, which shows the address the code went to.
        tapText(register.getWindow().getDecorView(), "Register with e-mail");
        type(register, R.id.email_et, "cy@example.com");
        tap(register, R.id.register_next_btn);
        Intent intent = nextStarted(register);
        assertEquals(EmailConfirmStyle1Activity.class.getName(), intent.getComponent().getClassName());
        Activity confirm = launch(intent);
        assertTrue(texts(confirm).toString(), texts(confirm).contains("A code was sent to cy@example.com"));

        // a wrong code goes no further
        data("userInfo/m_check_verifycode", j("[{'result':'0'}]"));
        // With the code check at result 0 the confirm screen toasts and starts nothing.
        type(confirm, R.id.email_code_et, "8640");
        tap(confirm, R.id.email_next_btn);
        assertToast("Wrong verification code");
        assertNull(nextStarted(confirm));

        data("userInfo/m_check_verifycode", j("[{'result':'1'}]"));
        type(confirm, R.id.email_code_et, "8642");
        tap(confirm, R.id.email_next_btn);
        // Once the code is accepted, the confirm screen starts the password page, and that page's
        // tap posts the registration.
        Activity password = launch(nextStarted(confirm));
        type(password, R.id.user_password_et, "secret2");
        tap(password, R.id.password_next_btn);
        // The request carries type "email", the address as member_name, the confirmed code as
        // email_verifycode and the password.
        JSONObject sent = server.getPosted("userInfo/m_register").get(0);
        assertEquals("email", sent.getString("type"));
        assertEquals("cy@example.com", sent.getString("member_name"));
        assertEquals("8642", sent.getString("email_verifycode"));
        assertEquals("secret2", sent.getString("password"));
        assertTrue(MemberManager.isUserLogin());
        assertTrue(password.isFinishing() && confirm.isFinishing() && register.isFinishing());
    }
}
