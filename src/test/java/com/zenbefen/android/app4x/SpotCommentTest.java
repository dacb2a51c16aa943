/*
 * Follows comments through the live module. A test sets replies for the live keys, signs in, opens
 * the live detail through open and taps into a comment, reply, report or thread screen. It then
 * writes text with send and checks what was posted and whether the screen closed. The thread tests
 * also reach the thread detail's manage menu, whose items are picked from the latest alert dialog.
 * Both helpers wait before tapping, because the send and manage buttons ignore taps that come too
 * close together.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenbefen.android.factory.Spot4CreateCommentActivity;
import com.zenbefen.android.factory.SpotCommentDetailActivity;
import com.zenbefen.android.factory.SpotCreateCommentActivity;
import com.zenbefen.android.factory.modspotstyle7.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Comments on a live: the live comment and reply screen, the thread comment screen and the thread detail. */
public class SpotCommentTest extends SpotBaseTest {

    /**
     * One timeline entry, id 501 of live 31, in waiting state. Its content is the text the tests
     * tap, and its status_text shows in brackets on the thread detail.
     */
    static final String THREAD = "[{\"id\":\"501\",\"tid\":\"31\",\"content\":\"The session opens\",\"create_time\":\"1700000100\","
            + "\"username\":\"Reporter A\",\"comment_num\":\"1\",\"ding_num\":\"4\",\"status\":\"0\",\"status_text\":\"Waiting\"}]";

    /** Writes text into the open comment screen and sends it. */
    private void send(Activity comment, String text) {
        ((EditText) comment.findViewById(R.id.comment_edit_input)).setText(text);
        later(600); // the send button takes one tap per half second
        // The text is in place before the tap, so the screen sends what was just written.
        comment.findViewById(R.id.comment_submit_to).performClick();
        idle();
    }

    @Test
    public void liveCommentFromTheDetailFooterIsPosted() throws Exception {
        data("live/tuwenol_detail", SpotLiveDetailTest.DETAIL);
        signIn();
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        detail.findViewById(R.id.spot7_detail_footer_comment).performClick();
        Intent next = nextStarted(detail);
        assertEquals(Spot4CreateCommentActivity.class.getName(), next.getComponent().getClassName());
        Activity comment = launch(next);
        assertTrue(texts(comment).contains("Comment"));
        // An empty text posts nothing.
        send(comment, "");
        assertTrue(server.getPosted("live/tuwenol_comment_create").isEmpty());
        send(comment, "Well said");
        List<JSONObject> posted = server.getPosted("live/tuwenol_comment_create");
        assertEquals(1, posted.size());
        assertEquals("Well said", posted.get(0).getString("content"));
        // The live's id, 31, is sent as topic_id, and a top-level comment carries no reply_id.
        assertEquals("31", posted.get(0).getString("topic_id"));
        assertFalse(posted.get(0).has("reply_id"));
        assertTrue(comment.isFinishing());
    }

    @Test
    public void reporterSendsAReportIntoTheLiveFromTheFooter() throws Exception {
        data("live/tuwenol_detail", SpotLiveDetailTest.DETAIL);
        // is_reporter 1 makes the footer offer a report instead of a comment, as the text check
        // below confirms.
        data("live/tuwenol_member_group", "[{\"is_reporter\":\"1\"}]");
        data("live/create_thread", "[{\"copywriting\":\"Report sent\"}]");
        signIn();
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        assertTrue(texts(detail).contains("Send a report"));
        detail.findViewById(R.id.spot7_detail_footer_comment).performClick();
        Intent next = nextStarted(detail);
        assertEquals(com.zenbefen.android.factory.SpotReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = launch(next);
        send(report, "Vote passes 12 to 3");
        List<JSONObject> posted = server.getPosted("live/create_thread");
        assertEquals(1, posted.size());
        // The report text goes out as thread, with the live's id as tid.
        assertEquals("Vote passes 12 to 3", posted.get(0).getString("thread"));
        assertEquals("31", posted.get(0).getString("tid"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void replyFromTheChatCarriesTheMessageId() throws Exception {
        data("live/tuwenol_detail", SpotLiveDetailTest.DETAIL);
        data("live/comment", "[{\"id\":\"901\",\"type\":\"0\",\"content\":\"Hello from the hall\",\"user_id\":\"7\",\"user_name\":\"Ann\",\"create_time\":\"1700000300\"}]");
        signIn();
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        ((android.view.View) find(detail.getWindow().getDecorView(), "Hello from the hall").getParent()).performClick();
        // Tapping the chat message's parent row opens the reply screen, titled Reply.
        Activity reply = launch(nextStarted(detail));
        assertTrue(texts(reply).contains("Reply"));
        send(reply, "Thanks Ann");
        JSONObject posted = server.getPosted("live/tuwenol_comment_create").get(0);
        // The message's id, 901, travels as reply_id.
        assertEquals("901", posted.getString("reply_id"));
        assertEquals("Thanks Ann", posted.getString("content"));
    }

    @Test
    public void threadDetailShowsCommentsAndTakesNewOnes() throws Exception {
        data("live/tuwenol_detail", SpotLiveDetailTest.DETAIL);
        data("live/thread", THREAD);
        data("live/thread_detail", THREAD);
        // The second comment has an empty username and create_time, and the checks below show it
        // is listed all the same.
        data("live/tuwenol_comment", "[{\"id\":\"601\",\"content\":\"Loud and clear\",\"username\":\"Bob\",\"create_time\":\"1700000300\"},"
                + "{\"id\":\"602\",\"content\":\"Where is the stream?\",\"username\":\"\",\"create_time\":\"\"}]");
        signIn();
        Activity live = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        // a timeline row opens its thread
        ((android.view.View) find(live.getWindow().getDecorView(), "The session opens").getParent().getParent()).performClick();
        Intent next = nextStarted(live);
        assertEquals(SpotCommentDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = launch(next);
        List<String> shown = texts(detail);
        System.out.println("shown: " + shown);
        assertTrue(shown.toString(), shown.contains("The session opens"));
        assertTrue(shown.toString(), shown.contains("Loud and clear"));
        assertTrue(shown.toString(), shown.contains("Where is the stream?"));
        // the comment button opens the thread comment screen, which posts to tuwenol_interact
        detail.findViewById(R.id.spot_funtion_2).performClick();
        next = nextStarted(detail);
        assertEquals(SpotCreateCommentActivity.class.getName(), next.getComponent().getClassName());
        Activity comment = launch(next);
        send(comment, "Agreed");
        JSONObject posted = server.getPosted("live/tuwenol_interact").get(0);
        assertEquals("Agreed", posted.getString("content"));
        // thread_id is the timeline entry 501 and topic_id the live 31.
        assertEquals("501", posted.getString("thread_id"));
        assertEquals("31", posted.getString("topic_id"));
    }

    /** Taps Manage on the thread detail and picks the entry at index which. */
    private void manage(Activity detail, int which) {
        // Waits 600 ms so this tap is not ignored as a repeat of the previous one.
        later(600);
        detail.findViewById(R.id.spot_funtion_3).performClick();
        // which indexes the dialog's items: the test below uses 0 to approve and 1 to delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    @Test
    public void managerApprovesAndDeletesAThread() throws Exception {
        // Inserting tuwenol_manage 1 right after the id marks the member as manager of live 31,
        // which adds Manage to the thread detail.
        data("live/tuwenol_detail", SpotLiveDetailTest.DETAIL.replace("\"id\":\"31\",", "\"id\":\"31\",\"tuwenol_manage\":\"1\","));
        data("live/thread", THREAD);
        data("live/thread_detail", THREAD);
        data("live/tuwenol_thread_audit", "{\"ErrorCode\":\"0\"}");
        data("live/tuwenol_comment", "[{\"id\":\"601\",\"content\":\"Loud and clear\",\"username\":\"Bob\",\"create_time\":\"1700000300\"}]");
        signIn();
        // a manager of the live opens the thread from the timeline of the live's detail
        Activity live = open(start(), "ModSpotStyle7LiveDetail", bundle("id", "31"));
        ((android.view.View) find(live.getWindow().getDecorView(), "The session opens").getParent().getParent()).performClick();
        // Two parents up from the tapped text is the timeline row that opens the thread.
        Activity detail = launch(nextStarted(live));
        assertTrue(texts(detail).contains("Manage"));
        assertTrue(texts(detail).toString(), texts(detail).contains("[ Waiting ]The session opens"));
        // approving sends the new status; the detail is loaded again
        data("live/thread_detail", THREAD.replace("\"status\":\"0\",\"status_text\":\"Waiting\"", "\"status\":\"1\",\"status_text\":\"Approved\""));
        manage(detail, 0);
        assertTrue(texts(detail).toString(), texts(detail).contains("[ Approved ]The session opens"));
        // a delete the server does not take keeps the thread open
        manage(detail, 1);
        assertFalse(detail.isFinishing());
        // With this reply set, the second delete succeeds and closes the thread detail.
        data("live/tuwenol_delete", "{\"ErrorCode\":\"0\"}");
        manage(detail, 1);
        assertTrue(detail.isFinishing());
    }
}
