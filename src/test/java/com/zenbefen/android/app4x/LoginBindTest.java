/*
 * Tests the account binding screen for a member who is signed in with a phone and a bound QQ
 * account. Before each test the member and platform endpoints get the BOUND and PLATFORMS answers,
 * and the member is logged in with BOUND. openAccounts then opens the screen and lets its delayed
 * list appear. The tests read the rendered texts and follow taps into the phone change, QQ unbind,
 * other platform and e-mail bind flows. They check toasts, finishing screens and stored values.
 * The Config qualifier runs every test on a 400 by 1600 dp screen.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zenbefen.android.factory.BindTypeTwoActivity;
import com.zenbefen.android.factory.EmailConfirmStyle1Activity;
import com.zenbefen.android.factory.RegisterBaseActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Account binding (BindTypeTwoActivity): phone, e-mail and the WeChat/QQ/Weibo accounts. */
@Config(qualifiers = "w400dp-h1600dp")
public class LoginBindTest extends LoginBaseTest {

    /**
     * Member with a mobile bound, is_bind_email 0, and one bound platform of type qq with a
     * nickname and platform_id; the list shows it as "QQ(nickname)" with an "Unbind" label.
     */
    static final String BOUND = j("[{'member_id':'7','access_token':'tok-7','nick_name':'Ann','mobile':'13812345678',"
            + "'is_bind_mobile':'1','is_bind_email':'0','bindPlats':[{'type':'qq','nick_name':'Annie','third_name':'',"
            + "'platform_id':'QQ-7'}]}]");
    /**
     * Four platforms by name and mark; the list shows the qq, weixin and sina entries but never
     * Douban.
     */
    static final String PLATFORMS = j("[{'name':'QQ','mark':'qq'},{'name':'WeChat','mark':'weixin'},"
            + "{'name':'Weibo','mark':'sina'},{'name':'Douban','mark':'douban'}]");

    private Activity main;

    @Before
    public void signedIn() throws Exception {
        data("userInfo/m_member", BOUND);
        data("userInfo/m_plant", PLATFORMS);
        main = startApp();
        MemberManager.onUserLogin(main, JsonUtil.getSettingBean(BOUND));
    }

    /** The account screen as the user center opens it, its list shown after its one-second delay. */
    private BindTypeTwoActivity openAccounts() {
        // Opens the account screen through the usercenter route, then launches the intent that the
        // main activity started.
        Go2Util.startDetailActivity(main, "usercenter", "BindTypeTwo", null, new Bundle());
        BindTypeTwoActivity accounts = launch(nextStarted(main));
        settle();
        return accounts;
    }

    private void settle() {
        // Advancing the main looper by 1100 ms gets past the screen's one-second delay, and idle
        // then runs whatever that delay posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idle();
    }

    @Test
    public void accountsShowWhatIsBoundAndThePhoneIsChangedThroughTheCodeScreen() throws Exception {
        BindTypeTwoActivity accounts = openAccounts();
        List<String> shown = texts(accounts);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Account binding", "Change phone number",
                "Third-party accounts", "QQ(Annie)", "Unbind", "WeChat", "Weibo", "Bind")));
        assertFalse(shown.contains("Douban"));

        // This row opens the register screen in its change-phone mode; with m_mobile_rebind
        // answering result 1, the typed number replaces Variable.SETTING_USER_MOBILE and the
        // screen finishes without a send-code tap.
        tapText(accounts.getWindow().getDecorView(), "Change phone number");
        RegisterBaseActivity change = openRegister(accounts);
        assertTrue(texts(change).contains("Change phone number"));
        data("userInfo/m_mobile_rebind", j("[{'result':'1'}]"));
        type(change, R.id.user_name_et, "13900000000");
        type(change, R.id.user_code_et, "5678");
        tap(change, R.id.register_next_btn);
        assertEquals("13900000000", Variable.SETTING_USER_MOBILE);
        assertTrue(change.isFinishing());
    }

    @Test
    public void qqIsUnboundAndTheSignInStandInsBindNothing() throws Exception {
        // The unbind answer is set before the screen opens, so the OK in the confirm dialog gets a
        // success.
        data("userInfo/m_third_unbind", j("[{'result':'success'}]"));
        BindTypeTwoActivity accounts = openAccounts();
        tapText(accounts.getWindow().getDecorView(), "QQ(Annie)");
        tapText(latestDialog(), "OK");
        assertToast("Unbound");
        // After unbinding, the list is read again only after the same delay; the QQ row then shows
        // the plain name and no Unbind label.
        settle();
        List<String> shown = texts(accounts);
        assertTrue(shown.toString(), shown.contains("QQ") && !shown.contains("QQ(Annie)") && !shown.contains("Unbind"));

        // WeChat toasts that the client is missing or unsupported, Weibo toasts an authorization
        // failure, and QQ brings no "Bound" toast, so none of the three binds an account here.
        tapText(accounts.getWindow().getDecorView(), "WeChat");
        assertToast("您尚未安装微信或者安装的微信版本不支持");
        tapText(accounts.getWindow().getDecorView(), "Weibo");
        assertToast("Authorization failed");
        tapText(accounts.getWindow().getDecorView(), "QQ");
        settle();
        assertFalse(ShadowToast.showedToast("Bound"));
        assertTrue(texts(accounts).contains("QQ"));
    }

    @Test
    public void anEmailIsBoundThroughItsCodeScreen() throws Exception {
        // The code send answers result 1, and the bind answer reports an existing password, so no
        // password page follows the e-mail bind.
        data("userInfo/m_mail_sendcode", j("[{'result':'1'}]"));
        data("userInfo/m_bind", j("[{'is_exist_password':'1'}]"));
        BindTypeTwoActivity accounts = openAccounts();
        accounts.findViewById(R.id.bind_email_layout).performClick();
        RegisterBaseActivity bind = openRegister(accounts);
        assertTrue(texts(bind).contains("Bind e-mail"));
        type(bind, R.id.email_et, "ann@example.com");
        tap(bind, R.id.register_next_btn);
        // Next opens EmailConfirmStyle1Activity instead of binding at once; entering the code
        // there binds, and it finishes both the confirm and the bind screens.
        Intent intent = nextStarted(bind);
        assertEquals(EmailConfirmStyle1Activity.class.getName(), intent.getComponent().getClassName());
        Activity confirm = launch(intent);
        type(confirm, R.id.email_code_et, "1357");
        tap(confirm, R.id.email_next_btn);
        assertToast("Bound");
        assertTrue(confirm.isFinishing());
        assertTrue(bind.isFinishing());
    }
}
