/*
 * Robolectric tests open user-center list screens (reminders, my topics, system messages and the
 * two-tab user messages) through open() or Go2Util links, after stubbing each endpoint's reply
 * with data(). They check the texts shown, text colours before and after a tap, the extras and
 * targets of started intents, and the arguments of the fragment hosted in the content view.
 * findPager walks the view tree so a test can switch the message tabs directly.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.ModUserCenterStyle19MyRemindActivity;
import com.zenbefen.android.factory.ModUserCenterStyle19MyTopicActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Reminders, my topics, system messages, system and personal messages. */
public class UserCenterListsTest extends UserCenterBaseTest {

    @Test
    public void remindersMergeEveryGroupAndATapOpensTheItemsModule() throws Exception {
        signIn();
        // The reply is an object keyed by group, here live and event, and rows from both groups
        // appear in the one list.
        data("userInfo/myRemind", j("{'live':[{'id':'5','title':'Cup final','start_time':'2026-12-20 19:30','module_id':'live'}],"
                + "'event':[{'id':'6','title':'Book fair','start_time':''}]}"));
        Activity screen = open("usercenter", "ModUserCenterStyle19MyRemind", null, null);
        find(screen, "Cup final");
        find(screen, "2026-12-20 19:30");
        find(screen, "Book fair");
        tap(screen, "Cup final");
        Intent next = nextStarted(screen);
        // The started intent carries the row's module_id as sign and its id, both inside the
        // bundle extra named extra.
        assertEquals("live", next.getBundleExtra("extra").getString("sign"));
        assertEquals("5", next.getBundleExtra("extra").getString("id"));
        // the one without a module or link opens nothing
        tap(screen, "Book fair");
        assertNull(nextStarted(screen));
    }

    @Test
    public void remindersShowTheEmptyStateForAnEmptyReply() throws Exception {
        signIn();
        // An empty array reply, unlike the grouped object above, yields the "No data" state.
        data("userInfo/myRemind", "[]");
        Activity screen = open("usercenter", "ModUserCenterStyle19MyRemind", null, null);
        find(screen, "No data");
    }

    @Test
    public void myTopicsShowEachActivityOnceADay() throws Exception {
        signIn();
        // Three topics span two days: two on 2026-12-01 and one on 2026-11-30, and only the date
        // part of create_time is shown.
        data("userInfo/myTopic", j("[{'post_id':'1','post_fid':'2','noticetype':'1','title':'Parking on Elm Street','create_time':'2026-12-01 09:00'},"
                + "{'post_id':'3','post_fid':'0','title':'Re: library hours','content':'Open till nine','create_time':'2026-12-01 18:00'},"
                + "{'post_id':'4','post_fid':'2','noticetype':'2','title':'Street fair notice','create_time':'2026-11-30 10:00'}]"));
        Activity screen = open("usercenter", "ModUserCenterStyle19MyTopic", null, null);
        find(screen, "Parking on Elm Street");
        find(screen, "Re: library hours");
        find(screen, "Open till nine");
        find(screen, "Street fair notice");
        find(screen, "2026-11-30");
        // Both 2026-12-01 topics share a single date text, so the day appears once rather than
        // once per row.
        assertEquals(1, texts(screen).stream().filter("2026-12-01"::equals).count());
    }

    @Test
    public void myTopicsShownAgainByANewIntentTakeItsBundle() throws Exception {
        signIn();
        data("userInfo/myTopic", "[]");
        // The first link carries id 1; the activity is built from the started intent with a
        // controller so that a second intent can later be delivered to the same instance.
        Go2Util.goTo(start(), Go2Util.join("usercenter", "ModUserCenterStyle19MyTopic", Collections.singletonMap("id", "1")), "", "", null);
        ActivityController<ModUserCenterStyle19MyTopicActivity> screen =
                Robolectric.buildActivity(ModUserCenterStyle19MyTopicActivity.class, nextStarted(start())).setup();
        settle();
        Go2Util.goTo(start(), Go2Util.join("usercenter", "ModUserCenterStyle19MyTopic", Collections.singletonMap("id", "2")), "", "", null);
        // The second link, with id 2, reaches the existing activity through newIntent instead of a
        // new launch.
        screen.newIntent(nextStarted(start()));
        settle();
        // The fragment in the content view must now hold the newer bundle's id "2", not the first
        // one.
        assertEquals("2", screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getArguments().getString("id"));
    }

    @Test
    public void systemMessagesListAndATapMarksReadAndOpensTheLink() throws Exception {
        signIn();
        data("userInfo/system_message", j("[{'id':'1','title':'Welcome','content':'Thanks for joining','create_time':'2026-12-01',"
                + "'outlink':'usercenter/ModUserCenterStyle19MyRemind'},{'id':'2','title':'','content':'Maintenance tonight'}]"));
        Activity screen = open("usercenter", "Message", null, null);
        find(screen, "Thanks for joining");
        find(screen, "Maintenance tonight");
        TextView title = find(screen, "Welcome");
        // An unread title is drawn in 0xff333333, and after the tap it turns 0xff999999, marking
        // the message read.
        assertEquals(0xff333333, title.getCurrentTextColor());
        tap(screen, "Welcome");
        assertEquals(0xff999999, find(screen, "Welcome").getCurrentTextColor());
        // The outlink usercenter/ModUserCenterStyle19MyRemind resolves to the reminders activity.
        assertEquals(ModUserCenterStyle19MyRemindActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void userMessagesLoadThePersonalTabWhenItIsSelected() throws Exception {
        signIn();
        data("userInfo/systemMessage", j("[{'title':'New terms','content':'Please read','create_time_show':'today'},{'title':'Update','content':''}]"));
        data("userInfo/individualMessage", j("[{'title':'Ann replied','content':'See you there','outlink':'message/1'}]"));
        Activity screen = open("usercenter", "UserMessage", null, null);
        find(screen, "System messages");
        find(screen, "Personal messages");
        find(screen, "New terms");
        find(screen, "Update");
        // The personal reply is stubbed but not yet shown, because that tab loads only when it is
        // selected.
        assertNull(find(screen.getWindow().getDecorView(), "Ann replied"));
        ViewPager pager = findPager(screen.getWindow().getDecorView());
        // Page 1 is the personal tab; settle() lets its load finish before the check.
        pager.setCurrentItem(1);
        settle();
        find(screen, "See you there");
        // a "message..." link opens nothing
        tap(screen, "Ann replied");
        assertNull(nextStarted(screen));
    }

    @Test
    public void userMessagesShowTheEmptyTextWithoutMessages() throws Exception {
        signIn();
        data("userInfo/systemMessage", "[]");
        Activity screen = open("usercenter", "UserMessage", null, null);
        find(screen, "No messages yet");
    }

    /**
     * Depth-first search that returns the first ViewPager met in pre-order under v, or null if
     * there is none.
     */
    private static ViewPager findPager(android.view.View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
