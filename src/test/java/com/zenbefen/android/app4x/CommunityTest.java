/*
 * Drives the app's community screens under Robolectric, from the welcome screen onward. Each test
 * stages JSON replies for community endpoints through data. It then opens a screen from the
 * services grid or through Go2Util, reads the visible texts, and clicks rows to check which
 * activity the next Intent names and what its "extra" bundle carries. start and open share the
 * main field: start launches the screen the welcome activity starts and keeps it, and open routes
 * a Go2Util target through it. Login is faked by writing the static Variable user fields, which
 * logOut clears after every test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenbefen.android.factory.CommunityNoticeDetailActivity;
import com.zenbefen.android.factory.CommunityNoticeListActivity;
import com.zenbefen.android.factory.EventSignUpActivity;
import com.zenbefen.android.factory.ModCommunityStyle1Detail1Activity;
import com.zenbefen.android.factory.ModCommunityStyle1ForumDetail1Activity;
import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.ModCommunityStyle1LifeActivity;
import com.zenbefen.android.factory.ModCommunityStyle1UserHomeActivity;
import com.zenbefen.android.factory.ModEventStyle1Detail1Activity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The community (forum) screens: the home with its board grid and posts, the "mine" page, a
 * board's notice page with follow.
 */
public class CommunityTest extends AppTestBase {

    /**
     * Boards 1 and 2 have fid "3" and board 4 has fid "0", which the column test treats as a
     * column. Board 2 sets is_open_outlink "1" with an outlink, so its row should open WebActivity
     * with that URL. Board 1's all_post_num 12 is expected on screen as "12个话题".
     */
    static final String BOARDS = "[{\"id\":\"1\",\"fid\":\"3\",\"title\":\"Town square\",\"all_post_num\":\"12\","
            + "\"indexpic\":{\"url\":\"http://img.example/b1.jpg\"}},"
            + "{\"id\":\"2\",\"fid\":\"3\",\"title\":\"Markets\",\"all_post_num\":\"4\",\"is_open_outlink\":\"1\",\"outlink\":\"http://market.example/\"},"
            + "{\"id\":\"4\",\"fid\":\"0\",\"title\":\"Villages\",\"all_post_num\":\"7\"}]";

    // a post without css id (a text row), a picture post, an activity and an activity with
    // cover, and a post that links out
    static final String POSTS = "[{\"id\":\"31\",\"css_id\":\"\",\"username\":\"Ann\",\"title\":\"Road works on Main St\","
            + "\"create_time\":\"1600000000\",\"forum_title\":\"Town square\",\"click_num\":\"5\",\"comment_num\":\"\"},"
            + "{\"id\":\"32\",\"css_id\":\"2\",\"username\":\"Bob\",\"title\":\"New market stalls\","
            + "\"index_pic\":\"http://img.example/a.jpg\",\"pics_num\":\"3\",\"is_hot\":\"1\",\"forum_title\":\"Markets\"},"
            + "{\"id\":\"33\",\"css_id\":\"3\",\"is_activity\":\"1\",\"username\":\"Cy\",\"title\":\"Spring walk\","
            + "\"act_address\":\"Old bridge\",\"charge_type\":\"1\",\"enroll_num\":\"\",\"time_status\":\"1\",\"time_status_text\":\"Open\"},"
            + "{\"id\":\"34\",\"css_id\":\"4\",\"username\":\"Di\",\"title\":\"Harvest fair\",\"enroll_num\":\"20\","
            + "\"time_status\":\"2\",\"time_status_text\":\"Closed\"},"
            + "{\"id\":\"35\",\"css_id\":\"0\",\"username\":\"Ed\",\"title\":\"Bus timetable\",\"outlink\":\"http://bus.example/t\"}]";

    /**
     * Set by every start call, so each test gets a fresh main screen; open uses it as the source
     * activity whose next started Intent is the target screen.
     */
    private Activity main;

    @After
    public void logOut() {
        // The Variable fields are static, so a token set by the mine or notice tests would
        // otherwise leave later tests logged in.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
    }

    /**
     * setup drives the welcome activity through create, start and resume; the Intent it then
     * starts is launched as the main screen and stored in main.
     */
    private Activity start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        main = launch(nextStarted(welcome));
        return main;
    }

    /** A screen of the module opened from the main screen through Go2Util, as the app links it. */
    private Activity open(String target) {
        // start() runs first, so every open begins from a newly built welcome and main screen; the
        // target screen is whatever main started last.
        Go2Util.goTo(start(), target, "", null, null);
        return launch(nextStarted(main));
    }

    private static View find(Activity activity, String text) {
        // Searches the whole window tree from the decor view; callers usually click the match's
        // parent so the click reaches the row or cell rather than the bare text view.
        return MixListTest.find(activity.getWindow().getDecorView(), text);
    }

    /**
     * A substring test, unlike containsAll's exact match, for texts shown inside longer strings;
     * an empty list gives false.
     */
    private static boolean shows(List<String> shown, String part) {
        for (String s : shown) {
            if (s.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void homeFromTheServicesGridShowsBoardsAndEveryKindOfPost() throws Exception {
        // Two app groups; the community module, labelled "Forum", is in the second group, so the
        // grid has to render past the first group before it can be clicked.
        data("apps/app_list", "{\"list\":[{\"name\":\"Quick\",\"modules\":[{\"module_id\":\"search\",\"name\":\"Find\"}]},"
                + "{\"name\":\"Neighbourhood\",\"modules\":[{\"module_id\":\"community\",\"name\":\"Forum\"}]}]}");
        data("community/bbs_forum_index", BOARDS);
        data("community/bbs_post_index", POSTS);
        start();
        // The services tab is opened and the looper idled so the app grid is laid out before
        // "Forum" is searched for.
        find(main, "Services").performClick();
        idle();
        ((View) find(main, "Forum").getParent()).performClick();
        Intent intent = nextStarted(main);
        assertEquals(ModCommunityStyle1LifeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = launch(intent);

        // Post 31 has an empty comment_num and no css_id, post 33 an empty enroll_num expected as
        // "0人参与", post 34 enroll_num 20 as "20人参与".
        List<String> shown = texts(home);
        // three boards fill the grid's fourth cell with "more"
        assertTrue(shown.toString(), shown.containsAll(List.of("Town square", "12个话题", "Markets", "Villages", "更多")));
        // the text row (no css id: counts default to 0), picture row, activity rows
        assertTrue(shown.toString(), shown.containsAll(List.of("Ann", "Road works on Main St", "5", "Bob",
                "New market stalls", "3", "Old bridge", "0人参与", "Open", "Harvest fair", "20人参与", "Closed", "Bus timetable")));
        // Post 33 has charge_type "1"; its title and the free label are matched as parts of longer
        // texts.
        assertTrue(shown.toString(), shows(shown, "Spring walk") && shows(shown, "免费"));

        // a post with an outlink opens the link
        ((View) find(home, "Bus timetable").getParent()).performClick();
        // Post 35 has css_id "0" and an outlink; clicking its row starts WebActivity with the
        // outlink as "url" in the extra bundle.
        Intent web = nextStarted(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://bus.example/t", web.getBundleExtra("extra").getString("url"));
    }

    @Test
    public void columnBoardOpensTheForumListInPlaceAndBoardLinksOpen() throws Exception {
        data("community/bbs_forum_index", BOARDS);
        // An empty post list leaves only the boards on the home.
        data("community/bbs_post_index", "[]");
        Activity home = open(Go2Util.join("community", "", null));

        // a board with fid 0 is a column: its boards are listed in place of the home list
        ((View) find(home, "Villages").getParent()).performClick();
        idle();
        // column_id is a static field of the forum fragment; "4" is the id of the fid-"0" board
        // that was clicked.
        assertEquals("4", ModCommunityStyle1ForumFragment.column_id);
        List<String> shown = texts(home);
        // Each board shows its all_post_num with the suffix: 12, 4 and 7 topics for boards 1, 2
        // and 4.
        assertTrue(shown.toString(), shown.containsAll(List.of("Town square", "12个话题", "Markets", "4个话题", "7个话题")));
        // The in-place board list has no "more" cell, unlike the home grid, which holds three
        // boards plus "more".
        assertFalse(shown.toString(), shown.contains("更多"));

        // a board that opens its link
        View row = (View) find(home, "Markets").getParent().getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent web = nextStarted(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://market.example/", web.getBundleExtra("extra").getString("url"));
    }

    @Test
    public void minePageAsksForLoginThenListsTheUsersPosts() throws Exception {
        data("community/bbs_post_index", POSTS);
        Activity mine = open(Go2Util.join("community", "ModCommunityStyle1Mine", null));
        // Not logged in, the mine page shows none of the staged posts.
        assertFalse(texts(mine).toString(), texts(mine).contains("Road works on Main St"));

        // These statics stand for a logged-in user; the second open builds fresh screens that read
        // them.
        Variable.SETTING_USER_TOKEN = "t1";
        Variable.SETTING_USER_ID = "8";
        Variable.SETTING_USER_NAME = "Neighbour";
        mine = open(Go2Util.join("community", "ModCommunityStyle1Mine", null));
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.containsAll(List.of("Neighbour", "我的帖子", "Road works on Main St", "New market stalls")));
    }

    /**
     * %s fills is_my_care: "0" means not followed and "1" followed. cares_num is empty, so the
     * follower count should show 0. The two managers carry user ids 71 and 72.
     */
    private static final String FORUM = "{\"id\":\"3\",\"title\":\"Riverside\",\"brief\":\"News from the river bank\","
            + "\"cares_num\":\"\",\"all_post_num\":\"9\",\"is_my_care\":\"%s\","
            + "\"managerinfo\":[{\"user_id\":\"71\",\"user_name\":\"Mia\"},{\"user_id\":\"72\",\"user_name\":\"Noa\"}]}";

    @Test
    public void noticePageShowsBoardNoticesManagersAndFollowsTheBoard() throws Exception {
        data("community/bbs_forum_detail", String.format(FORUM, "0"));
        data("community/bbs_announcement_show", "[{\"id\":\"51\",\"title\":\"Bridge closed\"},{\"id\":\"52\",\"title\":\"Clean-up day\"}]");
        // The "care" text of these replies is what the follow and unfollow clicks show as toasts.
        data("community/bbs_care_care", "{\"care\":\"Followed\"}");
        data("community/bbs_care_deleteCare", "{\"care\":\"Unfollowed\"}");
        Activity page = open(Go2Util.join("community", "CommunityNoticeList", Map.of("forum_id", "3")));
        assertEquals(CommunityNoticeListActivity.class, page.getClass());
        List<String> shown = texts(page);
        // an empty follower count shows 0
        assertTrue(shown.toString(), shown.containsAll(List.of("Riverside", "0", "9", "News from the river bank", "Mia", "Noa")));
        assertTrue(shown.toString(), shows(shown, "Bridge closed") && shows(shown, "Clean-up day"));

        // following needs a login: a prompt, then the login screen; nothing is followed
        View follow = page.findViewById(R.id.module_title_content_right_img);
        follow.performClick();
        // Advancing the main looper by 600 ms runs work the click posted with a delay, so both the
        // prompt and the login screen's Intent exist before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertNotNull(nextStarted(page));

        // logged in: follow, then the header is read again (now followed) and the button unfollows
        Variable.SETTING_USER_TOKEN = "t1";
        data("community/bbs_forum_detail", String.format(FORUM, "1"));
        follow.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Followed"));
        follow.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Unfollowed"));
    }

    @Test
    public void noticePageWithoutNoticesHidesTheNoticeArea() throws Exception {
        data("community/bbs_forum_detail", String.format(FORUM, "0"));
        data("community/bbs_announcement_show", "[]");
        Activity page = open(Go2Util.join("community", "CommunityNoticeList", Map.of("forum_id", "3")));
        // With no announcements the notice area is hidden while the board header still loads.
        assertEquals(View.GONE, page.findViewById(R.id.notice_ll).getVisibility());
        assertTrue(texts(page).contains("Riverside"));
    }

    @Test
    public void boardOfTheGridOpensItsPage() throws Exception {
        data("community/bbs_forum_index", BOARDS);
        data("community/bbs_post_index", "[]");
        // The detail reply is the same whatever id is asked for, so the board page shows
        // "Riverside" although board 1 is "Town square".
        data("community/bbs_forum_detail", String.format(FORUM, "0"));
        data("community/bbs_announcement_show", "[{\"id\":\"51\",\"title\":\"Bridge closed\"}]");
        Activity home = open(Go2Util.join("community", "", null));
        ((View) find(home, "Town square").getParent()).performClick();
        // The grid cell's click starts the board page with the board's own id, "1", in the extra
        // bundle.
        Intent intent = nextStarted(home);
        assertEquals(ModCommunityStyle1ForumDetail1Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getBundleExtra("extra").getString("id"));
        Activity board = launch(intent);
        List<String> shown = texts(board);
        assertTrue(shown.toString(), shown.containsAll(List.of("Riverside", "9", "News from the river bank", "Mia", "Noa")));
        assertTrue(shown.toString(), shows(shown, "Bridge closed"));
    }

    @Test
    public void noticeOfTheBoardPageOpensTheNotice() throws Exception {
        data("community/bbs_forum_detail", String.format(FORUM, "0"));
        data("community/bbs_announcement_show", "[{\"id\":\"51\",\"title\":\"Bridge closed\"}]");
        data("community/bbs_announcement_detail", "[{\"id\":\"51\",\"title\":\"Bridge closed\","
                + "\"content\":\"The old bridge is closed until Friday.\"}]");
        Activity board = open(Go2Util.join("community", "ModCommunityStyle1ForumDetail1", Map.of("id", "3")));
        ((View) board.findViewById(R.id.notice_title_tv).getParent()).performClick();
        Intent intent = nextStarted(board);
        assertEquals(CommunityNoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getBundleExtra("extra").getString("forum_id"));
        Activity notice = launch(intent);
        assertTrue(texts(notice).toString(), texts(notice).containsAll(List.of("Bridge closed", "The old bridge is closed until Friday.")));
    }

    @Test
    public void managerOfTheBoardOpensTheMembersHomePage() throws Exception {
        data("community/bbs_forum_detail", String.format(FORUM, "0"));
        data("community/bbs_announcement_show", "[]");
        data("community/bbs_otherhome_index", "[{\"id\":\"41\",\"css_id\":\"\",\"username\":\"Mia\",\"title\":\"Lost cat\"},"
                + "{\"id\":\"42\",\"css_id\":\"\",\"username\":\"Mia\",\"title\":\"Found cat\"}]");
        Activity board = open(Go2Util.join("community", "ModCommunityStyle1ForumDetail1", Map.of("id", "3")));
        ((View) find(board, "Mia").getParent()).findViewById(R.id.gridview_item_civ).performClick();
        Intent intent = nextStarted(board);
        assertEquals(ModCommunityStyle1UserHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("71", intent.getBundleExtra("extra").getString("user_id"));
        Activity member = launch(intent);
        List<String> shown = texts(member);
        assertTrue(shown.toString(), shown.containsAll(List.of("Mia", "Lost cat", "Found cat")));
    }

    @Test
    public void postRowOpensThePost() throws Exception {
        // No boards, so the post rows are the only content of the home list.
        data("community/bbs_forum_index", "[]");
        data("community/bbs_post_index", POSTS);
        data("community/bbs_post_detail", "{\"id\":\"31\",\"title\":\"Road works on Main St\",\"username\":\"Ann\","
                + "\"content\":\"Main St is closed between the bridge and the school.\"}");
        Activity home = open(Go2Util.join("community", "", null));
        ((View) find(home, "Road works on Main St").getParent()).performClick();
        Intent intent = nextStarted(home);
        assertEquals(ModCommunityStyle1Detail1Activity.class.getName(), intent.getComponent().getClassName());
        // The post row passes its id "31" in the extra bundle; the detail page shows the staged
        // bbs_post_detail reply.
        assertEquals("31", intent.getBundleExtra("extra").getString("id"));
        Activity post = launch(intent);
        assertTrue(texts(post).toString(), texts(post).containsAll(List.of("Road works on Main St", "Ann",
                "Main St is closed between the bridge and the school.")));
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void activityRowOpensTheActivityPageWhoseSignUpLoadsItsRules() throws Exception {
        data("community/bbs_forum_index", "[]");
        data("community/bbs_post_index", POSTS);
        data("community/bbs_post_detail", "{\"id\":\"33\",\"title\":\"Spring walk\",\"content\":\"Ten km along the river\","
                + "\"act_address\":\"Old bridge\",\"charge_type\":\"1\"}");
        // EventTest.RULES supplies the enroll rules the sign-up form is built from; "Name" and
        // "Mobile" are expected among its fields.
        data("community/bbs_get_enroll_rules", EventTest.RULES);
        Activity home = open(Go2Util.join("community", "", null));
        tapText(home.getWindow().getDecorView(), "Spring walk");
        Intent intent = nextStarted(home);
        assertEquals(ModEventStyle1Detail1Activity.class.getName(), intent.getComponent().getClassName());
        Activity page = launch(intent);
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("Spring walk", "Ten km along the river", "Old bridge")));
        // The sign-up button's id belongs to the modeventstyle1 R class, not this module's.
        page.findViewById(com.zenbefen.android.factory.modeventstyle1.R.id.event_detail_signup).performClick();
        Intent signUp = nextStarted(page);
        assertEquals(EventSignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // The sign-up screen receives the activity's id, 33, from the post it was opened through.
        assertEquals("33", signUp.getBundleExtra("extra").getString("id"));
        assertTrue(texts(launch(signUp)).containsAll(List.of("Name", "Mobile")));
    }
}
