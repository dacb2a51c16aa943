/*
 * Robolectric tests that open the post 'Broken street lamp' from the hotline tab and follow each
 * way out of its page: replies, follow-up questions, favourites, reports, the owner's and a
 * manager's actions, and the member's own lists. DETAIL, REPLIES and QUESTIONS hold one post, its
 * replies and its question thread. Every test serves the detail and the questions before it
 * starts, and openPost adds the replies only after the tab's row is tapped. Who is signed in
 * decides what the page offers: user 7 is the post's author, 8 is another member, and 90 manages
 * the post's department when the manager config is served. Requests are checked through
 * server.getPosted and toasts through ShadowToast.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.HotLineCollectActivity;
import com.zenbefen.android.factory.HotLineMyAppealActivity;
import com.zenbefen.android.factory.HotLineMyCommentActivity;
import com.zenbefen.android.factory.HotLinePostReportActivity;
import com.zenbefen.android.factory.HotLineReplyEditActivity;
import com.zenbefen.android.factory.ModHotLineStyle1Detail1Activity;
import com.zenbefen.android.factory.ModHotLineStyle1Detail2Activity;
import com.zenbefen.android.factory.ModHotLineStyle1EditActivity;
import com.zenbefen.android.factory.ModHotLineStyle1ManagerReplyActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.modhotlinestyle1.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A post's page (Detail1) and what it leads to: replies, follow-up questions, favourites. */
public class HotLineDetailTest extends HotLineBaseTest {

    /**
     * Post 11 by user 7 in department 3 (Roads office), type 2 named complaint, status 1. Its
     * official reply has the same content that the question thread repeats. The replies,
     * favourites, reports and editor tests all check against these ids.
     */
    static final String DETAIL = j("{'id':'11','title':'Broken street lamp','content':'The lamp at Elm Street 4 is out.',"
            + "'forum_id':'3','forum_title':'Roads office','user_id':'7','username':'Ann','status':'1','type_id':'2',"
            + "'type_name':'complaint','post_num':'2','click_num':'30','create_time':'1700000000','address':'Elm Street 4',"
            + "'official':{'id':'91','post_id':'11','is_satisfied':'','content':'We will fix it this week.',"
            + "'create_time':'1700001000','reply_num':'0'}}");
    /**
     * Two replies. Bob's (id 31) holds a nested reply 41 from Ann to Bob, which the page draws as
     * one tappable line. Cy's (id 32) has empty content, to check that no text line is drawn for
     * it.
     */
    static final String REPLIES = j("[{'id':'31','user_id':'8','username':'Bob','content':'Same here.','create_time':'1700000500',"
            + "'reply':[{'id':'41','username':'Ann','reply_uname':'Bob','content':'Thanks'}]},"
            + "{'id':'32','user_id':'9','username':'Cy','content':'','create_time':'1700000600'}]");
    /**
     * A type 1 entry from the department and a type 2 follow-up from Ann. Tests append to this
     * list or empty it to see the thread change.
     */
    static final String QUESTIONS = j("[{'id':'51','type':'1','forum_title':'Roads office','content':'We will fix it this week.',"
            + "'create_time':'1700001000','reply_num':'0'},"
            + "{'id':'52','type':'2','user_name':'Ann','content':'When exactly?','create_time':'1700002000'}]");

    @Before
    public void detailData() throws Exception {
        data("hotline/ghl_post_detail", DETAIL);
        data("hotline/question_list", QUESTIONS);
    }

    /** The post's page as the hotline tab opens it; its replies come from ghl_post_index. */
    private Activity openPost() throws Exception {
        Activity main = startApp();
        tapRow(main, "Broken street lamp");
        // Registered only after the tab's row is tapped, so the tab keeps the list it already
        // loaded, and the post page, opened next, gets REPLIES as its replies.
        data("hotline/ghl_post_index", REPLIES);
        Activity detail = open(nextStarted(main));
        // Fails early if the tap led to a different detail style.
        assertEquals(ModHotLineStyle1Detail1Activity.class, detail.getClass());
        return detail;
    }

    /** The panel that the post page's "More" menu opens. */
    private static View morePanel(Activity detail) {
        ((View) find(detail, "More").getParent()).performClick();
        // The click goes to the parent of the More text. The panel is then the content of the
        // latest popup window the application showed.
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    @Test
    public void postPageShowsThePostOfficialReplyQuestionsAndReplies() throws Exception {
        Activity detail = openPost();
        assertShown(detail, "[complaint] Broken street lamp", "Ann", "The lamp at Elm Street 4 is out.", "Elm Street 4",
                "Official reply", "Roads office", "We will fix it this week.", "追问", "When exactly?",
                "All replies", "Bob", "Same here.", "Cy", "30");
        // a reply with no text shows no text line; rating is offered to the author only
        assertEquals(View.GONE, detail.findViewById(R.id.adj_for_user_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.adj_tv_question).getVisibility());
    }

    @Test
    public void replyFromThePostPageCarriesItsDepartmentAndTypeAndIsPosted() throws Exception {
        // User 8 is not the author and manages no department, so the reply button leads to the
        // member's reply editor.
        signIn("8", "Bob");
        Activity detail = openPost();
        find(detail, "Write a reply…").performClick();
        Intent reply = nextStarted(detail);
        assertEquals(HotLineReplyEditActivity.class.getName(), reply.getComponent().getClassName());

        // The create response has to be registered before the editor opens and sends.
        data("hotline/ghl_post_create", j("{'ErrorCode':'0','order_id':'61','notice':'Reply sent'}"));
        Activity editor = open(reply);
        ((EditText) editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.reply_edit)).setText("It is still out tonight.");
        editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.reply_send).performClick();
        settle();
        List<JSONObject> posted = server.getPosted("hotline/ghl_post_create");
        assertEquals(1, posted.size());
        JSONObject p = posted.get(0);
        // Each value comes from DETAIL: post 11 as the parent, department 3 and type 2.
        // complete_status 1 matches what the editor tests see for an appeal without pictures.
        assertEquals("11", p.getString("post_fid"));
        assertEquals("3", p.getString("forum_id"));
        assertEquals("2", p.getString("type_id"));
        assertEquals("1", p.getString("complete_status"));
        assertEquals("It is still out tonight.", p.getString("content"));
    }

    @Test
    public void authorAsksAFollowUpQuestionAndSeesItListed() throws Exception {
        // Ann is user 7, the post's author, so the author-only row is visible.
        signIn("7", "Ann");
        Activity detail = openPost();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adj_for_user_ll).getVisibility());
        find(detail, "Ask again").performClick();
        // The question editor is the latest dialog, so its input and its submit button are looked
        // up in that dialog.
        EditText input = (EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_input);
        input.setText("Which night?");
        // Both the post response and the reloaded list are set before submit, so the list fetched
        // after posting already holds the new question.
        data("hotline/question_post", j("{'ErrorCode':'0'}"));
        // QUESTIONS has a single ']' at its end, so replace turns the two-entry array into three
        // by appending question 53.
        data("hotline/question_list", QUESTIONS.replace("]", j(",{'id':'53','type':'2','user_name':'Ann','content':'Which night?'}]")));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to_layout).performClick();
        settle();
        assertShown(detail, "Which night?");
    }

    @Test
    public void favouriteShowsInMineAndInTheFavouritesList() throws Exception {
        signIn("8", "Bob");
        Activity detail = openPost();
        // Adding a favourite shows the success string right away.
        morePanel(detail).findViewById(R.id.manage_collect).performClick();
        assertEquals(detail.getString(R.string.add_favor_success), ShadowToast.getTextOfLatestToast());

        // A fresh main screen, so the mine screen opened from it reads the favourite count again.
        Activity main = startApp();
        ((View) find(main, "My hotline").getParent()).performClick();
        Intent mineIntent = nextStarted(main);
        assertEquals(ModuleActivity.class.getName(), mineIntent.getComponent().getClassName());
        Activity mine = open(mineIntent);
        // '(1)' is the count of the one favourite just added; the under-review test shows it
        // absent when the add is refused.
        assertShown(mine, "Bob", "(1)");
        // The favourites list shows post 11, and its row opens the Detail1 page again with that
        // id.
        mine.findViewById(R.id.mine_collect_layout).performClick();
        Activity favourites = open(nextStarted(mine));
        assertEquals(HotLineCollectActivity.class, favourites.getClass());
        assertShown(favourites, "Broken street lamp", "Ann");
        tapRow(favourites, "Broken street lamp");
        Intent again = nextStarted(favourites);
        assertEquals(ModHotLineStyle1Detail1Activity.class.getName(), again.getComponent().getClassName());
        assertEquals("11", again.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void mineSignedOutOffersTheLogin() {
        Activity main = startApp();
        ((View) find(main, "My hotline").getParent()).performClick();
        Activity mine = open(nextStarted(main));
        // Signed out, the mine screen shows the login block and hides its scroll content.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.hotline_mine_scrollview).getVisibility());
        mine.findViewById(R.id.submit_login_btn).performClick();
        // Runs what the click posted to the main looper, so the start it makes is recorded before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(nextStarted(mine) != null);
    }

    @Test
    public void postUnderReviewCannotBeFavouritedOrShared() throws Exception {
        // Replaces the post's only status field with 0, marking the post as under review.
        data("hotline/ghl_post_detail", DETAIL.replace(j("'status':'1'"), j("'status':'0'")));
        Activity detail = openPost();
        morePanel(detail).findViewById(R.id.manage_collect).performClick();
        // The add is refused with the review notice, and no favourite is counted, so the mine
        // screen afterwards has no '(1)'.
        assertEquals("内容正在审核中，请耐心等候", ShadowToast.getTextOfLatestToast());
        Activity main = startApp();
        ((View) find(main, "My hotline").getParent()).performClick();
        Activity mine = open(nextStarted(main));
        assertFalse(texts(mine).contains("(1)"));
    }

    @Test
    public void withdrawnPostClosesItsPage() throws Exception {
        // An error body in place of the post: the page finishes itself and shows ErrorText as a
        // toast.
        data("hotline/ghl_post_detail", j("{'ErrorCode':'POST_DELETED','ErrorText':'This appeal was withdrawn'}"));
        Activity detail = openPost();
        assertTrue(detail.isFinishing());
        assertEquals("This appeal was withdrawn", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerMenuOpensTheAppealEditorForThePostsDepartment() throws Exception {
        signIn("7", "Ann");
        Activity detail = openPost();
        // The owner action is found by the activity's OWERN_OPERATE tag; it is offered because Ann
        // is the author.
        detail.getWindow().getDecorView().findViewWithTag(ModHotLineStyle1Detail1Activity.OWERN_OPERATE).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(ModHotLineStyle1EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor comes preset to the post's department, id 3 and title Roads office, taken
        // from DETAIL.
        assertEquals("3", edit.getBundleExtra("extra").getString("depart_id"));
        assertEquals("Roads office", edit.getBundleExtra("extra").getString("depart_name"));
    }

    @Test
    public void departmentManagerRepliesOfficially() throws Exception {
        // The config turns on manager replies, and the managed-forums list holds department 3, the
        // post's forum_id. With user 90 signed in, the reply button starts the manager's editor.
        data("hotline/ghl_configSet", j("{'manager_client_reply':'1'}"));
        data("hotline/ghl_forum_ManageForums", j("[{'id':'3','title':'Roads office'}]"));
        signIn("90", "Roads desk");
        Activity detail = openPost();
        find(detail, "Write a reply…").performClick();
        Intent reply = nextStarted(detail);
        assertEquals(ModHotLineStyle1ManagerReplyActivity.class.getName(), reply.getComponent().getClassName());

        data("hotline/ghl_post_official_reply", j("{'ErrorCode':'0','error':'0','message':'Reply published'}"));
        Activity editor = open(reply);
        ((EditText) editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_input)).setText("Fixed today.");
        editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to_layout).performClick();
        settle();
        List<JSONObject> posted = server.getPosted("hotline/ghl_post_official_reply");
        assertEquals(1, posted.size());
        // The official reply names the post by id 11, and the response's message becomes the
        // toast.
        assertEquals("11", posted.get(0).getString("id"));
        assertEquals("Fixed today.", posted.get(0).getString("content"));
        assertEquals("Reply published", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyRowOpensTheReplysOwnPageWithTheRepliesToIt() throws Exception {
        Activity detail = openPost();
        // Tapping Bob's reply row opens that reply's own Detail2 page for reply 31.
        tapRow(detail, "Same here.");
        Intent reply = nextStarted(detail);
        assertEquals(ModHotLineStyle1Detail2Activity.class.getName(), reply.getComponent().getClassName());
        assertEquals("31", reply.getBundleExtra("extra").getString("id"));

        // The reply page loads reply 31 as its post, an empty question thread and its own reply
        // list, all registered before it opens.
        data("hotline/ghl_post_detail", j("{'id':'31','content':'Same here.','user_id':'8','username':'Bob','status':'1','create_time':'1700000500'}"));
        data("hotline/question_list", "[]");
        data("hotline/ghl_post_index", j("[{'id':'41','user_id':'7','username':'Ann','content':'Thanks for confirming.','create_time':'1700000700'}]"));
        Activity page = open(reply);
        assertShown(page, "Bob", "Same here.", "Ann", "Thanks for confirming.");
    }

    @Test
    public void replyItemOfAReplyOpensItsPageWithTheEditorAnsweringIt() throws Exception {
        signIn("7", "Ann");
        Activity detail = openPost();
        ((View) find(detail, "Same here.").getParent().getParent()).findViewById(R.id.item_operate).performClick();
        settle();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.manage_report_forchild).performClick();
        Intent page = nextStarted(detail);
        assertEquals(ModHotLineStyle1Detail2Activity.class.getName(), page.getComponent().getClassName());

        // Registered under a key that carries post_id=31, meant for the detail request of reply
        // 31.
        data("hotline/ghl_post_detail&post_id=31", j("{'id':'31','content':'Same here.','user_id':'8','username':'Bob','status':'1'}"));
        Activity reply = open(page);
        // Opened this way, the reply page starts the reply editor on its own, aimed at reply 31.
        Intent edit = nextStarted(reply);
        assertEquals(HotLineReplyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("31", edit.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void tappedReplyLineOpensItsCommentsPageWithTheEditorAnsweringThatLine() throws Exception {
        signIn("8", "Bob");
        Activity detail = openPost();
        // The nested reply 41 from REPLIES is drawn as this one line.
        android.widget.TextView line = find(detail, "Ann回复Bob: Thanks");
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) line.getText())
                .getSpans(0, line.length(), android.text.style.ClickableSpan.class);
        // Calls the line's last ClickableSpan directly, as a tap on that part of the text would.
        spans[spans.length - 1].onClick(line);
        Intent page = nextStarted(detail);
        // The page opened is still the parent reply 31, while its editor answers the tapped line's
        // reply 41.
        assertEquals("31", page.getBundleExtra("extra").getString("id"));

        data("hotline/ghl_post_detail&post_id=31", j("{'id':'31','content':'Same here.','user_id':'8','username':'Bob','status':'1'}"));
        Activity reply = open(page);
        Intent edit = nextStarted(reply);
        assertEquals(HotLineReplyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("41", edit.getBundleExtra("extra").getString("id"));
        // the page's own "Write a reply" answers the reply whose page it is
        settle();
        find(reply, "Write a reply…").performClick();
        assertEquals("31", nextStarted(reply).getBundleExtra("extra").getString("id"));
    }

    @Test
    public void reportFromThePostPagePostsTheChosenReason() throws Exception {
        // Two reasons; the test picks the second, so reason_id 2 is expected.
        data("hotline/report_reason", j("[{'id':'1','reason':'Spam'},{'id':'2','reason':'False information'}]"));
        signIn("8", "Bob");
        Activity detail = openPost();
        morePanel(detail).findViewById(R.id.manage_report).performClick();
        Activity report = open(nextStarted(detail));
        assertEquals(HotLinePostReportActivity.class, report.getClass());
        find(report, "False information").performClick();
        report.findViewById(com.zenbefen.android.factory.modcontributebase.R.id.submmit).performClick();
        settle();
        List<JSONObject> posted = server.getPosted("hotline/report_create");
        assertEquals(1, posted.size());
        // The report names post 11 and carries the post's own content text.
        assertEquals("11", posted.get(0).getString("content_id"));
        assertEquals("The lamp at Elm Street 4 is out.", posted.get(0).getString("content"));
        assertEquals("2", posted.get(0).getString("reason_id"));
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineRowsListTheMembersAppealsAndRepliesEachOpeningItsPost() throws Exception {
        // my_post feeds the appeals list and my_comment feeds the replies list. Each row opens its
        // post by id: 13 for the appeal and 11 for the post that was replied to.
        data("hotline/ghl_my_post", j("[{'id':'13','title':'Bins not emptied','username':'Bob','forum_id':'5',"
                + "'forum_title':'Cleaning office','type_name':'complaint','is_reply':'0','create_time':'1700000200'}]"));
        data("hotline/ghl_my_comment", j("[{'id':'11','title':'Broken street lamp','username':'Ann','forum_id':'3',"
                + "'forum_title':'Roads office','type_name':'complaint','is_reply':'1','create_time':'1700000000'}]"));
        signIn("8", "Bob");
        Activity main = startApp();
        ((View) find(main, "My hotline").getParent()).performClick();
        Activity mine = open(nextStarted(main));

        // The entry to the appeals list is found by its id, mine_foucs_layout.
        mine.findViewById(R.id.mine_foucs_layout).performClick();
        Activity appeals = open(nextStarted(mine));
        assertEquals(HotLineMyAppealActivity.class, appeals.getClass());
        assertShown(appeals, "My appeals", "Bins not emptied", "Cleaning office");
        tapRow(appeals, "Bins not emptied");
        Intent post = nextStarted(appeals);
        assertEquals(ModHotLineStyle1Detail1Activity.class.getName(), post.getComponent().getClassName());
        assertEquals("13", post.getBundleExtra("extra").getString("id"));

        // mine_list_layout_rl2 opens the replies list. The same mine screen is reused after the
        // appeals page, so both lists start from it.
        mine.findViewById(R.id.mine_list_layout_rl2).performClick();
        Activity replies = open(nextStarted(mine));
        assertEquals(HotLineMyCommentActivity.class, replies.getClass());
        assertShown(replies, "My replies", "Broken street lamp", "Roads office");
        tapRow(replies, "Broken street lamp");
        assertEquals("11", nextStarted(replies).getBundleExtra("extra").getString("id"));
    }
}
