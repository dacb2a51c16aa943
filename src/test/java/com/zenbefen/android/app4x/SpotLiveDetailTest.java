/*
 * Exercises the style-7 live detail screens against canned endpoint bodies: each test fills the
 * endpoints with data(...), opens a screen by name with an id bundle, then checks the visible
 * texts. Each test also taps views, lets time pass with later(...), and reads back what was posted
 * through server.getPosted. DETAIL and liveData() are the shared fixture for the v2 screen
 * (live/chat/related), the v1 screen (live/chat/intro) and the list that leads into a live. Some
 * tests write the static Variable fields (balance, danmaku flag), so those values are global
 * across tests.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.ModSpotDefaultLiveDetailActivity;
import com.zenbefen.android.factory.ModUserCenterRechargeDialogActivity;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Live detail screens (v2 with live/chat/related tabs, v1 with live/chat/intro) and their tabs. */
public class SpotLiveDetailTest extends SpotBaseTest {

    /**
     * A running live (time_status 1) with comments on, rewards off and 12345 clicks. It has two
     * streams: the first with a direct url and a video_id, the second with an empty url and only a
     * play_stream hls address. The gift tests switch rewards on by replacing the exact substring
     * "is_reward":"0", so that text must stay as written.
     */
    static final String DETAIL = "{\"id\":\"31\",\"title\":\"City council live\",\"brief\":\"Budget debate\",\"time_status\":1,"
            + "\"is_comment\":\"1\",\"is_reward\":\"0\",\"click_num\":\"12345\",\"start_time\":\"1700000000\","
            + "\"live_info\":[{\"id\":\"1\",\"name\":\"Main hall\",\"url\":\"http://video.example/live/1.m3u8\",\"video_id\":\"88\"},"
            + "{\"id\":\"2\",\"name\":\"Gallery\",\"url\":\"\",\"play_stream\":{\"hls\":\"http://video.example/live/2.m3u8\"}}]}";

    /**
     * Fills every endpoint both detail screens read: the live itself, its timeline, chat, related
     * videos and the like-count sync.
     */
    void liveData() throws Exception {
        data("live/tuwenol_detail", DETAIL);
        // The second timeline post has empty content and a single 600x800 picture, so it shows
        // only as an image.
        data("live/thread", "[{\"id\":\"501\",\"content\":\"The session opens\",\"create_time\":\"1700000100\",\"username\":\"Reporter A\",\"comment_num\":\"3\",\"ding_num\":\"9\"},"
                + "{\"id\":\"502\",\"content\":\"\",\"create_time\":\"1700000200\",\"username\":\"Reporter B\","
                + "\"material\":[{\"url\":\"http://img.example/1.jpg\",\"imgwidth\":600,\"imgheight\":800}]}]");
        // Chat comes newest first (902 before 901), and the first message has an empty user_name;
        // both must still reach the screen.
        data("live/comment", "[{\"id\":\"902\",\"type\":\"0\",\"content\":\"Good point\",\"user_id\":\"8\",\"user_name\":\"\",\"create_time\":\"1700000400\"},"
                + "{\"id\":\"901\",\"type\":\"0\",\"content\":\"Hello from the hall\",\"user_id\":\"7\",\"user_name\":\"Ann\",\"create_time\":\"1700000300\"}]");
        // Two related videos; the test expects them under the Related tab once it is opened.
        data("live/related_video", "[{\"id\":\"71\",\"title\":\"Last week's session\",\"module_id\":\"news\"},{\"id\":\"72\",\"title\":\"Budget explained\",\"module_id\":\"news\"}]");
        // The sync answers with heart_number 7, which is the like count the v2 footer shows before
        // any tap.
        data("live/spot_new_heart_sync", "{\"ErrorCode\":0,\"result\":{\"data\":{\"heart_number\":7}}}");
    }

    @Test
    public void detail2ShowsTimelineChatAndRelatedAndSyncsLikes() throws Exception {
        liveData();
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Related"));
        // 12345 clicks are expected in the shortened form "1.2万 watching".
        assertTrue(shown.toString(), shown.contains("1.2万 watching"));
        assertTrue(shown.toString(), shown.contains("The session opens"));
        assertTrue(shown.toString(), shown.contains("Hello from the hall"));
        assertTrue(shown.toString(), shown.contains("Say something"));
        assertTrue(shown.toString(), shown.contains("7"));
        // related videos of the live's first stream
        find(detail.getWindow().getDecorView(), "Related").performClick();
        // Gives the tab switch and the related-video load time to finish before the texts are read
        // again.
        later(200);
        shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Budget explained"));
        // a like counts at once and is sent with the next sync
        detail.findViewById(R.id.spot7_detail_footer_like).performClick();
        // The tap raises the shown count from 7 to 8 at once, before anything is sent.
        assertTrue(texts(detail).contains("8"));
        // After about a second the periodic sync has posted; its heart_num is "1", the likes added
        // since the last sync, not the total of 8.
        later(1100);
        List<JSONObject> synced = server.getPosted("live/spot_new_heart_sync");
        assertEquals("1", synced.get(synced.size() - 1).getString("heart_num"));
    }

    @Test
    public void tappedTimelinePictureOpensTheViewerAtIt() throws Exception {
        liveData();
        // Replaces the timeline with one post holding two pictures, so the picture grid has
        // exactly two children.
        data("live/thread", "[{\"id\":\"502\",\"content\":\"\",\"create_time\":\"1700000200\",\"username\":\"Reporter B\","
                + "\"material\":[{\"url\":\"http://img.example/1.jpg\",\"imgwidth\":600,\"imgheight\":800},"
                + "{\"url\":\"http://img.example/2.jpg\",\"imgwidth\":800,\"imgheight\":600}]}]");
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        GridView grid = detail.findViewById(R.id.spot7_detail_pic_gridview);
        // Taps the second picture (child 1) rather than the first, so the position passed on is
        // not the default.
        grid.getChildAt(1).findViewById(R.id.spot_list_img).performClick();
        Intent viewer = nextStarted(detail);
        // The viewer gets every picture of the post plus the tapped index: 2 urls, position 1.
        assertEquals(2, viewer.getBundleExtra("extra").getStringArray("urls").length);
        assertEquals(1, viewer.getBundleExtra("extra").getInt("position"));
    }

    @Test
    public void detail1ShowsIntroTabAndTurnsTheTimelineOrder() throws Exception {
        liveData();
        // The v1 screen, whose third tab is Intro instead of Related.
        Activity detail = open(start(), "ModSpotStyle7LiveDetail", bundle("id", "31"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Intro"));
        assertTrue(shown.toString(), shown.contains("The session opens"));
        // The order label starts as "Oldest first"; tapping the right-hand menu flips it to
        // "Newest first".
        assertTrue(shown.toString(), shown.contains("Oldest first"));
        detail.findViewById(R.id.menu_right_ll).performClick();
        later(200);
        assertTrue(texts(detail).contains("Newest first"));
        find(detail.getWindow().getDecorView(), "Intro").performClick();
        later(200);
        // The Intro tab shows the live's brief from DETAIL.
        assertTrue(texts(detail).contains("Budget debate"));
    }

    @Test
    public void detail1OnItsIntroTabSurvivesBeingRecreated() throws Exception {
        liveData();
        Activity detail = open(start(), "ModSpotStyle7LiveDetail", bundle("id", "31"));
        find(detail.getWindow().getDecorView(), "Intro").performClick();
        later(200);
        // Robolectric keeps the activity's controller in a private field of its shadow; reading it
        // lets the test recreate the activity the way a configuration change would.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(detail), "controller");
        // recreate() builds a new instance, so detail is reassigned and the old one is no longer
        // used.
        detail = (Activity) controller.recreate().get();
        later(200);
        // The header of the recreated screen is filled again even though it was last left on the
        // Intro tab.
        assertTrue(texts(detail).contains("1.2万 watching"));
    }

    @Test
    public void upcomingLiveCountsDownAndTogglesItsReminder() throws Exception {
        // Three hours ahead, in seconds as the API uses; by the time the countdown is read a
        // moment has passed, so it reads 02:59:xx or, at the boundary, 03:00:00.
        long start = System.currentTimeMillis() / 1000 + 3 * 3600;
        // time_status 0 marks the live as not yet started, with comments off, the reminder off and
        // a cover picture.
        data("live/tuwenol_detail", "{\"id\":\"33\",\"title\":\"Election night\",\"brief\":\"Results as they come\",\"time_status\":0,"
                + "\"is_comment\":\"0\",\"start_time\":\"" + start + "\",\"is_open_remind\":0,\"indexpic\":{\"url\":\"http://img.example/cover.jpg\"}}");
        data("live/spot_notice_remind", "{\"ErrorCode\":\"0\"}");
        signIn();
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "33"));
        // Over a second passes so the countdown has ticked at least once.
        later(1100);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Election night"));
        assertTrue(shown.toString(), shown.contains("Starts in"));
        // The countdown is checked by its shape, because its exact seconds depend on how long the
        // test took.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("0[23]:[0-5][0-9]:[0-5][0-9]")));
        // The About tab carries the brief of an upcoming live.
        find(detail.getWindow().getDecorView(), "About").performClick();
        later(600);
        assertTrue(texts(detail).contains("Results as they come"));
        View remind = detail.findViewById(R.id.spot7_detail_des_notice_remind);
        // Two taps toggle the reminder, first on and then off; idle() runs the queued work of each
        // tap before the next.
        remind.performClick();
        idle();
        later(600);
        remind.performClick();
        idle();
        List<JSONObject> posted = server.getPosted("live/spot_notice_remind");
        // Each tap posts once: op "open" then "close", with the live's id and its start time as
        // run_time.
        assertEquals(2, posted.size());
        assertEquals("open", posted.get(0).getString("op"));
        assertEquals("close", posted.get(1).getString("op"));
        assertEquals("33", posted.get(1).getString("id"));
        assertEquals(String.valueOf(start), posted.get(1).getString("run_time"));
    }

    /**
     * Two gifts: Rose at 10 and Rocket at 500. With a balance of 100, index 0 is affordable and
     * index 1 is not.
     */
    static final String GIFTS = "{\"result\":[{\"goods_id\":\"g1\",\"goods_title\":\"Rose\",\"goods_value\":10,\"goods_img\":{\"medium_image\":\"\"}},"
            + "{\"goods_id\":\"g2\",\"goods_title\":\"Rocket\",\"goods_value\":500,\"goods_img\":{\"medium_image\":\"\"}}]}";

    /** Opens the gift panel of a live with gifts on and taps send with the gift at index chosen. */
    private void sendGift(Activity detail, int index) {
        // Gives the detail time to load, so the gift button works on a live with rewards on.
        later(600);
        detail.findViewById(R.id.spot7_detail_footer_gift).performClick();
        later(300);
        // The gift panel is a PopupWindow, found through the application shadow as the latest one
        // shown.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = panel.getContentView().findViewById(R.id.spot_gift_grid);
        // Selects the gift by position; the view is null and the id equals the index, as the grid
        // only needs the position here.
        grid.performItemClick(null, index, index);
        panel.getContentView().findViewById(R.id.spot_gift_send).performClick();
        // Runs the work the send posted to the main looper, so its request or dialog exists when
        // the caller checks.
        idle();
    }

    @Test
    public void giftIsSentAsACommentAndPaidFromTheBalance() throws Exception {
        data("live/tuwenol_detail", DETAIL.replace("\"is_reward\":\"0\"", "\"is_reward\":\"1\""));
        data("live/tuwenol_get_startshow_gift_list", GIFTS);
        data("live/tuwenol_comment_create", "[{\"id\":\"77\",\"send_user_id\":\"5\",\"create_time\":\"1700000500\",\"goods_value\":\"10\"}]");
        signIn();
        // The balance is a global string; the test sets it to 100 and expects the app to lower it.
        Variable.GOLD_OR_JIFEN = "100";
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        // too dear: the rocket costs more than the balance, nothing is sent
        sendGift(detail, 1);
        // The 500 Rocket is refused locally, so no comment is posted at all.
        assertTrue(server.getPosted("live/tuwenol_comment_create").isEmpty());
        sendGift(detail, 0);
        List<JSONObject> posted = server.getPosted("live/tuwenol_comment_create");
        // Only the affordable Rose goes out: one gift as a comment on topic 31.
        assertEquals(1, posted.size());
        assertEquals("Rose", posted.get(0).getString("goods_title"));
        assertEquals("g1", posted.get(0).getString("goods_id"));
        assertEquals("1", posted.get(0).getString("goods_num"));
        assertEquals("31", posted.get(0).getString("topic_id"));
        // The balance drops by the gift's value, 100 − 10 = 90, kept as a string.
        assertEquals("90", Variable.GOLD_OR_JIFEN);
    }

    @Test
    public void giftOverTheBalanceOffersTheRechargeDialog() throws Exception {
        data("live/tuwenol_detail", DETAIL.replace("\"is_reward\":\"0\"", "\"is_reward\":\"1\""));
        data("live/tuwenol_get_startshow_gift_list", GIFTS);
        // Top-up packages and payment methods that the recharge screen lists.
        data("userInfo/package", "[{\"id\":\"1\",\"value\":\"100\",\"cost\":\"10\"},{\"id\":\"2\",\"value\":\"300\",\"cost\":\"25\"}]");
        data("userInfo/chargeStyleAPI", "[{\"uniqueid\":\"alipay\",\"title\":\"Alipay\",\"brief\":\"\"}]");
        signIn();
        Variable.GOLD_OR_JIFEN = "100";
        Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
        // The 500 Rocket over a 100 balance brings up a dialog offering "Top up" instead of
        // sending.
        sendGift(detail, 1);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Top up").performClick();
        // The recharge screen is started for a result, so it is read from the for-result queue.
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ModUserCenterRechargeDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity recharge = launch(next);
        List<String> shown = texts(recharge);
        // The second package's value and the single payment method appear on the recharge screen.
        assertTrue(shown.toString(), shown.contains("300"));
        assertTrue(shown.toString(), shown.contains("Alipay"));
    }

    @Test
    public void liveTopicOfTheMenuOpensTheLiveDetail() throws Exception {
        liveData();
        // Two topics; only the second has is_live_detail "1" and id 31, so only it should lead to
        // the live detail.
        data("live/tuwenol", "[{\"id\":\"41\",\"title\":\"Flood watch\",\"username\":\"Reporter A\",\"create_time\":\"1700000000\"},"
                + "{\"id\":\"31\",\"title\":\"City council live\",\"username\":\"Studio\",\"create_time\":\"1700000100\",\"is_live_detail\":\"1\"}]");
        Activity list = open(start(), "ModSpotStyle7SpotList", bundle("mxu_params", "&sid=1"));
        ((View) find(list.getWindow().getDecorView(), "City council live").getParent()).performClick();
        Activity detail = launch(nextStarted(list));
        later(200);
        // A topic from the list opens the default live detail class, which still shows the v2 tabs
        // and timeline.
        assertEquals(ModSpotDefaultLiveDetailActivity.class, detail.getClass());
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Related"));
        assertTrue(shown.toString(), shown.contains("The session opens"));
    }

    @Test
    public void chatMessagesRunAsDanmakuOverThePlayer() throws Exception {
        liveData();
        // Turns danmaku on globally; the finally block puts it back to 0 so later tests see the
        // default.
        Variable.HASDANMU = 1;
        try {
            // danmaku switched on, as the player's danmaku switch leaves it
            SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("danmuopen", true);
            Activity detail = open(start(), "ModSpotStyle7LiveDetail2", bundle("id", "31"));
            // the danmaku layer lies over the video, under the controls; its texts run across and go
            ViewGroup player = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.video_container)).getChildAt(0);
            final List<String> shown = new ArrayList<>();
            ((ViewGroup) player.getChildAt(1)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    shown.add(((android.widget.TextView) child).getText().toString());
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // Long enough for both chat messages to be added to the layer.
            later(4500);
            assertTrue(shown.toString(), shown.contains("Good point"));
            // The message whose user_name is empty is shown as well.
            assertTrue(shown.toString(), shown.contains("Hello from the hall"));
        } finally {
            Variable.HASDANMU = 0;
        }
    }
}
