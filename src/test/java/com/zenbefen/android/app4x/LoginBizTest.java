/*
 * Tests the password login screen against the server answers it meets. These are a refused
 * password followed by success, AES encryption of the posted fields when the configuration holds a
 * key, an empty profile after sign-in, and the third-party platform buttons. The screen is reached
 * either from the hotline mine page or through LoginUtil.goLogin. Assertions read the fields
 * posted to userInfo/m_login, the token in Variable, the mine page and the toasts. restoreConfig
 * puts back the attrs configuration that the encryption test replaces, so later tests see it
 * unchanged.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.LoginStyle1Activity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The login screen (LoginStyle1Activity) on its presenter and model (LoginPresenter, LoginBiz). */
public class LoginBizTest extends LoginBaseTest {

    /**
     * The attrs configuration string as it was before the encryption test changed it; it stays
     * null when that test did not run, and then nothing is restored.
     */
    private String attrs;

    @After
    public void restoreConfig() {
        if (attrs != null) {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }

    /**
     * Reverses the encryption of a posted field for the assertions: it Base64-decodes the value
     * and decrypts it with AES/ECB/PKCS5Padding, using the UTF-8 bytes of the key as the key, then
     * reads the result as UTF-8.
     */
    private static String decrypt(String value, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    /** The login screen as a gated action of the main tabs opens it. */
    private LoginStyle1Activity login(Activity main) {
        // goLogin with the "userinfo" sign starts the login screen from main, and openLogin then
        // launches it.
        LoginUtil.getInstance(main).goLogin("userinfo", null);
        return openLogin(main);
    }

    @Test
    public void aGatedTapSignsInByPasswordAfterARefusalAndTheWaitingPageGoesOn() throws Exception {
        // The first login answer is PASSWORD_ERROR; its ErrorText becomes the toast, and the
        // member stays signed out on the still-open screen.
        data("userInfo/m_login", j("{'ErrorCode':'PASSWORD_ERROR','ErrorText':'Wrong password'}"));
        // The subscription answer marks site 5 as subscribed, and after login that shows up as
        // TRUE in SubscribeActionUtil.subscribeMap.
        data("publish/har_mySubscribe", j("{'error_code':'0','error_message':'','data':[{'site_id':'5','is_subscribe':'1'}]}"));
        Activity mine = hotlineMine();
        LoginStyle1Activity login = openLogin(mine);
        assertTrue(texts(login).containsAll(List.of("Sign in", "Register", "Sign in with SMS code")));
        type(login, R.id.user_name_et, "ann");
        // With only the name typed the login button stays disabled; the tap that follows works
        // once a password has been typed too.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.user_password_et, "wrong");
        tap(login, R.id.login_btn);
        assertToast("Wrong password");
        assertFalse(MemberManager.isUserLogin());
        assertFalse(login.isFinishing());

        // USER is swapped in for the second try; the posted list then holds two requests, and the
        // second carries the name and password as typed because no key is configured.
        data("userInfo/m_login", USER);
        type(login, R.id.user_password_et, "secret");
        tap(login, R.id.login_btn);
        JSONObject posted = server.getPosted("userInfo/m_login").get(1);
        assertEquals("ann", posted.getString("member_name"));
        assertEquals("secret", posted.getString("password"));
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertTrue(login.isFinishing());
        // Once signed in, the mine page hides its login view and shows the member's nickname.
        assertEquals(View.GONE, mine.findViewById(R.id.mine_login).getVisibility());
        assertTrue(texts(mine).contains("Ann"));
        // the subscriptions were read; the circles (no data) did not hold the login up
        assertEquals(Boolean.TRUE, SubscribeActionUtil.subscribeMap.get("5"));
    }

    @Test
    public void withAnAesKeyNameAndPasswordGoEncryptedAndTheNameIsOfferedNextTime() throws Exception {
        // Sixteen ASCII characters, so the UTF-8 bytes make a 128-bit AES key.
        String key = "k3y-0f-16-chars!";
        Activity main = startApp();
        // The original attrs is kept for the after-method; a copy with aes_private_key added
        // replaces it for this test.
        attrs = ConfigureUtils.config_map.get("attrs");
        ConfigureUtils.config_map.put("attrs", new JSONObject(attrs).put("aes_private_key", key).toString());
        LoginStyle1Activity login = login(main);
        type(login, R.id.user_name_et, "ann");
        type(login, R.id.user_password_et, "secret");
        tap(login, R.id.login_btn);

        JSONObject posted = server.getPosted("userInfo/m_login").get(0);
        assertEquals("ann", decrypt(posted.getString("member_name"), key));
        assertEquals("secret", decrypt(posted.getString("password"), key));
        // encrypt_field names the encrypted fields, comma separated, in this order.
        assertEquals("member_name,password", posted.getString("encrypt_field"));
        assertTrue(MemberManager.isUserLogin());

        // After the user is cleared, a freshly opened login screen is prefilled with the last name
        // used.
        MemberManager.onUserInfoClear();
        assertEquals("ann", ((EditText) login(main).findViewById(R.id.user_name_et)).getText().toString());
    }

    @Test
    public void anEmptyProfileAfterTheSignInEndsTheWait() throws Exception {
        // The member endpoint answers an empty list; the latest dialog must not be left showing,
        // so the login does not hang on it.
        data("userInfo/m_member", "[]");
        LoginStyle1Activity login = login(startApp());
        type(login, R.id.user_name_et, "ann");
        type(login, R.id.user_password_et, "secret");
        tap(login, R.id.login_btn);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theListedPlatformsStartTheirOwnSignInWhichSignsNobodyInHere() throws Exception {
        // Three platforms are listed, but only qq and sina become buttons and the email mark is
        // not shown; tapping Weibo toasts an authorization failure and signs nobody in.
        data("userInfo/m_plant", j("[{'name':'QQ','mark':'qq'},{'name':'Weibo','mark':'sina'},{'name':'Mail','mark':'email'}]"));
        LoginStyle1Activity login = login(startApp());
        List<String> shown = texts(login);
        assertTrue(shown.toString(), shown.containsAll(List.of("QQ", "Weibo")));
        assertFalse(shown.contains("Mail"));

        tapText(login.getWindow().getDecorView(), "Weibo");
        assertToast("Authorization failed");
    }
}
