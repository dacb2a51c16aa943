/*
 * Robolectric tests of the contribute module's screens. Each test queues JSON answers with
 * data(...), opens screens through Go2Util the way the app's start screen would, and checks
 * visible texts, started intents, toasts and the bodies kept by server.getPosted. Static sign-in
 * state and the picked-photo list Bimp.drr are set per test and reset in logOut, so no test sees
 * another's user or photos. The helpers home and detail build the two screens most tests use, and
 * find and publishButton walk the view tree depth first.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.LoginStyle1Activity;
import com.zenbefen.android.factory.ModContribute6ReportActivity;
import com.zenbefen.android.factory.ModContributeBaseDetailActivity;
import com.zenbefen.android.factory.ModContributeStyle6DetailActivity;
import com.zenbefen.android.factory.ModContributeStyle6EditActivity;
import com.zenbefen.android.factory.ModContributeStyle6MineActivity;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Contribute6 (sign "contribute", opened from the apps grid): list, detail, publish, report, search. */
public class ContributeTest extends AppTestBase {

    /**
     * member_id "m5" and user_id "u5" decide, in different tests, whether the signed-in user owns
     * this item; support_num "2" yields "2 likes", and host, dir, filepath and filename build the
     * shared picture address.
     */
    private static final String FIRST = "{\"id\":\"21\",\"title\":\"Broken streetlight on Elm Road\",\"brief\":\"Out for a week\","
            + "\"text\":\"The streetlight by number 12 has been out for a week.\",\"nick_name\":\"Eve\",\"user_id\":\"u5\",\"member_id\":\"m5\",\"status\":1,\"status_text\":\"Accepted\","
            + "\"user_name\":\"eve\",\"name\":\"Roads\",\"update_time\":\"1600000000\",\"comm_num\":\"3\",\"support_num\":\"2\","
            + "\"is_support\":\"0\",\"opinion\":\"Please fix it soon\",\"addr\":\"Elm Road\",\"audit\":\"2\","
            + "\"pics\":[{\"host\":\"http://img.app4x.example/\",\"dir\":\"c/\",\"filepath\":\"\",\"filename\":\"1.jpg\"}],"
            + "\"pic\":[{\"host\":\"http://img.app4x.example/\",\"dir\":\"c/\",\"filepath\":\"\",\"filename\":\"1.jpg\","
            + "\"imgwidth\":\"1200\",\"imgheight\":\"900\"}]}";
    /** Anonymous, with empty counts (shown as none). */
    private static final String SECOND = "{\"id\":\"22\",\"title\":\"Market day moved to Friday\",\"nick_name\":\"\",\"user_name\":\"frank\",\"member_id\":\"m6\",\"status\":0,\"status_text\":\"Sent\","
            + "\"name\":\"Life\",\"update_time\":\"1600086400\",\"comm_num\":\"\",\"support_num\":\"\",\"is_support\":\"0\",\"ifAnonymous\":\"1\"}";
    /**
     * FIRST comes first, so findViewById on a row view returns the views of FIRST's row.
     */
    private static final String LIST = "[" + FIRST + "," + SECOND + "]";
    /**
     * The second comment's pubTime is empty, so the count of 2 also checks that a blank timestamp
     * does not drop a row.
     */
    private static final String COMMENTS = "[{\"id\":\"1\",\"nickName\":\"Cy\",\"content\":\"Same on my street\",\"pubTime\":\"1600000500\"},"
            + "{\"id\":\"2\",\"nickName\":\"Di\",\"content\":\"Reported it too\",\"pubTime\":\"\"}]";
    /**
     * Ids matter to the report tests: choosing "False information" must post reason_id "2", and
     * "Offensive" must post "3".
     */
    private static final String REASONS = "[{\"id\":\"1\",\"reason\":\"Spam\"},{\"id\":\"2\",\"reason\":\"False information\"},"
            + "{\"id\":\"3\",\"reason\":\"Offensive\"}]";

    @After
    public void logOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        MemberManager.onUserInfoClear();
        // Bimp.drr is a static list; clearing it keeps the photo added in the publish test from
        // being posted again by a later test.
        Bimp.drr.clear();
    }

    /** What Go2Util starts for target (a module, or module/Stem?params) from the app's start. */
    private Intent open(String target, Bundle bundle) {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Takes any intent the start screen started by itself, so the next nextStarted returns
        // only the one Go2Util starts.
        nextStarted(welcome);
        Go2Util.goTo(welcome, target, "", "", bundle);
        Intent intent = nextStarted(welcome);
        // The target doubles as the failure message, naming the route that started nothing.
        assertNotNull(target, intent);
        return intent;
    }

    /** The module from the apps grid (Go2Util.join(module_id, "", null)), its list loaded. */
    private Activity home() throws Exception {
        // Two column tabs, All and Roads, with LIST as the rows for the list request.
        data("contribute/contribute_column", "[{\"id\":\"0\",\"name\":\"All\"},{\"id\":\"5\",\"name\":\"Roads\"}]");
        data("contribute/contribute_show", LIST);
        Activity home = launch(open(Go2Util.join("contribute", "", null), null));
        // The list loads after launch, so the looper is advanced before the caller reads rows.
        settle();
        return home;
    }

    private Activity detail() throws Exception {
        data("contribute/contribute_detail", "[" + FIRST + "]");
        data("comment/comment_url", COMMENTS);
        Map<String, String> id = new HashMap<>();
        id.put("id", "21");
        // The id map goes into the route built by Go2Util.join and reaches the detail screen as
        // its "id" extra.
        return launch(open(Go2Util.join("contribute", "ModContributeStyle6Detail", id), null));
    }

    private void settle() {
        // Two rounds of 300 ms plus idle also let work posted by the first round's tasks run.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            idle();
        }
    }

    /** Taps closer together than the minimum click interval count as one. */
    private static void afterATap() {
        // Moves the main-looper clock 2 s forward, well past that interval, so the next
        // performClick is not dropped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void homeShowsTheTabbedListWithItsRows() throws Exception {
        // Matches FIRST's member_id, so only FIRST counts as the user's own contribution and shows
        // its status text.
        Variable.SETTING_USER_ID = "m5";
        Activity home = home();
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Contribute") && shown.contains("Mine"));
        assertTrue(shown.toString(), shown.contains("Broken streetlight on Elm Road") && shown.contains("Eve"));
        assertTrue(shown.toString(), shown.contains("Please fix it soon") && shown.contains("Roads"));
        assertTrue(shown.toString(), shown.contains("Market day moved to Friday") && shown.contains("Anonymous"));
        assertFalse(shown.toString(), shown.contains("frank"));
        // The review status shows on the signed-in user's own contributions only.
        assertTrue(shown.toString(), shown.contains("Accepted"));
        assertFalse(shown.toString(), shown.contains("Sent"));
        // Praise count "2" on the first row; the second row's empty counts show nothing.
        assertEquals("2", ((TextView) home.findViewById(R.id.contribute6_il_tv_praise_num)).getText().toString());
    }

    @Test
    public void rowOpensTheDetailOfItsContribution() throws Exception {
        Activity home = home();
        ((View) find(home.getWindow().getDecorView(), "Market day moved to Friday").getParent()).performClick();
        Intent detail = nextStarted(home);
        assertEquals(ModContributeStyle6DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Detail routes carry their parameters in the "extra" bundle, together with the module
        // sign.
        assertEquals("22", detail.getBundleExtra("extra").getString("id"));
        assertEquals("contribute", detail.getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void praiseInTheListIsSentWhenLoggedIn() throws Exception {
        data("contribute/contribute_support", "[\"liked\"]");
        Activity home = home();
        home.findViewById(R.id.contribute6_il_iv_praise).performClick();
        idle();
        // With no token the tap must not send the like, so "Liked" is not the latest toast.
        assertFalse("Liked".equals(ShadowToast.getTextOfLatestToast()));

        Variable.SETTING_USER_TOKEN = "token-1";
        // Without the clock step the second tap would fall inside the click interval and be
        // ignored.
        afterATap();
        home.findViewById(R.id.contribute6_il_iv_praise).performClick();
        idle();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsTheContributionItsCommentsAndTakesALikeAfterSigningIn() throws Exception {
        data("contribute/contribute_support", "[\"liked\"]");
        // One member record answers both the login and the member-info requests, so the sign-in
        // ends with token "tok-7".
        String ann = "[{\"member_id\":\"7\",\"access_token\":\"tok-7\",\"nick_name\":\"Ann\"}]";
        data("userInfo/m_login", ann);
        data("userInfo/m_member", ann);
        Activity detail = detail();
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("The streetlight by number 12 has been out for a week."));
        assertTrue(shown.toString(), shown.contains("Eve") && shown.contains("Roads") && shown.contains("Elm Road"));
        assertTrue(shown.toString(), shown.contains("2 likes"));
        RecyclerViewLayout comments = detail.findViewById(R.id.listView);
        assertEquals(2, comments.getAdapter().getAdapterItemCount());

        // Praising while signed out opens the login screen; after signing in the pending like is
        // sent and the count goes from "2 likes" to "3 likes".
        detail.findViewById(R.id.contribute6_dhl_iv_praise).performClick();
        Intent login = nextStarted(detail);
        assertEquals(LoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        Activity signIn = launch(login);
        ((EditText) signIn.findViewById(R.id.user_name_et)).setText("ann");
        ((EditText) signIn.findViewById(R.id.user_password_et)).setText("secret");
        signIn.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals("3 likes", ((TextView) detail.findViewById(R.id.contribute6_dhl_tv_praise_num)).getText().toString());
    }

    @Test
    public void pullingUpOnTheDetailAddsTheNextCommentsNotTheFirstAgain() throws Exception {
        StringBuilder many = new StringBuilder("[");
        // More comments than Variable.DEFAULT_COUNT, so more than one page of them exists.
        for (int i = 1; i <= Variable.DEFAULT_COUNT + 5; i++) {
            many.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"nickName\":\"Cy\",\"content\":\"Comment ").append(i).append("\"}");
        }
        Activity detail = detail();
        // Queued after detail(), so the first load still used COMMENTS and only the refresh and
        // the next page read this longer list.
        data("comment/comment_url", many + "]");
        RecyclerViewLayout comments = detail.findViewById(R.id.listView);
        ((ModContributeStyle6DetailActivity) detail).onLoadMore(comments, true);
        idle();
        ((ModContributeStyle6DetailActivity) detail).onLoadMore(comments, false);
        idle();
        // The adapter's private "items" list is read by reflection to see exactly what was
        // appended.
        List<CommentBean> shown = ReflectionHelpers.getField(comments.getAdapter(), "items");
        // Six rows in order, with "Comment 3" and "Comment 4" at indexes 2 and 3, show the second
        // load continued the list rather than repeating its start.
        assertEquals(6, shown.size());
        assertEquals("Comment 3", shown.get(2).getContent());
        assertEquals("Comment 4", shown.get(3).getContent());
    }

    @Test
    public void protocolOfAnEmptyAnswerIsNone() {
        // The protocol text is the first element's content_read; an empty array gives null.
        assertEquals("Be kind", ContributeJsonUtil.getProtocolContent("[{\"content_read\":\"Be kind\"}]"));
        assertNull(ContributeJsonUtil.getProtocolContent("[]"));
    }

    @Test
    public void detailOfAMissingContributionCloses() throws Exception {
        // An empty detail answer must close the screen while it is being launched.
        data("contribute/contribute_detail", "[]");
        Map<String, String> id = new HashMap<>();
        id.put("id", "99");
        Activity detail = launch(open(Go2Util.join("contribute", "ModContributeStyle6Detail", id), null));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void authorDeletesFromTheSharePanel() throws Exception {
        data("contribute/contribute_delete", "{\"result\":\"success\"}");
        // Matches FIRST's user_id, which makes the signed-in user its author.
        Variable.SETTING_USER_ID = "u5";
        Activity detail = detail();
        detail.findViewById(R.id.contribute6_dbl_iv_more).performClick();
        // The shipped share style (6) offers the author Delete.
        Activity sheet = launch(nextStarted(detail));
        tapText(sheet.getWindow().getDecorView(), "Delete");
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reportFromTheSharePanelOpensTheStyle6FormWhichPosts() throws Exception {
        data("contribute/report_reason", REASONS);
        Activity detail = detail();
        detail.findViewById(R.id.contribute6_dbl_iv_more).performClick();
        // Another member's contribution: the shipped share style (6) offers Report, not Delete.
        Activity sheet = launch(nextStarted(detail));
        assertFalse(texts(sheet).contains("Delete"));
        tapText(sheet.getWindow().getDecorView(), "Report");
        Intent form = nextStarted(detail);
        assertEquals(ModContribute6ReportActivity.class.getName(), form.getComponent().getClassName());

        // Signed in only now, so the report form opens with a token.
        Variable.SETTING_USER_TOKEN = "token-1";
        Activity report = launch(form);
        View submit = report.findViewById(R.id.submmit);
        submit.performClick();
        idle();
        assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast());
        // A submit with no reason chosen shows a toast and posts nothing.
        assertTrue(server.getPosted("contribute/report_create").isEmpty());

        // The reason labels start with a space, so the exact text needs it to match.
        find(report.getWindow().getDecorView(), " False information").performClick();
        ((EditText) report.findViewById(R.id.reason)).setText("The light works");
        // The clock step keeps the second submit from counting as a double tap of the first.
        afterATap();
        submit.performClick();
        idle();
        List<JSONObject> posted = server.getPosted("contribute/report_create");
        assertEquals(1, posted.size());
        // content_id, content_title, content and userid come from FIRST's id, title, brief and
        // user_id; reason_id "2" is the chosen reason.
        assertEquals("21", posted.get(0).getString("content_id"));
        assertEquals("Broken streetlight on Elm Road", posted.get(0).getString("content_title"));
        assertEquals("Out for a week", posted.get(0).getString("content"));
        assertEquals("u5", posted.get(0).getString("userid"));
        assertEquals("2", posted.get(0).getString("reason_id"));
        assertEquals("The light works", posted.get(0).getString("report_content"));
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseReportWithOneReasonHasItChosen() throws Exception {
        // With a single reason, it is chosen without a tap, so submit posts "4" at once.
        data("contribute/report_reason", "[{\"id\":\"4\",\"reason\":\"Spam\"}]");
        Variable.SETTING_USER_TOKEN = "token-1";
        Bundle bundle = new Bundle();
        bundle.putString("id", "22");
        // The base report screen gets the content id from the bundle, not from route parameters.
        Activity report = launch(open(Go2Util.join("contribute", "ModContributeBaseReport", null), bundle));
        report.findViewById(R.id.submmit).performClick();
        idle();
        assertEquals("4", server.getPosted("contribute/report_create").get(0).getString("reason_id"));
    }

    @Test
    public void closingTheHomeDestroysItsFragments() throws Exception {
        Activity home = home();
        home.finish();
        // The Robolectric shadow's private controller is taken so the activity can be driven
        // through pause, stop and destroy after finish.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(home), "controller");
        controller.pause().stop().destroy();
        assertTrue(home.isDestroyed());
    }

    @Test
    public void baseReportPostsAndShowsTheServersRefusal() throws Exception {
        data("contribute/report_reason", REASONS);
        // An answer with ErrorCode and ErrorText counts as a refusal: its ErrorText becomes the
        // toast and the form stays open.
        data("contribute/report_create", "{\"ErrorCode\":\"REPORTED\",\"ErrorText\":\"Already reported\"}");
        Variable.SETTING_USER_TOKEN = "token-1";
        Bundle bundle = new Bundle();
        bundle.putString("id", "22");
        // An empty title makes the post use the content as content_title.
        bundle.putString("content_title", "");
        bundle.putString("content", "Market day moved to Friday");
        Activity report = launch(open(Go2Util.join("contribute", "ModContributeBaseReport", null), bundle));
        find(report.getWindow().getDecorView(), " Offensive").performClick();
        report.findViewById(R.id.submmit).performClick();
        idle();
        List<JSONObject> posted = server.getPosted("contribute/report_create");
        assertEquals(1, posted.size());
        assertEquals("22", posted.get(0).getString("content_id"));
        // No title: the content stands in for it.
        assertEquals("Market day moved to Friday", posted.get(0).getString("content_title"));
        assertEquals("3", posted.get(0).getString("reason_id"));
        assertEquals("Already reported", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }

    @Test
    public void publishFromTheListPostsTextColumnPhotoAndAnonymity() throws Exception {
        // word_num "10" on Roads sets the minimum length; "Too short" has 9 characters and is
        // refused, while "The bus stop sign fell over" has 27.
        data("contribute/contribute_sort", "[{\"id\":\"5\",\"name\":\"Roads\",\"word_num\":\"10\"},{\"id\":\"6\",\"name\":\"Life\"}]");
        data("contribute/contribute", "[{\"id\":\"77\",\"msg\":\"Submitted\"}]");
        Activity home = home();
        // The publish button has no text to search for, so it is found by its layout rule.
        publishButton(home.getWindow().getDecorView()).performClick();
        Intent intent = nextStarted(home);
        assertEquals(ModContributeStyle6EditActivity.class.getName(), intent.getComponent().getClassName());
        Activity edit = launch(intent);
        assertTrue(texts(edit).contains("Roads"));

        File photo = folder.newFile("street.jpg");
        // 512 zero bytes, so the posted photo shows up as "street.jpg (512 bytes)".
        Files.write(photo.toPath(), new byte[512]);
        Bimp.drr.add(photo.getPath()); // as the album screen leaves its choice
        EditText content = edit.findViewById(R.id.contribute6_edit_content);
        View publish = find(edit.getWindow().getDecorView(), "Publish");
        content.setText("Too short");
        publish.performClick();
        idle();
        assertEquals("Please write at least 10 characters", ShadowToast.getTextOfLatestToast());

        content.setText("The bus stop sign fell over");
        // The anonymous toggle makes the post carry ifAnonymous "1".
        edit.findViewById(R.id.contribute6_epl_iv_noname).performClick();
        afterATap();
        publish.performClick();
        idle();
        List<JSONObject> posted = server.getPosted("contribute/contribute");
        assertEquals(1, posted.size());
        assertEquals("The bus stop sign fell over", posted.get(0).getString("content"));
        // Roads, the first column, is chosen without a tap, so its id "5" is posted as sort_id.
        assertEquals("5", posted.get(0).getString("sort_id"));
        assertEquals("1", posted.get(0).getString("ifAnonymous"));
        assertEquals("street.jpg (512 bytes)", posted.get(0).getString("photos[0]"));
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void mineButtonListsTheMembersContributionsEachOpeningItsDetail() throws Exception {
        // The user's own list holds only SECOND, so FIRST must not appear on the Mine screen.
        data("contribute/contribute_show_self", "[" + SECOND + "]");
        // A token is set so the Mine tab can load the user's own list.
        Variable.SETTING_USER_TOKEN = "token-1";
        Activity home = home();
        tapText(home.getWindow().getDecorView(), "Mine");
        Intent intent = nextStarted(home);
        assertEquals(ModContributeStyle6MineActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = launch(intent);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Market day moved to Friday"));
        assertFalse(shown.toString(), shown.contains("Broken streetlight on Elm Road"));

        ((View) find(list.getWindow().getDecorView(), "Market day moved to Friday").getParent()).performClick();
        Intent detail = nextStarted(list);
        assertEquals(ModContributeStyle6DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("22", detail.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void publishWithANameAsksForAPhoneNumber() throws Exception {
        data("contribute/contribute_sort", "[{\"id\":\"6\",\"name\":\"Life\"}]");
        // The intent is built before the module's attrs change; the change lasts only for the
        // launch and finally puts the original attrs back for later tests.
        Intent intent = open(Go2Util.join("contribute", "ModContributeStyle6Edit", null), null);
        // The module asks for a phone number (attrs/isNeedPhoneNum "1").
        Map<String, String> module = ConfigureUtils.getModuleData("contribute");
        String shipped = module.get("attrs");
        module.put("attrs", new JSONObject(shipped).put("isNeedPhoneNum", "1").toString());
        Activity edit;
        try {
            edit = launch(intent);
        } finally {
            module.put("attrs", shipped);
        }
        ((EditText) edit.findViewById(R.id.contribute6_edit_content)).setText("Bin collection missed");
        find(edit.getWindow().getDecorView(), "Publish").performClick();
        idle();
        // With a phone number required, publish opens a dialog and posts nothing.
        assertTrue(server.getPosted("contribute/contribute").isEmpty());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchListsWhatTheServerFinds() throws Exception {
        data("contribute/contribute_show", "[" + FIRST + "]");
        Activity search = launch(open(Go2Util.join("contribute", "ModContributeStyle1Search", null), null));
        // The search screen uses the style1 module's resources, so its ids come from that R class.
        EditText key = search.findViewById(com.zenbefen.android.factory.modcontributestyle1.R.id.contribute2_search_et);
        key.setText("streetlight");
        // Once text is typed, the cancel button reads "Search".
        assertEquals("Search", ((TextView) search.findViewById(com.zenbefen.android.factory.modcontributestyle1.R.id.contribute2_search_cancel)).getText().toString());
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("Broken streetlight on Elm Road"));

        // The second search's empty answer must replace the earlier rows, not add to them.
        data("contribute/contribute_show", "[]");
        key.setText("nothing");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(texts(search).contains("Broken streetlight on Elm Road"));
    }

    @Test
    public void baseDetailLoadsTheContributionAndSharesIt() throws Exception {
        data("contribute/contribute_detail", "[" + FIRST + "]");
        data("comment/comment_url", COMMENTS);
        ModContributeBaseDetailActivity base = launch(open(Go2Util.join("contribute", "ModContributeBaseDetail", null), null));
        // What a subclass sets up before loading.
        base.id = "21";
        base.mListView = new RecyclerViewLayout(base);
        base.mListView.setAdapter(new NewCommentListAdapter(base, DataRequestUtil.getInstance(base), "contribute", Util.getFinalDb()));
        base.getDataFromNet();
        idle();
        assertEquals("Broken streetlight on Elm Road", base.detailBean.getTitle());
        assertEquals(2, base.mListView.getAdapter().getAdapterItemCount());

        base.clickOnShare("");
        Bundle share = nextStarted(base).getBundleExtra("extra");
        assertEquals("Broken streetlight on Elm Road", share.getString("title"));
        assertEquals("http://img.app4x.example/c/1.jpg", share.getString("pic_url"));
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView whose text equals text exactly; contentEquals
        // also matches styled text; returns null when none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The round publish button floating at the bottom centre of the list. */
    private static View publishButton(View v) {
        // getRules is indexed by rule verb, and a non-zero CENTER_HORIZONTAL entry marks a view
        // centred in its RelativeLayout.
        if (v instanceof ImageView && v.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL] != 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = publishButton(g.getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
