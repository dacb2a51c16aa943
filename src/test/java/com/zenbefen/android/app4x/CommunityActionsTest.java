/*
 * Opens the community module from the main tabs before each test and calls CommunityAttentionUtil
 * and CommunityChatSendUtil directly with the module's API map, recording each listener callback
 * in done. The JSON written under community keys decides each outcome: in the shown cases a reply
 * with ErrorCode 0, or with none, goes on to the listener, while another code shows its ErrorText
 * as a toast and the listener is never called. What was sent is read back with getPosted.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.fileupload.UploadTask;
import com.zenbefen.android.factory.util.CommunityAttentionUtil;
import com.zenbefen.android.factory.util.CommunityChatSendUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follow and friend actions and the chat sender of the community, run from the community home
 * with the module's own API map.
 */
public class CommunityActionsTest extends AppTestBase {

    /**
     * The community home screen, used as the context for every call.
     */
    private Activity home;
    /**
     * The module's API map from configuration; getUrl over it yields the URLs the server files
     * under community keys.
     */
    private Map<String, String> api;
    /**
     * Labels in the order callbacks ran; JUnit makes a new test instance per test, so it starts
     * empty each time.
     */
    private final List<String> done = new ArrayList<>();

    @Before
    public void openCommunity() throws Exception {
        // The community home's two list requests are answered empty; written before launch, which
        // waits for these loads.
        data("community/bbs_forum_index", "[]");
        data("community/bbs_post_index", "[]");
        Activity main = launch(nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        // Go2Util.join builds the module's link and goTo starts it from the main tabs.
        Go2Util.goTo(main, Go2Util.join("community", "", null), "", null, null);
        home = launch(nextStarted(main));
        api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("community").get("api"));
    }

    /**
     * A listener that only records its label when goNext runs.
     */
    private CommunityAttentionUtil.ICommunityAttentionListener note(final String what) {
        return new CommunityAttentionUtil.ICommunityAttentionListener() {
            @Override
            public void goNext() {
                done.add(what);
            }
        };
    }

    @Test
    public void followAndUnfollowAUser() throws Exception {
        // The follow reply has no ErrorCode and still counts as done.
        data("community/bbs_care_care", "{\"care\":\"ok\"}");
        data("community/bbs_care_deleteCare", "{\"ErrorCode\":\"0\",\"ErrorText\":\"SUCCESS\"}");
        CommunityAttentionUtil.addAttention(home, api, "71", note("followed"));
        // Idles between calls so the follow finishes first and the order in done is fixed.
        idle();
        CommunityAttentionUtil.removeAttention(home, api, "71", note("unfollowed"));
        idle();
        assertEquals(List.of("followed", "unfollowed"), done);
        assertTrue(ShadowToast.showedToast("取消关注成功"));
    }

    @Test
    public void unfollowRefusedByTheServerShowsItsErrorAndGoesNoFurther() throws Exception {
        data("community/bbs_care_deleteCare", "{\"ErrorCode\":\"NOT_CARED\",\"ErrorText\":\"Not followed\"}");
        CommunityAttentionUtil.removeAttention(home, api, "71", note("unfollowed"));
        idle();
        assertTrue(done.isEmpty());
        assertTrue(ShadowToast.showedToast("Not followed"));
    }

    @Test
    public void friendRequestsArePostedAndOnlyAnAcceptedReplyGoesOn() throws Exception {
        // All four requests start before the single idle, so they may finish in any order; the
        // check below uses containsAll rather than an exact list.
        data("community/bbs_applyFriend", "{\"ErrorCode\":\"0\",\"data\":\"1\"}");
        data("community/bbs_processApply", "{\"ErrorCode\":\"0\",\"data\":\"1\"}");
        data("community/bbs_deleteApply", "{\"ErrorCode\":\"EXPIRED\",\"ErrorText\":\"Request expired\"}");
        // The data object is handed to the listener as a JSON string.
        data("community/bbs_friendVerify", "{\"ErrorCode\":\"0\",\"data\":{\"need_verify\":\"1\"}}");
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("user_id", "72");
        apply.put("message", "Hi, neighbour");
        CommunityAttentionUtil.applyFriend(home, api, apply, note("applied"));
        CommunityAttentionUtil.processApply(home, api, "73", note("accepted"));
        CommunityAttentionUtil.deleteApply(home, api, "91", note("deleted"));
        CommunityAttentionUtil.friendVerify(home, api, "74", new CommunityAttentionUtil.ICommunityListener() {
            @Override
            public void goNext(String result) {
                done.add("verify " + result);
            }
        });
        idle();

        // Each call posts its own key: user_id and message from the map, user_id for process and
        // verify, apply_id for delete.
        JSONObject sent = server.getPosted("community/bbs_applyFriend").get(0);
        assertEquals("72", sent.getString("user_id"));
        assertEquals("Hi, neighbour", sent.getString("message"));
        assertEquals("73", server.getPosted("community/bbs_processApply").get(0).getString("user_id"));
        assertEquals("91", server.getPosted("community/bbs_deleteApply").get(0).getString("apply_id"));
        assertEquals("74", server.getPosted("community/bbs_friendVerify").get(0).getString("user_id"));
        // the refused delete goes no further; verify hands on the reply's data
        assertEquals(3, done.size());
        assertTrue(done.toString(), done.containsAll(List.of("applied", "accepted", "verify {\"need_verify\":\"1\"}")));
    }

    @Test
    public void chatSenderPostsTextAndAudioMessages() throws Exception {
        data("community/bbs_pushMessage", "{\"ErrorCode\":\"0\",\"data\":\"1\"}");
        String url = ConfigureUtils.getUrl(api, CommunityApi.pushMessage);
        CommunityChatSendUtil sender = new CommunityChatSendUtil(home, 0);
        CommunityChatSendUtil.ISendMsgListener sent = new CommunityChatSendUtil.ISendMsgListener() {
            @Override
            public void next() {
                done.add("sent");
            }
        };
        UploadTask text = new UploadTask();
        text.setUrl(url);
        text.setUser_id("72");
        text.setMessage("See you at the market");
        sender.sendTextMsg(home, text, sent);
        // A 4-byte file, which the server reports as "clip.aac (4 bytes)".
        File clip = folder.newFile("clip.aac");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4});
        UploadTask audio = new UploadTask();
        audio.setUrl(url);
        audio.setUser_id("72");
        audio.setAudioFile(clip);
        // pub_time is sent as the period field: 4 here becomes "period" = "4".
        audio.setPub_time("4");
        sender.sendAudioMsg(home, audio, sent);
        // no task, nothing sent
        sender.sendTextMsg(home, null, sent);
        idle();

        List<JSONObject> posted = server.getPosted("community/bbs_pushMessage");
        assertEquals(2, posted.size());
        // The two messages may arrive in either order; the text one is told apart by its message
        // field.
        JSONObject first = posted.get(0).has("message") ? posted.get(0) : posted.get(1);
        JSONObject second = first == posted.get(0) ? posted.get(1) : posted.get(0);
        assertEquals("See you at the market", first.getString("message"));
        assertEquals("72", second.getString("user_id"));
        assertEquals("4", second.getString("period"));
        assertEquals("clip.aac (4 bytes)", second.getString("audiofile"));
        assertEquals(List.of("sent", "sent"), done);
    }

    @Test
    public void chatMessageRefusedByTheServerIsNotReportedSent() throws Exception {
        data("community/bbs_pushMessage", "{\"ErrorCode\":\"NOT_FRIEND\",\"ErrorText\":\"Not friends yet\"}");
        UploadTask text = new UploadTask();
        text.setUrl(ConfigureUtils.getUrl(api, CommunityApi.pushMessage));
        text.setMessage("Hello");
        new CommunityChatSendUtil(home, 0).sendTextMsg(home, text, new CommunityChatSendUtil.ISendMsgListener() {
            @Override
            public void next() {
                done.add("sent");
            }
        });
        idle();
        // The message is still posted; only the refusal keeps the listener from running.
        assertEquals(1, server.getPosted("community/bbs_pushMessage").size());
        assertTrue(done.isEmpty());
        assertTrue(ShadowToast.showedToast("Not friends yet"));
    }
}
