/*
 * Drives the comment list and comment editor from the launcher: start goes through WelcomeActivity
 * to the main tabs, and open calls Go2Util.goToComment with a bundle like the one the contribute
 * detail page builds, then launches what it started. Replies come from JSON written under keys
 * such as comment/comment_url, and checks read both the screen's texts and server.getPosted to see
 * what the app sent. The tests cover list rendering, the editor's kept draft, likes and deletes by
 * the logged-in member, routing of a post by bundle keys, and the identity verification screen
 * reached from a refused comment.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.CommentListActivity;
import com.zenbefen.android.factory.CreateCommentActivity;
import com.zenbefen.android.factory.ModUserCenterAuthenticationActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Comment list and comment editor, opened as the contribute detail page opens them
 * (Go2Util.goToComment with its bundle).
 */
public class CommentTest extends AppTestBase {

    /**
     * Two comments: the first is complete (id 1, nickName bob, memberId 5, useful 3); the second
     * has empty content and only userName cat. Id 1 and memberId 5 reappear as fid and uid_reply
     * in the reply test, and memberId 5 matches the member logged in by the delete test.
     */
    private static final String COMMENTS = "[{\"id\":\"1\",\"content\":\"Nice work\",\"nickName\":\"bob\",\"memberId\":\"5\","
            + "\"pubTime\":\"1700000000\",\"useful\":\"3\"},{\"id\":\"2\",\"content\":\"\",\"userName\":\"cat\"}]";

    /** The app from its launcher: the main tabs, where the tests navigate from. */
    private Activity start() {
        // Welcome runs through resume and starts the main tabs; launch runs that intent and waits
        // for its loads.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return launch(nextStarted(welcome));
    }

    /** What the contribute detail page passes to the comment screens. */
    private static Bundle contributeComment() {
        // cid and content_id are both 7; content_id and content_title are later checked in the
        // editor's post.
        Bundle b = new Bundle();
        b.putString("cid", "7");
        b.putString("content_id", "7");
        b.putString("app_uniqueid", "contribute");
        b.putString("mod_uniqueid", "contribute");
        b.putString("content_title", "Bridge repaired");
        b.putString("client_url", "contribute/ModContributeStyle6Detail?id=7");
        return b;
    }

    private Activity open(Activity from, boolean write, Bundle bundle) {
        // write false opens the list and true opens the editor, as the tests' instanceof and text
        // checks confirm; an open that starts nothing fails here.
        Go2Util.goToComment(from, "contribute", write, bundle);
        Intent next = nextStarted(from);
        assertNotNull(next);
        return launch(next);
    }

    private Activity send(Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.comment_edit_input)).setText(text);
        // the send button drops a second tap within half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // idle then waits for the post and its reply, so toasts and finishing can be checked right
        // after send returns.
        editor.findViewById(R.id.comment_submit_to_layout).performClick();
        idle();
        return editor;
    }

    private static View find(View view, String text) {
        // First exact match in depth-first order; unlike collect it ignores visibility. Assumes
        // every TextView's text is non-null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- comment list

    @Test
    public void listShowsHotAndLatestComments() throws Exception {
        // The default bundle has no platformType, so the list reads the comment key.
        data("comment/comment_url", COMMENTS);
        Activity list = open(start(), false, contributeComment());
        assertTrue(list instanceof CommentListActivity);
        List<String> shown = texts(list);
        System.out.println("comment list: " + shown);
        // "3" is the first comment's useful count; the others are section titles, the two authors,
        // the text and the write bar.
        assertTrue(shown.toString(), shown.containsAll(List.of("Comments", "Hot comments", "bob", "Nice work", "3", "cat",
                "Write a comment…")));
        // the comment without text shows its author and nothing made up
        assertFalse(shown.toString(), shown.contains("null"));
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        // An empty array makes the list show its prompt instead of rows.
        data("comment/comment_url", "[]");
        Activity list = open(start(), false, contributeComment());
        assertTrue(texts(list).toString(), texts(list).contains("No comments yet, tap to write one"));
    }

    @Test
    public void plusCommentsComeFromThePlusApi() throws Exception {
        // Nothing is written under comment/comment_url, so "Nice work" can only come from the plus
        // key that platformType plus selects.
        data("comment_plus/comment_url", COMMENTS);
        Bundle b = contributeComment();
        b.putString("platformType", "plus");
        Activity list = open(start(), false, b);
        assertTrue(texts(list).toString(), texts(list).contains("Nice work"));
    }

    @Test
    public void listBarAndCommentsOpenTheEditor() throws Exception {
        data("comment/comment_url", COMMENTS);
        Activity list = open(start(), false, contributeComment());
        list.findViewById(R.id.comment_create_layout).performClick();
        Intent write = nextStarted(list);
        assertEquals(CreateCommentActivity.class.getName(), write.getComponent().getClassName());
        Bundle extra = write.getBundleExtra("extra");
        assertEquals("7", extra.getString("content_id"));
        // CLOSE_COMMENT is passed as an empty string, not left out.
        assertEquals("", extra.getString("CLOSE_COMMENT"));

        View comment = find(list.getWindow().getDecorView(), "Nice work");
        // Climbs from the text to the row's click handler; it would fail if no ancestor had one.
        while (!comment.hasOnClickListeners()) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        Intent reply = nextStarted(list);
        extra = reply.getBundleExtra("extra");
        // Traced from the first comment: id 1 becomes fid, nickName bob becomes f_name and
        // memberId 5 becomes uid_reply.
        assertEquals(1, extra.getInt("is_reply"));
        assertEquals("1", extra.getString("fid"));
        assertEquals("bob", extra.getString("f_name"));
        assertEquals("5", extra.getString("uid_reply"));
        // The editor's hint names the comment being answered.
        String hint = ((EditText) launch(reply).findViewById(R.id.comment_edit_input)).getHint().toString();
        assertTrue(hint, hint.endsWith(" bob"));
    }

    @Test
    public void closedEditorLeavesItsDraftForTheNextOne() throws Exception {
        data("comment/comment_url", COMMENTS);
        Activity list = open(start(), false, contributeComment());
        list.findViewById(R.id.comment_create_layout).performClick();
        Activity editor = launch(nextStarted(list));
        ((EditText) editor.findViewById(R.id.comment_edit_input)).setText("Half a tho");
        // Cancel closes the editor without posting; the next editor opened from the same list
        // shows the text typed so far.
        editor.findViewById(R.id.comment_cancle_btn_layout).performClick();
        idle();
        assertTrue(editor.isFinishing());

        list.findViewById(R.id.comment_create_layout).performClick();
        editor = launch(nextStarted(list));
        assertEquals("Half a tho", ((EditText) editor.findViewById(R.id.comment_edit_input)).getText().toString());
        assertTrue(server.getPosted("comment/addComment_url").isEmpty());
    }

    /** The comment row that shows text. */
    private static View row(Activity list, String text) {
        // Climbs to the enclosing CommentBaseView. Rows are looked up again after each action
        // because the list reloads and may replace its views.
        View view = find(list.getWindow().getDecorView(), text);
        while (!(view instanceof CommentBaseView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void memberDeletesOwnCommentAndLikesAnotherOnce() throws Exception {
        data("comment/comment_url", COMMENTS);
        // The vote reply names comment 2 (cat's) and the delete reply carries ErrorCode 0.
        data("comment/comment_vote_url", "[{\"id\":\"2\"}]");
        data("comment/comment_del", "[{\"ErrorCode\":\"0\"}]");
        // The static login globals are saved and restored in finally, so later tests in the same
        // run do not inherit a logged-in member.
        String user = Variable.SETTING_USER_ID;
        String token = Variable.SETTING_USER_TOKEN;
        // User id 5 equals bob's memberId, so only bob's row offers delete.
        Variable.SETTING_USER_ID = "5";
        Variable.SETTING_USER_TOKEN = "t5";
        try {
            Activity list = open(start(), false, contributeComment());
            View own = row(list, "bob");
            assertEquals(View.VISIBLE, own.findViewById(R.id.comment_delete).getVisibility());
            assertEquals(View.GONE, row(list, "cat").findViewById(R.id.comment_delete).getVisibility());

            // Likes cat's comment, the id the vote reply lists.
            row(list, "cat").findViewById(R.id.comment_zan_ll).performClick();
            idle();
            // the list reloads after a like; the like stays given
            assertFalse(row(list, "cat").findViewById(R.id.comment_zan_ll).isEnabled());
            assertTrue(row(list, "bob").findViewById(R.id.comment_zan_ll).isEnabled());

            row(list, "bob").findViewById(R.id.comment_delete).performClick();
            idle();
            assertTrue(ShadowToast.showedToast("删除成功"));
        } finally {
            Variable.SETTING_USER_ID = user;
            Variable.SETTING_USER_TOKEN = token;
        }
    }

    // ---- write a comment

    @Test
    public void editorPostsTheCommentAndCloses() throws Exception {
        // state 1 gives the plain posted toast; the next test shows that state 0 gives the
        // review-pending one.
        data("comment/addComment_url", "[{\"state\":\"1\",\"copywriting_credit\":\"\"}]");
        Activity editor = open(start(), true, contributeComment());
        // Exact list: the empty input adds nothing, so the editor window shows only these three
        // texts.
        assertEquals("[Cancel, Comment, Send]", texts(editor).toString());
        // Surrounding spaces are dropped before posting: "  Well done  " is sent as "Well done".
        send(editor, "  Well done  ");
        List<JSONObject> posted = server.getPosted("comment/addComment_url");
        assertEquals(1, posted.size());
        JSONObject c = posted.get(0);
        assertEquals("Well done", c.getString("content"));
        assertEquals("7", c.getString("content_id"));
        assertEquals("contribute", c.getString("app_uniqueid"));
        assertEquals("Bridge repaired", c.getString("content_title"));
        // Not a reply, so no fid is sent.
        assertFalse(c.has("fid"));
        assertTrue(ShadowToast.showedToast("Comment posted"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorSendsNothingEmptyAndSaysWhenReviewIsPending() throws Exception {
        data("comment/addComment_url", "[{\"state\":\"0\"}]");
        Activity editor = open(start(), true, contributeComment());
        // Empty text posts nothing and the editor stays open; the following send still goes
        // through because send waits a second before each tap.
        send(editor, "");
        assertTrue(server.getPosted("comment/addComment_url").isEmpty());
        assertFalse(editor.isFinishing());
        send(editor, "Later");
        assertEquals(1, server.getPosted("comment/addComment_url").size());
        assertTrue(ShadowToast.showedToast("Comment posted, it shows after review"));
    }

    @Test
    public void editorShowsTheServersRefusal() throws Exception {
        // A refusal is a JSON object rather than an array; its ErrorText is shown and the editor
        // still closes.
        data("comment/addComment_url", "{\"ErrorCode\":\"CLOSED\",\"ErrorText\":\"Comments are closed\"}");
        Activity editor = open(start(), true, contributeComment());
        send(editor, "Too late");
        assertTrue(ShadowToast.showedToast("Comments are closed"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void commentGoesToTheApiOfItsSource() throws Exception {
        // The same main screen opens three editors, each open taking its own started intent.
        // platformType plus routes to comment_plus, moduleSignForApi shortvideo to shortvideo, and
        // a reply stays on comment with fid and uid_reply; the server records the posts even
        // though no replies are written for them.
        Activity from = start();
        Bundle plus = contributeComment();
        plus.putString("platformType", "plus");
        send(open(from, true, plus), "One");
        Bundle module = contributeComment();
        module.putString("moduleSignForApi", "shortvideo");
        send(open(from, true, module), "Two");
        Bundle reply = contributeComment();
        reply.putInt("is_reply", 1);
        reply.putString("fid", "1");
        reply.putString("uid_reply", "5");
        send(open(from, true, reply), "Three");
        assertEquals("One", server.getPosted("comment_plus/addComment_url").get(0).getString("content"));
        assertEquals("Two", server.getPosted("shortvideo/addComment_url").get(0).getString("content"));
        JSONObject r = server.getPosted("comment/addComment_url").get(0);
        assertEquals("Three", r.getString("content"));
        assertEquals("1", r.getString("fid"));
        assertEquals("5", r.getString("uid_reply"));
    }

    // ---- identity verification, asked for by a refused comment

    @Test
    public void refusedUnverifiedMemberUploadsIdPicturesAndReturns() throws Exception {
        // This ErrorCode makes the editor start the verification screen after showing the error.
        data("comment/addComment_url", "{\"ErrorCode\":\"NEED_AUTHENTICATION\",\"ErrorText\":\"Verify your identity first\"}");
        Activity editor = send(open(start(), true, contributeComment()), "Hello");
        assertTrue(ShadowToast.showedToast("Verify your identity first"));
        Intent auth = nextStarted(editor);
        assertEquals(ModUserCenterAuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        // The static picture container is shared across tests; it is emptied so the first Submit
        // finds no pictures.
        Bimp.clearContainer();
        // Built directly, keeping the controller so the screen can later be paused and resumed.
        ActivityController<ModUserCenterAuthenticationActivity> screen =
                Robolectric.buildActivity(ModUserCenterAuthenticationActivity.class, auth).setup();
        Activity verify = screen.get();
        assertTrue(texts(verify).toString(), texts(verify).containsAll(List.of("Identity verification", "Submit")));
        Application app = RuntimeEnvironment.getApplication();
        tapText(verify.getWindow().getDecorView(), "Submit");
        // Submit with no pictures starts no upload.
        assertNull(shadowOf(app).getNextStartedService());

        tapText(verify.getWindow().getDecorView(), "Tap to add pictures of your ID card");
        assertEquals(ImagesSelectionActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
        Bimp.drr.add(EventTest.picture("id.jpg")); // as the album picker leaves its choice
        Bimp.drr.add(EventTest.picture("id2.jpg"));
        // Pause and resume as returning from the album picker does; the next Submit then starts
        // the upload.
        screen.pause().resume();
        data("userInfo/m_authentication", "{\"notice\":\"ID received, we are checking it\"}");
        tapText(verify.getWindow().getDecorView(), "Submit");
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(ModUserCenterAuthenticationService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built and given a start
        // command here.
        Robolectric.buildService(ModUserCenterAuthenticationService.class, upload).create().startCommand(0, 1);
        // Polls up to 100 times 20 ms, two seconds, for the upload to reach the server, since idle
        // could see no call running and finish before it begins.
        for (int i = 0; i < 100 && server.getPosted("userInfo/m_authentication").isEmpty(); i++) {
            Thread.sleep(20);
        }
        idle();
        org.json.JSONArray files = server.getPosted("userInfo/m_authentication").get(0).getJSONArray("real_name_certificate");
        // The server records each uploaded file as its name followed by its size in brackets, in
        // the order the pictures were added.
        assertTrue(files.toString(), files.getString(0).startsWith("id.jpg (") && files.getString(1).startsWith("id2.jpg ("));
        assertTrue(ShadowToast.showedToast("ID received, we are checking it"));
        assertTrue(verify.isFinishing());
    }
}
