/*
 * Exercises phone binding for a signed-in member whose profile reports no bound phone. It covers
 * two routes: the bind screen that the account screen opens when the platform list answers
 * NOT_BIND_MOBILE, and the bind dialog in the hotline editor. Each test starts from the main
 * activity set up before it and sets canned endpoint answers. It then drives taps and typing and
 * checks toasts, finishing screens and the stored mobile number. Endpoint answers are swapped
 * between steps, so the same button first meets a refusal and then a success.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Binding a phone when the server asks for one (ValidateHelper, NOT_BIND_MOBILE) and in the
 * hotline editor's bind dialog (BindPhoneNumberView).
 */
public class LoginBindPhoneTest extends LoginBaseTest {

    /**
     * The main activity started before each test; every screen here is opened from it.
     */
    private Activity main;

    @Before
    public void signedInWithoutPhone() throws Exception {
        // With is_exist_password 1 the bind answer reports an existing password, so a successful
        // bind ends on the bind screen instead of going on to a password page.
        data("userInfo/m_bind", j("[{'is_exist_password':'1'}]"));
        main = startApp();
        // Signing in with is_bind_mobile 0 is what leaves this member without a bound phone for
        // both tests.
        MemberManager.onUserLogin(main, JsonUtil.getSettingBean(
                j("{'member_id':'8','access_token':'tok-8','nick_name':'Bob','is_bind_mobile':'0'}")));
    }

    @Test
    public void aNotBindMobileAnswerOpensTheBindScreenWhichBindsAndCloses() throws Exception {
        data("userInfo/m_member", j("[{'member_id':'8','nick_name':'Bob','is_bind_mobile':'0'}]"));
        // The platform list endpoint answers with the NOT_BIND_MOBILE error code; this error, not
        // the member data, sends the account screen on to the bind screen.
        data("userInfo/m_plant", j("{'ErrorCode':'NOT_BIND_MOBILE','ErrorText':''}"));
        Go2Util.startDetailActivity(main, "usercenter", "BindTypeTwo", null, new Bundle());
        Activity accounts = launch(nextStarted(main));

        RegisterBaseActivity bind = openRegister(accounts);
        // The bind screen carries sign "userinfo" in its "extra" bundle, and LoginUtil reports a
        // pending callback until the bind has succeeded.
        assertEquals("userinfo", bind.getIntent().getBundleExtra("extra").getString("sign"));
        assertTrue(texts(bind).contains("Bind phone"));
        assertTrue(LoginUtil.getInstance(bind).needCallback());
        type(bind, R.id.user_name_et, PHONE);
        tap(bind, R.id.user_send_code);
        type(bind, R.id.user_code_et, "2468");
        tap(bind, R.id.register_next_btn);

        // Success shows the toast, closes the screen, copies the typed number into
        // Variable.SETTING_USER_MOBILE and clears the pending callback.
        assertToast("Bound");
        assertTrue(bind.isFinishing());
        assertEquals(PHONE, Variable.SETTING_USER_MOBILE);
        assertFalse(LoginUtil.getInstance(bind).needCallback());
    }

    @Test
    public void hotlineEditorBindsThePhoneInItsDialogAndShowsIt() throws Exception {
        data("hotline/ghl_type_list", j("[{'id':'2','title':'Complaint'}]"));
        Go2Util.startDetailActivity(main, "hotline", "ModHotLineStyle1Edit", null, new Bundle());
        Activity edit = launch(nextStarted(main));
        // Without a bound phone the check mark only toasts; the bind dialog is found only after
        // the main looper is advanced by 900 ms.
        edit.findViewById(com.zenbefen.android.factory.modhotlinestyle1.R.id.hotline_checked_iv).performClick();
        assertToast("请先绑定手机号");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // is_bind 1 from the check endpoint means the number belongs to another account, so
        // sending a code is refused with a toast.
        data("userInfo/m_check_mobile_bind", j("[{'is_bind':'1'}]"));
        ((EditText) dialog.findViewById(R.id.bind_phone_num)).setText(PHONE);
        dialog.findViewById(R.id.bind_send_code).performClick();
        idle();
        assertToast("该手机号码已被其他账号绑定");

        // With is_bind 0 the send goes ahead; the bind call then answers CODE_ERROR, whose
        // ErrorText becomes the toast while the dialog stays open.
        data("userInfo/m_check_mobile_bind", j("[{'is_bind':'0'}]"));
        dialog.findViewById(R.id.bind_send_code).performClick();
        idle();
        data("userInfo/m_bind", j("{'ErrorCode':'CODE_ERROR','ErrorText':'Wrong code'}"));
        ((EditText) dialog.findViewById(R.id.bind_code)).setText("1357");
        dialog.findViewById(R.id.bind_submit).performClick();
        idle();
        assertToast("Wrong code");
        assertTrue(dialog.isShowing());

        // A result of 1 closes the dialog and writes the phone to Variable, to the first UserBean
        // row of the FinalDb store and into the editor's tip text.
        data("userInfo/m_bind", j("[{'result':'1'}]"));
        dialog.findViewById(R.id.bind_submit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(PHONE, Variable.SETTING_USER_MOBILE);
        assertEquals(PHONE, com.zenbefen.android.factory.util.Util.getFinalDb()
                .findAll(com.zenbefen.android.factory.bean.UserBean.class).get(0).getMobile());
        TextView tip = edit.findViewById(com.zenbefen.android.factory.modhotlinestyle1.R.id.hotline_bind_phone_tip);
        // The tip text doubles as the failure message, so a failing run shows what the tip held.
        assertTrue(tip.getText().toString(), tip.getText().toString().contains(PHONE));
    }
}
