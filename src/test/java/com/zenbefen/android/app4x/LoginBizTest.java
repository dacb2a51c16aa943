package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ILoginView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The login model and presenter (LoginBiz, LoginPresenter) reporting to a login view. */
public class LoginBizTest extends LoginBaseTest {

    private final List<String> calls = new ArrayList<>();
    private String attrs;

    private final ILoginView view = new ILoginView() {
        @Override
        public void initLoginPlat(String platforms) {
            calls.add("platforms " + platforms.length());
        }

        @Override
        public void handlerPlatConfig(ArrayList<UserConfigBean> list) {
            calls.add("config " + list.size());
        }

        @Override
        public void showLoginProgress() {
            calls.add("show");
        }

        @Override
        public void hideLoginProgress() {
            calls.add("hide");
        }

        @Override
        public void loginSuccessToView(UserBean user) {
            calls.add("signed in " + user.getNick_name() + " " + user.getAccess_token());
        }
    };

    private LoginPresenter presenter(Activity activity, String aesKey) throws Exception {
        attrs = ConfigureUtils.config_map.get("attrs");
        ConfigureUtils.config_map.put("attrs", new JSONObject(attrs).put("aes_private_key", aesKey).toString());
        return new LoginPresenter(view, Util.getFinalDb(), DataRequestUtil.getInstance(activity), activity);
    }

    @After
    public void restoreConfig() {
        if (attrs != null) {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }

    private static UserBean withPassword(String password) {
        UserBean user = new UserBean();
        user.setPassword(password);
        user.setMark("m");
        return user;
    }

    private static String decrypt(String value, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    @Test
    public void passwordLoginPostsNameAndPasswordAesEncryptedAndSignsIn() throws Exception {
        String key = "k3y-0f-16-chars!";
        presenter(startApp(), key).goLogin("ann", "", withPassword("secret"), null, null);
        idle();

        JSONObject posted = server.getPosted("userInfo/m_login").get(0);
        assertFalse(posted.toString(), posted.getString("member_name").contains("ann"));
        assertEquals("ann", decrypt(posted.getString("member_name"), key));
        assertEquals("secret", decrypt(posted.getString("password"), key));
        assertEquals("member_name,password", posted.getString("encrypt_field"));
        assertEquals("m", posted.getString("type"));
        assertEquals("[show, hide, signed in Ann tok-7]", calls.toString());
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void withoutASixteenCharacterKeyTheNameGoesPlainAndARefusalOnlyEndsTheProgress() throws Exception {
        data("userInfo/m_login", j("{'ErrorCode':'PASSWORD_ERROR','ErrorText':'Wrong password'}"));
        presenter(startApp(), "fifteen-chars!!").goLogin("ann", "", withPassword("secret"), null, null);
        idle();

        JSONObject posted = server.getPosted("userInfo/m_login").get(0);
        assertEquals("ann", posted.getString("member_name"));
        assertEquals("secret", posted.getString("password"));
        assertFalse(posted.has("encrypt_field"));
        assertToast("Wrong password");
        assertEquals("[show, hide]", calls.toString());
        assertFalse(MemberManager.isUserLogin());
    }

    @Test
    public void platformsAndTheUsersSubscriptionsAndCirclesLoadAndEachStepGoesOnOnce() throws Exception {
        data("userInfo/m_plant", j("[{'name':'QQ','mark':'qq','config':[{'name':'agreement'}]},{'name':'WeChat','mark':'weixin'}]"));
        data("publish/har_mySubscribe", j("{'error_code':'0','error_message':'','data':[{'site_id':'5','is_subscribe':'1'},"
                + "{'site_id':'6','is_subscribe':'0'}]}"));
        data("publish/bbs_care_list", j("[{'id':'9'},{'id':'10'}]"));
        Activity main = startApp();
        LoginPresenter presenter = presenter(main, "");
        presenter.getPlatDataToShow();
        final int[] next = {0};
        DoNextListener counter = new DoNextListener() {
            @Override
            public void doNext() {
                next[0]++;
            }
        };
        presenter.getMySubscribtion(main, counter);
        presenter.getMyCommunityCareList(main, counter);
        idle();
        assertTrue(calls.toString(), calls.get(0).startsWith("platforms ") && calls.contains("config 1"));
        assertEquals(Boolean.TRUE, SubscribeActionUtil.subscribeMap.get("5"));
        assertEquals(Boolean.FALSE, SubscribeActionUtil.subscribeMap.get("6"));
        assertEquals(Boolean.TRUE, SubscribeActionUtil.careMap.get("10"));
        assertEquals(2, next[0]);

        new java.io.File(dataDir, "publish/har_mySubscribe.json").delete();
        presenter.getMySubscribtion(main, counter);
        idle();
        assertEquals(3, next[0]);
    }
}
