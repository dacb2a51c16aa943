/*
 * Opens live channel 5 the way a user does (welcome screen, Services tab, grid entry) against a
 * fake server filled by data(), and checks the chat, programme and notice tabs. The signed-in
 * state lives in static Variable fields that tests set directly and the After hook blanks.
 * Time-driven behaviour such as the chat poll, a delayed list load and the spacing between taps is
 * moved forward with the main looper's idleFor. Reminders are written through an in-memory
 * calendar provider registered under the calendar authority, so an insert can be read back by a
 * query on the same SQLite tables.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModCommunityStyle1LifeActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The live interactive channel page: chat room, programmes with calendar reminders, notice.
 */
public class InteractiveTest extends AppTestBase {

    /**
     * Two messages: one from user 7 with text and a location, one from user 9 with empty text and
     * an audio clip of 2600 ms, which the room labels 3".
     */
    private static final String MESSAGES = "{\"messages\":["
            + "{\"id\":\"1\",\"send_uid\":\"7\",\"send_uname\":\"Ann\",\"message\":\"Morning all\",\"location\":\"Riverside\"},"
            + "{\"id\":\"2\",\"send_uid\":\"9\",\"send_uname\":\"Bob\",\"message\":\"\","
            + "\"audios\":[{\"host\":\"http://media.example/\",\"filename\":\"a.aac\",\"audio_duration\":\"2600\"}]}]}";

    /**
     * Set by openChannel to the main tabs screen the channel was reached from.
     */
    private Activity main;

    @Before
    public void channel() throws Exception {
        // The current topic names chatroom 9, the room every send must address.
        data("interactive/channel_curr_topic", "{\"info\":{\"chatroom_id\":\"9\"}}");
        data("interactive/get_chatroom_messages", MESSAGES);
    }

    @After
    public void logOut() {
        // These statics outlive a test, so each one is blanked to keep the next test signed out.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
    }

    /** Channel 5 from the services grid, as users open it. */
    private Activity openChannel() throws Exception {
        // The services grid answer hides the channel behind a module link whose query gives id 5
        // and the title the room must show.
        data("apps/app_list", "{\"list\":[{\"name\":\"Quick\",\"modules\":[{\"module_id\":\"search\",\"name\":\"Find\"}]},"
                + "{\"name\":\"Live\",\"modules\":[{\"module_id\":\"interactive?id=5&title=City radio\",\"name\":\"Radio room\"}]}]}");
        // The welcome screen's first started intent is the main tabs.
        main = launch(nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        find(main, "Services").performClick();
        idle();
        ((View) find(main, "Radio room").getParent()).performClick();
        // The click went to the label's parent, the grid cell; the module link must start
        // ModuleActivity, which then hosts the channel.
        Intent intent = nextStarted(main);
        assertEquals(ModuleActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * Searches the whole decor view, so tabs and title bars are found as well as the content.
     */
    private static View find(Activity activity, String text) {
        return MixListTest.find(activity.getWindow().getDecorView(), text);
    }

    private static void later(long ms) {
        // Moves the main looper's clock ahead and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void chatRoomShowsTheMessagesAndSendsOne() throws Exception {
        // Signed in as user 7, the sender of the first message.
        Variable.SETTING_USER_TOKEN = "t7";
        Variable.SETTING_USER_ID = "7";
        Variable.SETTING_USER_NAME = "Ann Lee";
        // Send answer with status 0, which leads to the review toast below.
        data("interactive/replay_message", "{\"message\":{\"status\":\"0\"}}");
        Activity room = openChannel();
        List<String> shown = texts(room);
        // the user's own message shows with the user's name; an audio message with its length
        assertTrue(shown.toString(), shown.containsAll(List.of("City radio", "Chat", "Programmes", "Notice",
                "Ann Lee", "Morning all", "Riverside", "Bob", "3\"")));
        // The name from the message data is replaced, not shown next to the user's own name.
        assertFalse(shown.toString(), shown.contains("Ann"));

        EditText input = room.findViewById(R.id.input);
        // Surrounding blanks must be trimmed before the message is posted.
        input.setText("  Is the bridge open?  ");
        room.findViewById(R.id.send_btn).performClick();
        idle();
        JSONObject sent = server.getPosted("interactive/replay_message").get(0);
        assertEquals("9", sent.getString("chatroom_id"));
        assertEquals("Is the bridge open?", sent.getString("message"));
        // A chat-room message is posted with is_pm 2.
        assertEquals("2", sent.getString("is_pm"));
        // held for review: said so, and the input is cleared
        assertTrue(ShadowToast.showedToast("发送成功,请等待审核"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void chatSendNeedsALoginAndSomethingToSend() throws Exception {
        Activity room = openChannel();
        EditText input = room.findViewById(R.id.input);
        input.setText("Hello");
        room.findViewById(R.id.send_btn).performClick();
        idle();
        // Without a token the send is refused with a login prompt, and a login screen is started.
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertNotNull(nextStarted(room));

        // logged in, but only blanks typed: nothing is sent
        Variable.SETTING_USER_TOKEN = "t7";
        Variable.SETTING_USER_ID = "7";
        input.setText("   ");
        // Keeps the second tap more than half a second after the first, which some buttons
        // require.
        later(600);
        room.findViewById(R.id.send_btn).performClick();
        idle();
        // Input that is blank after trimming posts nothing at all.
        assertTrue(server.getPosted("interactive/replay_message").isEmpty());
    }

    private static String day(int offset) {
        // A yyyy-MM-dd date offset days from now: -1 is yesterday, 1 is tomorrow; the long literal
        // keeps offset times 86400000 in long arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Today's programmes: one on air, one hidden, one still to come. */
    private void programmes() throws Exception {
        // Going by the twenty-day test below, save_time is in hours: 72 gives three days of tabs,
        // 480 gives twenty.
        data("interactive/channel_detail", "[{\"id\":\"5\",\"name\":\"City radio\",\"save_time\":\"72\"}]");
        // Programme 61 is on air (zhi_play 1) with a stream, 62 has display 0 and no stream, and
        // 63 is dated tomorrow with a stream; every one carries an empty channel_logo object.
        data("interactive/program", "["
                + "{\"id\":\"61\",\"theme\":\"Morning news\",\"display\":\"1\",\"zhi_play\":\"1\",\"dates\":\"" + day(-1)
                + "\",\"start\":\"07:00\",\"stime\":\"07:00\",\"m3u8\":\"http://stream.example/61.m3u8\",\"channel_logo\":{}},"
                + "{\"id\":\"62\",\"theme\":\"Old repeat\",\"display\":\"0\",\"zhi_play\":\"0\",\"dates\":\"" + day(-1)
                + "\",\"start\":\"09:00\",\"stime\":\"09:00\",\"channel_logo\":{}},"
                + "{\"id\":\"63\",\"theme\":\"Evening talk\",\"display\":\"1\",\"zhi_play\":\"0\",\"dates\":\"" + day(1)
                + "\",\"start\":\"20:00\",\"stime\":\"20:00\",\"m3u8\":\"http://stream.example/63.m3u8\",\"channel_logo\":{}}]");
    }

    /**
     * Fills the programme answers, then opens channel 5 on its programme tab.
     */
    private Activity programmeTab() throws Exception {
        programmes();
        return openProgrammes();
    }

    @Test
    public void programmesShowTheDaysAndTheProgrammeOnAirTakesTheTitle() throws Exception {
        Activity room = programmeTab();
        List<String> shown = texts(room);
        // The on-air label is expected because one programme has zhi_play 1.
        assertTrue(shown.toString(), shown.containsAll(List.of("07:00", "Morning news", "正在播放", "Old repeat", "20:00", "Evening talk")));
        // no login: no reminder buttons
        assertFalse(shown.toString(), shown.contains("Remind me"));

        // a hidden programme does nothing; the one on air takes the channel's place in the title
        View hidden = (View) find(room, "Old repeat").getParent();
        // A row is found as the parent of its theme text and the list as the row's parent, so
        // performItemClick runs through the list's own item handling.
        ListView list = (ListView) hidden.getParent();
        list.performItemClick(hidden, list.getPositionForView(hidden), 0);
        // After the hidden programme's tap, the title still shows the channel name.
        assertTrue(texts(room).contains("City radio"));
        View onAir = (View) find(room, "Morning news").getParent();
        list.performItemClick(onAir, list.getPositionForView(onAir), 0);
        // The on-air programme's tap replaces the channel name in the title.
        assertFalse(texts(room).contains("City radio"));
    }

    /** The programme tab of channel 5, on the data the test wrote. */
    private Activity openProgrammes() throws Exception {
        Activity room = openChannel();
        // Programmes is a tab inside the channel screen, so the same activity is returned.
        find(room, "Programmes").performClick();
        idle();
        // the pager turns to today, whose list loads half a second later
        later(700);
        idle();
        return room;
    }

    @Test
    public void twentyDaysOfProgrammesStillBuildTheDayTabs() throws Exception {
        programmes();
        // 480 replaces the 72 set by programmes(), so the day tabs span twenty days and the list
        // must still show its programme.
        data("interactive/channel_detail", "[{\"id\":\"5\",\"name\":\"City radio\",\"save_time\":\"480\"}]");
        assertTrue(texts(openProgrammes()).contains("Morning news"));
    }

    @Test
    public void aProgrammeWithoutAChannelLogoIsListed() throws Exception {
        programmes();
        // Replaces the list with one programme that has no channel_logo key at all.
        data("interactive/program", "[{\"id\":\"64\",\"theme\":\"Noon quiz\",\"display\":\"1\",\"zhi_play\":\"1\",\"dates\":\""
                + day(0) + "\",\"start\":\"12:00\",\"stime\":\"12:00\"}]");
        assertTrue(texts(openProgrammes()).contains("Noon quiz"));
    }

    @Test
    public void chatKeepsUpdatingAfterTheUserComesBack() throws Exception {
        Activity room = openChannel();
        // The shadow keeps the controller that built the activity; reading it by reflection lets
        // the test pause and resume that same instance.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(room), "controller");
        // the poll due while the screen is away finds it paused
        controller.pause();
        // The same 11-second step after resuming must bring the new message in, so polling has to
        // run again once the screen is back.
        later(11000);
        idle();
        controller.resume();
        // New poll answer, set only after resuming.
        data("interactive/get_chatroom_messages", "{\"messages\":[{\"id\":\"3\",\"send_uid\":\"8\",\"send_uname\":\"Cy\",\"message\":\"Traffic is heavy\"}]}");
        later(11000);
        idle();
        assertTrue(texts(room).contains("Traffic is heavy"));
    }

    @Test
    public void reminderGoesIntoTheCalendarOfTheUserWhoSetIt() throws Exception {
        // Registers the in-memory calendar under the calendar authority, so the app's calendar
        // reads and writes go to it.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR);
        Variable.SETTING_USER_TOKEN = "t7";
        Variable.SETTING_USER_ID = "7";
        Activity room = programmeTab();
        // the hidden programme and the one still to come can be booked
        assertEquals(2, MixListTest.all(room.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "Remind me".contentEquals(t.getText())).count());
        // item_order is the reminder button in the row of tomorrow's programme.
        TextView remind = ((View) find(room, "Evening talk").getParent()).findViewById(R.id.item_order);
        remind.performClick();
        idle();
        // The booking toast names the programme.
        assertTrue(ShadowToast.showedToast("预约节目：Evening talk"));
        assertEquals("Reminder set", remind.getText().toString());
        // Reads the booked event back from the in-memory events table.
        Cursor events = room.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION}, null, null, null);
        assertTrue(events.moveToFirst());
        assertEquals("Evening talk", events.getString(0));
        // The description ends with @ and the booking user's id; this is how the other user's
        // screen below can show no booking.
        assertTrue(events.getString(1).endsWith("@7"));
        events.close();
        // The booking also creates a server favourite with mod_uniqueid program_order; its
        // content_id is what the cancel must send back.
        JSONObject favor = server.getPosted("cloudCollection/favorite_create").get(0);
        assertEquals("Evening talk", favor.getString("title"));
        assertEquals("program_order", favor.getString("mod_uniqueid"));

        // another user on the same phone has not booked it
        Variable.SETTING_USER_TOKEN = "t8";
        Variable.SETTING_USER_ID = "8";
        Activity other = programmeTab();
        // User 8 sees the programme as not booked, although user 7's event is still in the
        // calendar.
        assertEquals("Remind me", ((TextView) ((View) find(other, "Evening talk").getParent()).findViewById(R.id.item_order)).getText().toString());

        // the first user cancels the reminder
        Variable.SETTING_USER_TOKEN = "t7";
        Variable.SETTING_USER_ID = "7";
        // Half a second passes before the cancel tap.
        later(600);
        remind.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("取消预约节目：Evening talk"));
        assertEquals("Remind me", remind.getText().toString());
        // Cancelling deletes the same favourite by content_id.
        assertEquals(favor.getString("content_id"), server.getPosted("cloudCollection/favorite_delete").get(0).getString("content_id"));
    }

    @Test
    public void noticeLoadsThePageTheServerNamesAndItsLinksOpenModules() throws Exception {
        // The notice answer gives the page the web view must load.
        data("interactive/live_interactive_new_notice", "{\"url\":\"http://notice.example/5\"}");
        // Empty answers for the community screen that the page's link starts.
        data("community/bbs_forum_index", "[]");
        data("community/bbs_post_index", "[]");
        Activity room = openChannel();
        find(room, "Notice").performClick();
        idle();
        WebView web = MixListTest.all(room.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("http://notice.example/5", shadowOf(web).getLastLoadedUrl());

        // the page's linkTo call opens the module it names; an empty call does nothing
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
        // The bridge is only known as an Object here, so its callHandler(String, String, String)
        // is looked up and called by reflection.
        java.lang.reflect.Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        // An empty argument must start nothing.
        call.invoke(bridge, "linkTo", "", "");
        // innerLink community must start the community module's screen.
        call.invoke(bridge, "linkTo", "{\"innerLink\":\"community\"}", "");
        idle();
        Intent next = nextStarted(room);
        assertEquals(ModCommunityStyle1LifeActivity.class.getName(), next.getComponent().getClassName());
        // Only one screen was started: the empty call queued nothing.
        assertNull(nextStarted(room));
    }

    @Test
    public void noticeWithoutAPageLoadsNothing() throws Exception {
        // The notice answer has no url key.
        data("interactive/live_interactive_new_notice", "{\"title\":\"No notice yet\"}");
        Activity room = openChannel();
        find(room, "Notice").performClick();
        idle();
        WebView web = MixListTest.all(room.getWindow().getDecorView(), WebView.class).get(0);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    /** The system calendar, in memory. */
    public static class Calendar extends ContentProvider {
        /**
         * Created with a null path, so the database lives only in memory for this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the tables and columns the reminder code may touch; the columns have no
            // declared type, so SQLite keeps whatever values are given.
            db.execSQL("create table calendars (_id integer primary key autoincrement, name, account_name, account_type,"
                    + " calendar_displayName, visible, calendar_access_level, ownerAccount, sync_events, calendar_timezone)");
            db.execSQL("create table events (_id integer primary key autoincrement, calendar_id, title, description,"
                    + " dtstart, dtend, hasAlarm, eventTimezone)");
            db.execSQL("create table reminders (_id integer primary key autoincrement, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The first path segment of a content URI (calendars, events, reminders) is taken as
            // the table name.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // Returns the URI with the new row id appended, after dropping any query parameters.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes only the row whose id is the URI's last segment; the selection and args
            // passed in are not used.
            return db.delete(uri.getPathSegments().get(0), "_id=?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are reported.
            return null;
        }
    }
}
