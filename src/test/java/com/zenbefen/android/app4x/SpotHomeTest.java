/*
 * Tests the live module's home and the screens it leads to. A home is reached either through the
 * services grid (openFromTheServicesGrid) or through Go2Util (openLiveHome, which can replace the
 * module attrs). tapLive uses card to find a list card by its title view id and returns the intent
 * the card starts. The tests stub the categories, the live lists keyed by show_tailer, sid or
 * title, the member group and the reminder endpoint. They then check tabs, viewer counts, the
 * notice bar, which detail screen a live opens, search, reminders and the topic menu. tomorrowAt
 * builds start times relative to now, so the date labels hold on any day.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModSpotStyle7LiveDetail2Activity;
import com.zenbefen.android.factory.ModSpotStyle7LiveDetailActivity;
import com.zenbefen.android.factory.ModSpotStyle7LivePlayActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

/** The live home (from the services grid): categories, their lists, and where a live opens. */
public class SpotHomeTest extends SpotBaseTest {

    /**
     * Live 31 has time_status 1 and 12 viewers. Live 32 has time_status 2, an empty click_num and
     * style 2, which the first test expects to show as 0 watching and to open the live room.
     */
    static final String LIVES = "[{\"id\":\"31\",\"title\":\"City council live\",\"time_status\":1,\"click_num\":\"12\"},"
            + "{\"id\":\"32\",\"title\":\"Marathon replay\",\"time_status\":2,\"click_num\":\"\",\"style\":\"2\"}]";

    /** The live home as users reach it: the main tabs, the services grid, its "Live" cell. */
    private Activity openFromTheServicesGrid() throws Exception {
        // The grid has two groups, and the Live cell sits in the second one.
        data("apps/app_list", "{\"list\":[{\"name\":\"Quick\",\"modules\":[{\"module_id\":\"news\",\"name\":\"Local news\"}]},"
                + "{\"name\":\"Watch\",\"modules\":[{\"module_id\":\"live\",\"name\":\"Live\"},{\"module_id\":\"shortvideo\",\"name\":\"Clips\"}]}]}");
        Activity main = launch(nextStarted(start()));
        find(main.getWindow().getDecorView(), "Services").performClick();
        // Lets the services tab fill in before the Live text is found; its parent cell is what
        // takes the click.
        later(200);
        ((View) find(main.getWindow().getDecorView(), "Live").getParent()).performClick();
        Intent intent = nextStarted(main);
        // The grid opens the module through ModuleActivity with the sign "live".
        assertEquals(ModuleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("live", intent.getBundleExtra("extra").getString("sign"));
        Activity home = launch(intent);
        later(200);
        return home;
    }

    /** The live home as Go2Util opens the module (from reminders, links, ...); attrs (when set) replace the module's. */
    protected Activity openLiveHome(String attrs) {
        Activity welcome = start();
        if (attrs != null) {
            // Writes straight into the live module's data before the home starts, so the home
            // reads these attrs; null leaves the configured ones in place.
            ConfigureUtils.getModuleData("live").put("attrs", attrs);
        }
        // Opens the live module with empty strings and no bundle, the way other entry points reach
        // it.
        Go2Util.goTo(welcome, "live", "", "", null);
        Activity home = launch(nextStarted(welcome));
        later(200);
        return home;
    }

    /** Taps the card of the live titled title and returns the screen it starts. */
    private Intent tapLive(Activity home, String title) {
        // the title lies on the picture of the card, the card takes the tap
        ((View) card(home.getWindow().getDecorView(), title).getParent().getParent()).performClick();
        return nextStarted(home);
    }

    /** The title view of the first list card titled title (the notice bar shows titles too). */
    private static View card(View v, String title) {
        // Matches only views with the list-card title id, so the same title shown in the notice
        // bar is passed over.
        if (v.getId() == R.id.spot7_sort_list_item_title && title.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = card(((ViewGroup) v).getChildAt(i), title);
                if (f != null) {
                    return f;
                }
            }
        }
        // Null when no card in this subtree carries the title.
        return null;
    }

    @Test
    public void liveHomeShowsCategoriesAndTheirLives() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"},{\"id\":\"2\",\"fid\":\"0\",\"name\":\"Sports\"}]");
        data("live/live_spot_list", LIVES);
        Activity home = openFromTheServicesGrid();
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Politics"));
        assertTrue(shown.toString(), shown.contains("Sports"));
        assertTrue(shown.toString(), shown.contains("City council live"));
        // click_num 12 is shown with the watching suffix.
        assertTrue(shown.toString(), shown.contains("12 watching"));
        // an empty viewer count shows as none
        assertTrue(shown.toString(), shown.contains("0 watching"));
        // the upcoming lives run in the notice bar over the list
        assertTrue(shown.toString(), shown.contains("Coming up"));
        // a live opens the configured detail screen (by default the second one) with its id
        Intent detail = tapLive(home, "City council live");
        assertEquals(ModSpotStyle7LiveDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getBundleExtra("extra").getString("id"));
        assertEquals("live", detail.getBundleExtra("extra").getString("sign"));
        // a live of style 2 is a live room
        Intent room = tapLive(home, "Marathon replay");
        assertEquals(ModSpotStyle7LivePlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("32", room.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void oneCategoryShowsNoTabsAndTheDetailStyleComesFromTheConfig() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        data("live/live_spot_list", LIVES);
        Activity home = openLiveHome("{\"spotLiveDetailStyle\":\"ModSpotStyle7LiveDetail\"}");
        List<String> shown = texts(home);
        // With a single category no tab strip is drawn, so its name does not appear.
        assertTrue(shown.toString(), !shown.contains("Politics"));
        Intent detail = tapLive(home, "City council live");
        // The spotLiveDetailStyle attr ModSpotStyle7LiveDetail switches lives to the first detail
        // screen.
        assertEquals(ModSpotStyle7LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void categoriesThatCannotBeLoadedLeaveOneList() throws Exception {
        // No category answer is stubbed, so the home falls back to one list that still shows the
        // lives.
        data("live/live_spot_list", LIVES);
        Activity home = openLiveHome(null);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Marathon replay"));
    }

    @Test
    public void membersAllowedToOpenLivesGetTheLiveMenu() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        data("live/live_spot_list", LIVES);
        data("live/tuwenol_member_group", "[{\"pid\":{\"tuwenol_topic\":{\"allow\":\"1\"},\"tuwenol_thread\":{\"allow\":\"1\"}}}]");
        Activity home = openLiveHome(null);
        // Before sign-in the menu icon stays hidden even though the group allows topics and
        // threads. After sign-in, reopening the home shows it.
        assertEquals(View.GONE, home.findViewById(R.id.icon_spot7_menu_list).getVisibility());
        signIn();
        home = openLiveHome(null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.icon_spot7_menu_list).getVisibility());
    }

    @Test
    public void liveHomeListsTheLivingThenTheRecordsAndRunsTheNoticesOverThem() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        // The three stubs are keyed by show_tailer: 1 upcoming, 2 living, 0 records. The cards
        // must show 31 and then 32, and 33 appears only in the notice bar.
        data("live/live_spot_list&show_tailer=1", "[{\"id\":\"33\",\"title\":\"Mayor at noon\",\"time_status\":0}]");
        data("live/live_spot_list&show_tailer=2", "[{\"id\":\"31\",\"title\":\"City council live\",\"time_status\":1}]");
        data("live/live_spot_list&show_tailer=0", "[{\"id\":\"32\",\"title\":\"Marathon replay\",\"time_status\":2}]");
        Activity home = openFromTheServicesGrid();
        List<String> cards = new java.util.ArrayList<>();
        for (View v : MixListTest.all(home.getWindow().getDecorView(), TextView.class)) {
            // isShown drops title views that are attached but not visible.
            if (v.getId() == R.id.spot7_sort_list_item_title && v.isShown()) {
                cards.add(((TextView) v).getText().toString());
            }
        }
        assertEquals(List.of("City council live", "Marathon replay"), cards);
        assertTrue(texts(home).toString(), texts(home).contains("Mayor at noon"));
    }

    @Test
    public void searchBoxFindsLivesByTitle() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        data("live/live_spot_list", LIVES);
        data("live/live_spot_list&title=council", "[{\"id\":\"31\",\"title\":\"City council live\",\"time_status\":1}]");
        Activity home = openLiveHome(null);
        home.findViewById(R.id.spot7_search_text).performClick();
        Intent intent = nextStarted(home);
        assertEquals(com.zenbefen.android.factory.ModSpotStyle7SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The query is typed padded with spaces and only the title=council stub answers, so the
        // search must trim it before asking.
        Activity search = launch(intent);
        ((android.widget.EditText) search.findViewById(R.id.spot7_search_et)).setText(" council ");
        search.findViewById(R.id.spot7_search_go).performClick();
        idle();
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("City council live"));
        assertTrue(shown.toString(), !shown.contains("Marathon replay"));
        // a found live opens as the lists open it
        ((View) find(search.getWindow().getDecorView(), "City council live").getParent()).performClick();
        // A found live is clicked through its parent and opens the same default detail screen,
        // with id 31, that the lists use.
        Intent detail = nextStarted(search);
        assertEquals(ModSpotStyle7LiveDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getBundleExtra("extra").getString("id"));
    }

    /** Seconds of tomorrow at hour:minute, local time. */
    private static long tomorrowAt(int hour, int minute) {
        // Adds one day, then sets the hour and minute and zeroes the seconds; the division drops
        // the leftover milliseconds. For example, 12 and 0 give tomorrow noon as Unix seconds.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void comingUpBarListsTheUpcomingLivesWithTheirReminders() throws Exception {
        long start = tomorrowAt(12, 0);
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        data("live/live_spot_list", LIVES);
        // The upcoming list is keyed with sid=1, the only category id, which is also the params
        // passed on to the notice screen.
        data("live/live_spot_list&show_tailer=1&sid=1", "[{\"id\":\"33\",\"title\":\"Election night\",\"time_status\":0,\"start_time\":\"" + start + "\",\"is_open_remind\":0}]");
        data("live/spot_notice_remind", "{\"ErrorCode\":\"0\"}");
        signIn();
        Activity home = openLiveHome(null);
        home.findViewById(R.id.spot7_sort_header_notice).performClick();
        Intent intent = nextStarted(home);
        assertEquals(com.zenbefen.android.factory.ModSpotStyle7NoticeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("&sid=1", intent.getBundleExtra("extra").getString("params"));
        Activity notice = launch(intent);
        List<String> shown = texts(notice);
        assertTrue(shown.toString(), shown.contains("Coming up"));
        assertTrue(shown.toString(), shown.contains("Election night"));
        // Only the prefix is matched, since the time text follows the next-day label.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Starts 明天")));
        // The row has is_open_remind 0, so tapping its status posts op open for id 33.
        notice.findViewById(R.id.spot7_sort_notice_item_status).performClick();
        idle();
        List<org.json.JSONObject> posted = server.getPosted("live/spot_notice_remind");
        assertEquals(1, posted.size());
        assertEquals("open", posted.get(0).getString("op"));
        assertEquals("33", posted.get(0).getString("id"));
    }

    @Test
    public void noticeStartingTomorrowMorningIsLabelledTomorrowAndItsReminderStaysSetWhenShownAgain() throws Exception {
        // A start at 00:30 tomorrow must still get the next-day label followed by 00:30.
        data("live/live_spot_list&show_tailer=1", "[{\"id\":\"33\",\"title\":\"Election night\",\"time_status\":0,"
                + "\"start_time\":\"" + tomorrowAt(0, 30) + "\",\"is_open_remind\":0}]");
        data("live/spot_notice_remind", "{\"ErrorCode\":\"0\"}");
        signIn();
        // Opens the notice screen directly by its name, with no category in the request.
        Activity notice = open(start(), "ModSpotStyle7Notice", bundle());
        assertTrue(texts(notice).toString(), texts(notice).contains("Starts 明天00:30"));
        View status = notice.findViewById(R.id.spot7_sort_notice_item_status);
        status.performClick();
        idle();
        // the row scrolls away and back: it is bound again from its item
        View list = status;
        // Climbs from the status view to the RecyclerView that holds the row.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).getAdapter().notifyDataSetChanged();
        // After rebinding from its item the row must still show the reminder as set, so the second
        // tap posts close rather than a second open.
        later(100);
        notice.findViewById(R.id.spot7_sort_notice_item_status).performClick();
        idle();
        List<org.json.JSONObject> posted = server.getPosted("live/spot_notice_remind");
        // Exactly two posts, open and then close, in that order.
        assertEquals(2, posted.size());
        assertEquals("open", posted.get(0).getString("op"));
        assertEquals("close", posted.get(1).getString("op"));
    }

    @Test
    public void liveMenuListsTheTopicsAndOpensOne() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        data("live/live_spot_list", LIVES);
        data("live/tuwenol_member_group", "[{\"pid\":{\"tuwenol_topic\":{\"allow\":\"1\"}}}]");
        data("live/tuwenol", "[{\"id\":\"41\",\"title\":\"Flood watch\",\"content\":\"Water levels\",\"username\":\"Reporter A\","
                + "\"is_reporter\":\"1\",\"create_time\":\"1700000000\"}]");
        data("live/tuwenol_detail", "{\"id\":\"41\",\"title\":\"Flood watch\",\"brief\":\"Water levels\",\"time_status\":1}");
        signIn();
        Activity home = openLiveHome(null);
        // The menu appears only because the member group allows tuwenol_topic and the user is
        // signed in.
        home.findViewById(R.id.icon_spot7_menu_list).performClick();
        Intent intent = nextStarted(home);
        assertEquals(com.zenbefen.android.factory.ModSpotStyle7SpotListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = launch(intent);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Flood watch"));
        assertTrue(shown.toString(), shown.contains("Water levels"));
        assertTrue(shown.toString(), shown.contains("Reporter A"));
        ((View) find(list.getWindow().getDecorView(), "Flood watch").getParent()).performClick();
        // The topic row's parent takes the click and opens the default detail screen with id 41.
        Intent detail = nextStarted(list);
        assertEquals(com.zenbefen.android.factory.ModSpotDefaultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("41", detail.getBundleExtra("extra").getString("id"));
        Activity topic = launch(detail);
        later(200);
        // The loaded topic detail shows an Intro section.
        assertTrue(texts(topic).toString(), texts(topic).contains("Intro"));
    }
}
