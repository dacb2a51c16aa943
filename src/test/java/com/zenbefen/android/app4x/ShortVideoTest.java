/*
 * Drives the short video tab end to end on Robolectric: each test sets the replies for the
 * module's keys with data, opens the tab the way the launcher does through Go2Util, and moves the
 * main looper past the screens' delays. It then checks what the views show and what server
 * recorded as posted. The helpers build on each other: feed adds two columns and then calls tab.
 * tab must run after the replies are set, because the screen loads as soon as it opens. Tests that
 * sign in set the static token, which logOut clears after each test. Deeper screens are reached
 * through intentFor and launch rather than by tapping through the feed.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.ModShortVideoStyle9CameraActivity;
import com.zenbefen.android.factory.ModShortVideoStyle9CreateCommentActivity;
import com.zenbefen.android.factory.ModShortVideoStyle9EditActivity;
import com.zenbefen.android.factory.ModShortVideoStyle9RankingActivity;
import com.zenbefen.android.factory.ModShortVideoStyle9RankingDetailActivity;
import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.view.ShortVideo9Player;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** ShortVideo9 (sign "shortvideo", a main tab): feed, like, comments, ranking, publish. */
public class ShortVideoTest extends AppTestBase {

    /** Two videos; the second has an empty title and its video_info in the array form. */
    private static final String VIDEOS = "[{\"id\":\"11\",\"title\":\"River at dawn\",\"support_num\":\"4\",\"comm_num\":\"2\","
            + "\"is_support\":\"0\",\"sort_id\":\"1\",\"update_time\":1600000000,\"click_num\":12,\"member\":{\"nick_name\":\"Ann\"},"
            + "\"video_info\":{\"m3u8\":\"http://v.app4x.example/11.m3u8\",\"aspect\":\"16:9\"}},"
            + "{\"id\":\"12\",\"title\":\"\",\"support_num\":\"7\",\"comm_num\":\"0\",\"is_support\":\"1\",\"sort_id\":\"1\","
            + "\"update_time\":1600086400,\"click_num\":3,\"member\":{\"nick_name\":\"Bob\"},"
            + "\"video_info\":[{\"m3u8\":\"http://v.app4x.example/12.m3u8\"}]}]";

    /**
     * Runs after every test, because the token is a static shared by every test in the process.
     * Without it, a test that signs in would leave the next one signed in.
     */
    @After
    public void logOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    /** The short video tab with two columns. */
    private Activity feed() throws Exception {
        // Column order matters: the publish test expects the first column's id, 1, to be handed
        // on, and the first test reads both names from the tabs.
        data("shortvideo/column_list", "[{\"id\":\"1\",\"name\":\"Nature\"},{\"id\":\"2\",\"name\":\"City\"}]");
        return tab();
    }

    /** The short video tab, opened through Go2Util with the module's sign, videos loaded. */
    private Activity tab() throws Exception {
        // Set before the screen opens, because the tab requests its videos as soon as it starts.
        data("shortvideo/video_show", VIDEOS);
        // A set-up launcher starts its own next screen. That intent is taken off the queue here,
        // so the later nextStarted returns the one Go2Util starts for the sign.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        nextStarted(welcome);
        Go2Util.goTo(welcome, "shortvideo", "", "", null);
        // settle runs after launch so the delayed tab set-up and first play have happened before
        // the caller reads any view.
        Activity main = launch(nextStarted(welcome));
        settle();
        return main;
    }

    /** Lets the delayed steps (tabs after 500 ms, first play after 200 ms) run. */
    private void settle() {
        // Three rounds of 600 ms move the clock 1800 ms. That is past the 500 ms tab delay, the
        // 200 ms play delay, and work one delayed step posts for the next; idle after each round
        // runs what those steps queued.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            idle();
        }
    }

    /**
     * Casts without checking, so the id must name a TextView in the activity's current layout. A
     * missing id gives null here and a NullPointerException at the caller's getText.
     */
    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void feedTabShowsTheColumnsAndPlaysTheFirstVideo() throws Exception {
        Activity main = feed();
        List<String> shown = texts(main);
        // The tab names and the first row's nick name must all be among the collected texts; the
        // message prints the whole list when this fails.
        assertTrue(shown.toString(), shown.contains("Nature") && shown.contains("City"));
        assertTrue(shown.toString(), shown.contains("Ann"));
        // Title and count come from the first VIDEOS entry, id 11, which is the row on screen
        // after settle.
        assertEquals("River at dawn", text(main, R.id.short_video9_title_tv).getText().toString());
        assertEquals("4", text(main, R.id.short_video9_praise_num_tv).getText().toString());
        // The shared player sits in the first video's row with its video; the stand-in reports no playback.
        ShortVideo9Player player = (ShortVideo9Player) ((ViewGroup) main.findViewById(R.id.short_video9_container_layout)).getChildAt(0);
        // The URL is read from the first entry's object form of video_info.
        assertEquals("http://v.app4x.example/11.m3u8", player.getVideoUrl());
        assertFalse(player.isPlay());
        // attrs/isShowRankings is on in the config.
        assertEquals(View.VISIBLE, main.findViewById(R.id.short_video9_rank).getVisibility());
    }

    @Test
    public void feedWithoutColumnsStillShowsOnePageOfVideos() throws Exception {
        // An empty column list still yields one page, so the same first video shows but no column
        // name does.
        data("shortvideo/column_list", "[]");
        Activity main = tab();
        List<String> shown = texts(main);
        assertFalse(shown.toString(), shown.contains("Nature"));
        assertEquals("River at dawn", text(main, R.id.short_video9_title_tv).getText().toString());
    }

    @Test
    public void likeIsPostedAndTheServerAnswerSetsTheCount() throws Exception {
        // The first element of the reply decides the change, with no count in it: liked raises the
        // shown count by one, here 4 to 5.
        data("shortvideo/video_support", "[\"liked\"]");
        // Set before feed, so the screen sees a signed-in user when the like is tapped.
        Variable.SETTING_USER_TOKEN = "token-1";
        Activity main = feed();
        main.findViewById(R.id.short_video9_like_btn).performClick();
        idle();
        // Exactly one post, carrying id 11, shows the tap went to the playing row and was sent
        // once.
        List<JSONObject> posted = server.getPosted("shortvideo/video_support");
        assertEquals(1, posted.size());
        assertEquals("11", posted.get(0).getString("content_id"));
        assertEquals("5", text(main, R.id.short_video9_praise_num_tv).getText().toString());

        // Swapping the reply between taps lets one test cover both answers: canceled lowers the
        // count again, 5 back to 4.
        data("shortvideo/video_support", "[\"canceled\"]");
        main.findViewById(R.id.short_video9_like_btn).performClick();
        idle();
        assertEquals("4", text(main, R.id.short_video9_praise_num_tv).getText().toString());
    }

    @Test
    public void likeWithoutLoginPostsNothing() throws Exception {
        // No token is set, so the tap stops before any request and the count stays at the reply's
        // 4.
        Activity main = feed();
        main.findViewById(R.id.short_video9_like_btn).performClick();
        idle();
        assertTrue(server.getPosted("shortvideo/video_support").isEmpty());
        assertEquals("4", text(main, R.id.short_video9_praise_num_tv).getText().toString());
    }

    @Test
    public void commentsOfThePlayingVideoOpenTheComposerThatPosts() throws Exception {
        // Two comments, the second with an empty pubTime; only the first one's text and name are
        // checked below.
        data("comment/comment_url", "[{\"id\":\"1\",\"nickName\":\"Cy\",\"content\":\"Lovely light\",\"pubTime\":\"1600000000\"},"
                + "{\"id\":\"2\",\"nickName\":\"Di\",\"content\":\"Where is this?\",\"pubTime\":\"\"}]");
        data("shortvideo/addComment_url", "[{\"id\":\"9\",\"state\":\"1\"}]");
        Activity main = feed();
        main.findViewById(R.id.short_video9_comment_layout).performClick();
        idle();
        // The comment list opens in a PopupWindow, outside the activity's view tree, so it is
        // fetched from the application shadow as the latest popup.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        java.util.ArrayList<String> shown = new java.util.ArrayList<>();
        // The popup's content is not laid out by any window here, and a list binds its rows only
        // during layout. Measuring with unspecified specs (0) and laying out at 1080 by 1200 gives
        // the rows room before their texts are collected.
        pop.getContentView().measure(0, 0);
        pop.getContentView().layout(0, 0, 1080, 1200);
        collect(pop.getContentView(), shown);
        assertTrue(shown.toString(), shown.contains("Lovely light") && shown.contains("Cy"));

        // The composer opens from the popup's text entry. Its extras must name the playing video,
        // 11, and the module sign used for the comment API.
        find(pop.getContentView(), "Write a comment…").performClick();
        Intent compose = nextStarted(main);
        assertEquals(ModShortVideoStyle9CreateCommentActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("11", compose.getBundleExtra("extra").getString("content_id"));
        assertEquals("shortvideo", compose.getBundleExtra("extra").getString("moduleSignForApi"));

        Activity editor = launch(compose);
        ((EditText) editor.findViewById(R.id.comment_edit_input)).setText("Beautiful");
        // The text is set before submit. The post must go to the module's key with the content,
        // the video id and the video title, and then the editor closes.
        editor.findViewById(R.id.comment_submit_to).performClick();
        idle();
        // posted to the short video module's own comment key
        assertTrue(server.getPosted("comment/addComment_url").isEmpty());
        List<JSONObject> posted = server.getPosted("shortvideo/addComment_url");
        assertEquals(1, posted.size());
        assertEquals("Beautiful", posted.get(0).getString("content"));
        assertEquals("11", posted.get(0).getString("content_id"));
        assertEquals("River at dawn", posted.get(0).getString("content_title"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void publishButtonTakesAVideoAndHandsItToThePublishScreen() throws Exception {
        // Publishing needs a token, so it is set before the feed opens.
        Variable.SETTING_USER_TOKEN = "token-1";
        Activity main = feed();
        // the publish button of the feed's own title bar, over the column pages (each page has one too)
        ViewGroup home = (ViewGroup) main.findViewById(R.id.short_video9_viewpager).getParent();
        // Index 1 of the pager's parent is the feed's title bar. Each column page holds a view
        // with the same id, so a search of the whole activity could return a page's button.
        home.getChildAt(1).findViewById(R.id.short_video9_release_iv).performClick();
        Intent open = nextStarted(main);
        assertEquals(ModShortVideoStyle9CameraActivity.class.getName(), open.getComponent().getClassName());
        Activity camera = launch(open);
        // The camera screen asks for a video capture for a result at once; the test answers it
        // with a file URI, as a camera app would.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The file only needs to exist, because its path is what the edit screen receives.
        File video = folder.newFile("take.mp4");
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent edit = nextStarted(camera);
        assertEquals(ModShortVideoStyle9EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), edit.getBundleExtra("extra").getString("videoUrl"));
        // column_id 1 is the first column of feed, the page on screen when publish was tapped.
        assertEquals("1", edit.getBundleExtra("extra").getString("column_id"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void rankingListsVideosAndOpensOneInTheRankingDetail() throws Exception {
        // The ranking list reads the same two videos from its own key.
        data("shortvideo/video_click_list", VIDEOS);
        Activity main = feed();
        main.findViewById(R.id.short_video9_rank_layout).performClick();
        Intent open = nextStarted(main);
        assertEquals(ModShortVideoStyle9RankingActivity.class.getName(), open.getComponent().getClassName());

        Activity ranking = launch(open);
        List<String> shown = texts(ranking);
        assertTrue(shown.toString(), shown.contains("River at dawn"));
        assertTrue(shown.toString(), shown.contains("Ranking"));

        // Three parents up from the first title view is the row that takes the click.
        View firstRow = (View) ranking.findViewById(R.id.tv_item_title).getParent().getParent().getParent();
        firstRow.performClick();
        Intent detail = nextStarted(ranking);
        assertEquals(ModShortVideoStyle9RankingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The whole bean travels as a Serializable under SHORT_VIDEO_BEAN in the extra bundle.
        ShortVideo9Bean bean = (ShortVideo9Bean) detail.getBundleExtra("extra").getSerializable("SHORT_VIDEO_BEAN");
        assertEquals("11", bean.getId());

        Activity rankDetail = launch(detail);
        // The ranking detail has the same delayed player set-up as the feed, so it needs settle
        // too.
        settle();
        assertEquals("River at dawn", text(rankDetail, R.id.short_video9_title_tv).getText().toString());
        // Unlike the feed, the ranking detail hides both the publish button and the scroll tip.
        assertEquals(View.GONE, rankDetail.findViewById(R.id.short_video9_release_iv).getVisibility());
        assertEquals(View.GONE, rankDetail.findViewById(R.id.ll_scroll_tip).getVisibility());
    }

    @Test
    public void rankingEndsPagingOnAnEmptyPage() throws Exception {
        data("shortvideo/video_click_list", VIDEOS);
        // Opened directly through intentFor, without the feed; the first page loads when the
        // screen starts.
        Activity ranking = launch(intentFor("ModShortVideoStyle9Ranking", null));
        com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout list =
                ranking.findViewById(R.id.short_video9_ranking_rvl);
        ((ModShortVideoStyle9RankingActivity) ranking).onLoadMore(list, false);
        idle();
        // The next page brings no rows, so the toast says there is no more data and the adapter
        // keeps the two rows of the first page.
        assertEquals(getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getAdapterItemCount());
    }

    @Test
    public void feedHostShowsTheVideosOfTheListItIsGiven() throws Exception {
        data("shortvideo/video_show", VIDEOS);
        Map<String, String> params = new HashMap<>();
        params.put("id", "12");
        // The id parameter goes into the link Go2Util.join builds. The host then shows the videos
        // from video_show, with the first one on screen.
        Activity host = launch(intentFor("ModShortVideoStyle9List", params));
        settle();
        assertEquals("River at dawn", text(host, R.id.short_video9_title_tv).getText().toString());
        assertTrue(texts(host).toString(), texts(host).contains("Ann"));
    }

    @Test
    public void publishPostsTheVideoWithItsTextAndColumn() throws Exception {
        data("shortvideo/video_create", "[{\"id\":\"31\",\"msg\":\"ok\"}]");
        File video = folder.newFile("clip.mp4");
        // 2048 zero bytes give the file a size, which the recorded upload reports next to the file
        // name.
        Files.write(video.toPath(), new byte[2048]);
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", video.getPath());
        bundle.putString("column_id", "2");
        // The bundle carries the clip path and column 2, the extras the camera screen hands on.
        Activity edit = launch(intentFor("ModShortVideoStyle9Edit", null, bundle));
        ((EditText) edit.findViewById(R.id.short_video9_content_et)).setText("  Harbour lights  ");
        // The Publish button is found by its text on the decor view.
        find(edit.getWindow().getDecorView(), "Publish").performClick();
        idle();
        List<JSONObject> posted = server.getPosted("shortvideo/video_create");
        assertEquals(1, posted.size());
        // Leading and trailing spaces are trimmed, and the one text is sent as both title and
        // content.
        assertEquals("Harbour lights", posted.get(0).getString("title"));
        assertEquals("Harbour lights", posted.get(0).getString("content"));
        // The column_id from the bundle is posted as sort_id.
        assertEquals("2", posted.get(0).getString("sort_id"));
        assertEquals("clip.mp4 (2048 bytes)", posted.get(0).getString("videofile"));
        // The post carries no location field.
        assertFalse(posted.get(0).has("baidu_latitude"));
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void publishRefusesBlankTextAndStaysOnAFailedReply() throws Exception {
        // This reply makes the upload fail, as the toast further down shows.
        data("shortvideo/video_create", "{\"msg\":\"rejected\"}");
        // An empty bundle gives the screen no clip path and no column.
        Activity edit = launch(intentFor("ModShortVideoStyle9Edit", null, new Bundle()));
        View publish = find(edit.getWindow().getDecorView(), "Publish");
        ((EditText) edit.findViewById(R.id.short_video9_content_et)).setText("   ");
        publish.performClick();
        idle();
        assertEquals("Please write something about the video", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getPosted("shortvideo/video_create").isEmpty());

        ((EditText) edit.findViewById(R.id.short_video9_content_et)).setText("Night market");
        // The clock is moved past the button's tap interval, or this tap would be dropped as a
        // repeat of the last.
        afterATap();
        publish.performClick();
        idle();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        // After a failure the screen stays open with its text.
        assertFalse(edit.isFinishing());
        // The failed upload is over: a second tap posts again.
        afterATap();
        publish.performClick();
        idle();
        assertEquals(2, server.getPosted("shortvideo/video_create").size());
    }

    /** Taps closer together than the action bar's minimum interval count as one. */
    private static void afterATap() {
        // Two seconds of looper time is more than that interval, so the next tap counts on its
        // own.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private Intent intentFor(String stem, Map<String, String> params) {
        // No extras bundle is passed on.
        return intentFor(stem, params, null);
    }

    /** The intent Go2Util starts for the module's screen stem. */
    private Intent intentFor(String stem, Map<String, String> params, Bundle bundle) {
        // As in tab, the launcher's own started intent is taken off the queue first, so the next
        // nextStarted returns Go2Util's intent.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        nextStarted(welcome);
        // join builds the link from the module sign, the screen stem and the parameters.
        Go2Util.goTo(welcome, Go2Util.join("shortvideo", stem, params), "", "", bundle);
        Intent intent = nextStarted(welcome);
        // The stem is the failure message, naming the screen Go2Util did not open.
        assertNotNull(stem, intent);
        return intent;
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static View find(View v, String text) {
        // Depth first in child order, returning the first TextView whose text equals the given
        // string. Unlike SpotBaseTest.find, it also looks inside views that are not visible.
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

    @Test
    public void columnsSharingAnIdEachGetAPage() throws Exception {
        // Both columns carry id 1, and the pager must still build one page per column rather than
        // one per id.
        data("shortvideo/column_list", "[{\"id\":\"1\",\"name\":\"Nature\"},{\"id\":\"1\",\"name\":\"City\"}]");
        Activity main = tab();
        ViewPager pager = main.findViewById(R.id.short_video9_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Selecting the second page and settling must leave it selected at index 1.
        pager.setCurrentItem(1);
        settle();
        assertEquals(1, pager.getCurrentItem());
    }
}
