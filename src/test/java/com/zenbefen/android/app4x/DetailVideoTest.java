/*
 * Robolectric tests of the video detail page that opens for module "detail". Each test sets server
 * answers with data, opens the page through video, and checks what the page shows, the intents it
 * starts and what it posts. The player helper reads the page's player container, which holds a
 * VideoPlayerBase only when the programme has a video address. One test swaps in TranslucentShadow
 * to record setTranslucent during a left-edge drag. forget clears the static user token after each
 * test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.VideoDetailStyle11Activity;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

/** Video detail (module "detail", home VideoDetailStyle11): programme, player, channel lists, subscribe. */
public class DetailVideoTest extends DetailBaseTest {

    /**
     * The programme answer most tests load. Its video parts are joined into the address the player
     * gets. Its subscribe block carries the channel id 31, which is posted on subscribe and sent
     * to the channel page. The later replace matches the id in double quotes, the form the j text
     * has after conversion.
     */
    private static final String DAWN = j("{'id':'7','site_id':'3','title':'Harbour at dawn','click_num':'1200',"
            + "'video':{'host':'http://media.example','dir':'v/','filepath':'2024/','filename':'dawn.m3u8','aspect':'16:9'},"
            + "'subscribe':{'site_id':'31','name':'Harbour TV','is_subscribe':'0'}}");

    @After
    public void forget() {
        // Variable.SETTING_USER_TOKEN is static, so the token set in the subscribe test would
        // otherwise reach later tests in the same process.
        Variable.SETTING_USER_TOKEN = "";
    }

    private Activity video(String id) {
        // Starts the detail module with only the id in its parameter map. The first test checks
        // that the resulting class is VideoDetailStyle11Activity.
        return open("detail", "", Collections.singletonMap("id", id), null);
    }

    private static VideoPlayerBase player(Activity a) {
        ViewGroup container = a.findViewById(R.id.video_detail11_video_container);
        // Null when the container is empty, as for a programme without a video address. Otherwise
        // the first child is cast, so a first child of another type would throw
        // ClassCastException.
        return container.getChildCount() == 0 ? null : (VideoPlayerBase) container.getChildAt(0);
    }

    @Test
    public void videoDetailShowsTheProgrammeItsPlayerAndTheChannelLists() throws Exception {
        data("publish/video_detail_content", DAWN);
        data("publish/video_detail_program_selection", j("[{'id':'8','title':'Harbour at noon'},{'id':'9','title':'Harbour at dusk'}]"));
        // The second liked item has an empty title. Only "City lights" is looked for later, so how
        // that row is shown is not pinned.
        data("publish/video_detail_guess_you_like", j("[{'id':'21','title':'City lights'},{'id':'22','title':''}]"));
        Activity a = video("7");
        assertTrue(a instanceof VideoDetailStyle11Activity);
        // The labels mix the programme fields (title, click count), the channel row and its
        // button, both section headings and the items of both lists.
        for (String text : new String[]{"Harbour at dawn", "1200", "Harbour TV", "Subscribe", "More from this channel",
                "Harbour at noon", "Harbour at dusk", "You may also like", "City lights"}) {
            find(a, text);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_detail11_video_container_view).getVisibility());

        // The player was made and given the programme; the stand-in media engine plays nothing, and
        // the player says so instead of claiming playback.
        VideoPlayerBase player = player(a);
        assertNotNull(player);
        // Worked example: the host, dir, filepath and filename of DAWN are concatenated with
        // nothing added. This works because dir and filepath already end in a slash.
        assertEquals("http://media.example/v/2024/dawn.m3u8", player.mPlayBean.getM3u8());
        // Position 0, because no playback started.
        assertEquals(0, player.getCurrentPosition());
        find(a, "Video failed to load, tap to retry");

        // A liked programme opens its own page; a programme of the channel replaces this one.
        ((View) find(a, "City lights").getParent()).performClick();
        // A liked item opens a new activity of the same class. The 'extra' bundle carries the
        // item's id 21 and the sign "detail".
        Intent next = nextStarted(a);
        assertEquals(VideoDetailStyle11Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getBundleExtra("extra").getString("id"));
        assertEquals("detail", next.getBundleExtra("extra").getString("sign"));

        // The content answer is changed before the click, so the reload that the channel item
        // triggers returns programme 9 with the dusk title.
        data("publish/video_detail_content", DAWN.replace("Harbour at dawn", "Harbour at dusk").replace("\"7\"", "\"9\""));
        ((View) find(a, "Harbour at dusk").getParent()).performClick();
        settle();
        // No activity is started: the same page reloads in place, and its title view now holds the
        // new title.
        assertNull(nextStarted(a));
        assertEquals("Harbour at dusk", ((TextView) a.findViewById(R.id.video_detail11_title)).getText().toString());
    }

    /** Records what the activity asks of the system for its window's translucency. */
    @Implements(Activity.class)
    public static class TranslucentShadow extends ShadowActivity {
        /**
         * Last value passed to setTranslucent. It stays false until the activity calls it.
         */
        boolean translucent;

        @Implementation
        protected boolean setTranslucent(boolean translucent) {
            this.translucent = translucent;
            // Reports success, so the activity goes on as if the window had changed.
            return true;
        }
    }

    @Test
    @Config(shadows = TranslucentShadow.class)
    public void draggingThePageFromTheLeftEdgeMakesItsWindowTranslucent() throws Exception {
        data("publish/video_detail_content", DAWN);
        Activity a = video("7");
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The first child of the decor's first child is taken as the content view, whose left edge
        // moves when the page is dragged.
        View content = ((ViewGroup) decor.getChildAt(0)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Worked example: down at x=2 near the left edge, then ten moves 16 ms apart, each 10 px
        // further, ending at x=102. That is a 100 px drag at a fixed y of 300.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 2 + i * 10, 300, 0));
        }
        // A positive left edge shows that the content moved right with the finger.
        assertTrue(content.getLeft() > 0);
        // The screen beneath shows through the part dragged away.
        assertTrue(((TranslucentShadow) Shadow.extract(a)).translucent);
    }

    @Test
    public void subscribingFollowsTheServerAndTheChannelOpensInHarvest() throws Exception {
        data("publish/video_detail_content", DAWN);
        Activity a = video("7");
        // No programme lists on the server: both sections stay hidden, the page still shows.
        assertEquals(View.GONE, a.findViewById(R.id.video_detail11_program_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.video_detail11_like_program_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_detail11_video_container_view).getVisibility());

        // A token marks the user as signed in, so the subscribe tap goes to the server. forget
        // clears it.
        Variable.SETTING_USER_TOKEN = "t1";
        data("publish/har_to_subscribe", j("{'error_code':0,'data':{'is_subscribe':'1'}}"));
        find(a, "Subscribe").performClick();
        idle();
        List<JSONObject> posted = server.getPosted("publish/har_to_subscribe");
        // Exactly one subscribe post, with operation "sub" and the site_id 31 from DAWN's
        // subscribe block.
        assertEquals(1, posted.size());
        assertEquals("sub", posted.get(0).getString("operation"));
        assertEquals("31", posted.get(0).getString("site_id"));
        // The button text follows the is_subscribe of 1 in the server answer.
        find(a, "Subscribed");

        a.findViewById(R.id.video_detail11_subscription_view).performClick();
        // The channel row starts the channel page with sign "harvest" and the channel's site id as
        // its id.
        Intent harvest = nextStarted(a);
        assertNotNull(harvest);
        assertEquals("harvest", harvest.getBundleExtra("extra").getString("sign"));
        assertEquals("31", harvest.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void missingOrEmptyDetailsShowTheFailureOrEmptyViewAndRetryLoads() throws Exception {
        // No content answer is set, so the load fails: the player area stays hidden and the
        // failure view offers a retry.
        Activity a = video("7");
        assertEquals(View.GONE, a.findViewById(R.id.video_detail11_video_container_view).getVisibility());
        View retry = find(a, "Loading failed, tap to retry");
        // The answer is set before tapping retry, so the second load succeeds and shows the title.
        data("publish/video_detail_content", DAWN);
        retry.performClick();
        settle();
        find(a, "Harbour at dawn");

        // An empty array where a programme object is expected leads to the "No data" view.
        data("publish/video_detail_content", "[]");
        // A fresh page for id 8, separate from the one above.
        Activity empty = video("8");
        find(empty, "No data");
        assertEquals(View.GONE, empty.findViewById(R.id.video_detail11_video_container_view).getVisibility());

        // No subscription and no video address: the row is hidden and the player is taken away.
        data("publish/video_detail_content", j("{'id':'9','title':'Radio hour','subscribe':{'site_id':'','name':'Nobody'}}"));
        Activity plain = video("9");
        find(plain, "Radio hour");
        assertEquals(View.GONE, plain.findViewById(R.id.video_detail11_subscription_view).getVisibility());
        assertNull(player(plain));
        // The channel name of a subscription with an empty site_id appears nowhere among the
        // page's texts.
        assertFalse(texts(plain).contains("Nobody"));
    }
}
