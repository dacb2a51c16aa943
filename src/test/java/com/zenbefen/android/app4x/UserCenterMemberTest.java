/*
 * Tests for the signed-in member and for the ID picture upload service. The member tests call
 * MemberManager.getUserInfo with a listener that records its callbacks in outcome, then check the
 * Variable settings and the UserBean rows saved by Util.getFinalDb(). upload starts
 * ModUserCenterAuthenticationService with the same extras its callers use and polls the app's
 * broadcast history until a final "success" or "fail" state appears.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ID verification upload and the current member. */
public class UserCenterMemberTest extends UserCenterBaseTest {

    /**
     * Callbacks in the order they arrived, so one list check covers both which callback ran and
     * that it ran once.
     */
    private final List<String> outcome = new ArrayList<>();

    private final LoadUserInfoListener listener = new LoadUserInfoListener() {
        @Override
        public void success(UserBean bean) {
            outcome.add("success " + bean.getNick_name());
        }

        @Override
        public void error() {
            outcome.add("error");
        }
    };

    @Test
    public void theMemberIsLoadedIntoTheSettingsAndKeptOnce() throws Exception {
        signIn();
        // After signIn the token, id and name from the m_member reply are in the settings, and
        // gold is the balance.
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertEquals("7", Variable.SETTING_USER_ID);
        assertEquals("Ann", Variable.SETTING_USER_NAME);
        assertEquals("50", Variable.MEMBER_GOLD);
        assertTrue(MemberManager.isUserLogin());
        // A second sign-in for the same member still leaves exactly one stored UserBean.
        signIn();
        assertEquals(1, Util.getFinalDb().findAll(UserBean.class).size());

        // a profile answer without a token keeps the session's token
        data("userInfo/m_member", j("[{'member_id':'7','nick_name':'Ann B'}]"));
        MemberManager.getUserInfo(start(), listener);
        idle();
        assertEquals("Ann B", Variable.SETTING_USER_NAME);
        assertEquals("tok-7", Variable.SETTING_USER_TOKEN);
        assertEquals(Arrays.asList("success Ann B"), outcome);
    }

    @Test
    public void aRefusedMemberAnswerEndsTheSession() throws Exception {
        signIn();
        // An error object in place of the member array is taken as a refusal: token emptied,
        // member signed out, stored rows removed and the listener's error called.
        data("userInfo/m_member", j("{'ErrorCode':'token_expired','ErrorText':'Please log in again'}"));
        MemberManager.getUserInfo(start(), listener);
        idle();
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertFalse(MemberManager.isUserLogin());
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
        assertEquals(Arrays.asList("error"), outcome);
    }

    /** Starts the upload service as its callers do and waits for its last broadcast. */
    private List<String> upload(String url, String... pictures) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModUserCenterAuthenticationService.class);
        intent.putStringArrayListExtra("picUrlList", new ArrayList<>(Arrays.asList(pictures)));
        intent.putExtra("uploadUrl", url);
        // Created and started directly; startCommand gets flags 0 and start id 1.
        Robolectric.buildService(ModUserCenterAuthenticationService.class, intent).create().startCommand(0, 1);
        List<String> states = new ArrayList<>();
        // Waits at most 10 s of wall-clock time; each pass idles, then rebuilds states from the
        // whole broadcast history.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            states.clear();
            // The history is not cleared between uploads, which is why the second upload in a test
            // clears it first.
            for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("UserIdentityVerification_Updata".equals(b.getAction())) {
                    states.add(b.getStringExtra("upload_state"));
                }
            }
            // Stops at the first final state; with neither, the states seen up to the timeout are
            // returned.
            if (states.contains("success") || states.contains("fail")) {
                break;
            }
        }
        return states;
    }

    @Test
    public void theIdPictureIsUploadedAndAnnounced() throws Exception {
        signIn();
        File picture = folder.newFile("id-card.jpg");
        // 1200 zero bytes, so the file is not empty.
        Files.write(picture.toPath(), new byte[1200]);
        // An empty entry comes before the real picture path in the list.
        List<String> states = upload(server.getBaseUrl() + "/userInfo/identity_verify", "", picture.getPath());
        assertEquals("start", states.get(0));
        assertEquals("success", states.get(states.size() - 1));
        List<JSONObject> posted = server.getPosted("userInfo/identity_verify");
        assertEquals(1, posted.size());
        // The post carries real_name_certificate, and its text holds the uploaded file's name.
        assertNotNull(posted.get(0).opt("real_name_certificate"));
        assertTrue(posted.get(0).toString(), posted.get(0).toString().contains("id-card.jpg"));
        assertTrue(ShadowToast.showedToast("Uploaded"));
    }

    @Test
    public void anUploadWithoutAnAddressOrRefusedFails() throws Exception {
        signIn();
        File picture = folder.newFile("id-card.jpg");
        // An empty upload address ends in "fail" with its own message.
        List<String> states = upload("", picture.getPath());
        assertEquals("fail", states.get(states.size() - 1));
        assertTrue(ShadowToast.showedToast("No upload address"));

        data("userInfo/identity_verify", j("{'ErrorCode':'1','ErrorText':'Picture unreadable'}"));
        // Without this, the "fail" from the first upload would already be in the history.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        states = upload(server.getBaseUrl() + "/userInfo/identity_verify", picture.getPath());
        assertEquals("fail", states.get(states.size() - 1));
        assertTrue(ShadowToast.showedToast("Picture unreadable"));
    }
}
