/*
 * Robolectric tests for the event module's place screen, the page the editor opens after posting,
 * and the start-time picker. Each test reaches the editor through editor() and fills it with
 * EventTest's static helpers the way a user would. Picture paths are added to Bimp.drr, and the
 * editor is then paused and resumed so that it shows them before it posts. Server replies are
 * stored with data(...) before the tap that needs them, and server.getPosted is read afterwards to
 * check what was sent.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.EventSignUpActivity;
import com.zenbefen.android.factory.ModEventStyle1Detail1Activity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modeventstyle1.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Event1 (sign "event"): the place screen, the activity page the editor opens, the time picker. */
public class EventDetailTest extends EventBaseTest {

    /**
     * Both lists are stored before fromApps opens the editor, so they are in place when the editor
     * loads its type and forum choosers.
     */
    private Activity editor() throws Exception {
        data("event/bbs_type_list", EventTest.TYPES);
        data("event/bbs_forum_for_post", EventTest.FORUMS);
        return fromApps("Events");
    }

    @Test
    public void theTypedPlaceIsPostedAndThePostedActivityShowsItsPage() throws Exception {
        Activity editor = editor();
        EventTest.chooseForum(editor, 0);
        EventTest.type(editor, R.id.post_edit_title, "Autumn run");
        EventTest.type(editor, R.id.post_edit_content_tv, "Five km around the lake");
        EventTest.chooseEndTomorrow(editor);
        Bimp.drr.add(EventTest.picture("run.jpg"));
        last.pause().resume();
        settle();

        editor.findViewById(R.id.event_address_rl).performClick();
        // Tapping the address row starts the place screen for a result under request code 24, the
        // same code EventTest.place answers with.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(24, started.requestCode);
        Activity place = open(started.intent);
        EventTest.type(place, R.id.input_text, "Lake park gate");
        afterATap();
        tap(place, "完成");
        assertTrue(place.isFinishing());
        // receiveResult is given the intent that was started, so the editor gets the place
        // screen's reply under request 24; the typed place must then show on the editor.
        shadowOf(editor).receiveResult(started.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        find(editor, "Lake park gate");

        // The reply is stored before publishing; its times are in seconds, 86400 apart, and
        // order_id 501 is what the sign-up intent carries at the end.
        data("event/bbs_post_create", j("{'order_id':'501','status':'1','title':'Autumn run','content':'Five km around the lake',"
                + "'act_address':'Lake park gate','start_time':'1700000000','end_time':'1700086400'}"));
        Activity page = published(editor);
        assertEquals("Lake park gate", server.getPosted("event/bbs_post_create").get(0).getString("act_address"));
        assertEquals(ModEventStyle1Detail1Activity.class, page.getClass());
        List<String> shown = texts(page);
        // The page shows start and end as one range in this pattern; the reply gives seconds, so
        // each is multiplied by 1000, e.g. 1700000000 becomes 1700000000000L.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
        assertTrue(shown.toString(), shown.containsAll(List.of("Autumn run", "Five km around the lake", "Lake park gate", "免费",
                format.format(1700000000000L) + " - " + format.format(1700086400000L))));
        // One child, for the one picture added to Bimp.drr before posting.
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.event_detail_pics)).getChildCount());

        tap(page, "Sign up");
        // The sign-up screen gets the post id from the create reply and the module sign "event",
        // both inside the "extra" bundle.
        Intent signUp = nextStarted(page);
        assertEquals(EventSignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("501", signUp.getBundleExtra("extra").getString("id"));
        assertEquals("event", signUp.getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void theActivityPageShowsOnlyThePicturesOfThatPost() throws Exception {
        // One reply, stored once, serves both rounds of the loop.
        data("event/bbs_post_create", j("{'order_id':'501','status':'1','title':'Autumn run'}"));
        // Two rounds with different pictures: if the first post's picture were still held, the
        // second page would show two children instead of one.
        for (String picture : new String[]{"run.jpg", "swim.jpg"}) {
            Activity editor = editor();
            EventTest.chooseForum(editor, 0);
            EventTest.type(editor, R.id.post_edit_title, "Autumn run");
            EventTest.type(editor, R.id.post_edit_content_tv, "Five km around the lake");
            EventTest.place(editor, "Lake park gate");
            EventTest.chooseEndTomorrow(editor);
            Bimp.drr.add(EventTest.picture(picture));
            // The controller is kept so that this round's activity can be destroyed at the end of
            // the round.
            org.robolectric.android.controller.ActivityController<? extends Activity> closed = last.pause().resume();
            settle();
            Activity page = published(editor);
            assertEquals(1, ((LinearLayout) page.findViewById(R.id.event_detail_pics)).getChildCount());
            // Closing it before the next round leaves only the new round's editor alive.
            closed.pause().stop().destroy();
        }
    }

    @Test
    public void theStartTimeTakesTheHourTurnedOnThePicker() throws Exception {
        startTimeTakesTheHourTurned(editor(), R.id.event_time_begain_tv);
    }
}
