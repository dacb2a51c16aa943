/*
 * Boots the app and reaches an event, voting or harvest module, either by tapping its cell in the
 * apps grid or through Go2Util. It then builds the activity the started intent names and settles
 * it. Tap, time-picker and publish helpers build on find and nextStarted. Static state a test can
 * leave behind, namely token, user id, Bimp's container and the upload list, is cleared after
 * every test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.factory.widget.TimePicker;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * Event, voting and harvest tests: the app started from its launcher, the module opened from the
 * apps grid or through Go2Util, and helpers to find and tap what a screen shows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class EventBaseTest extends AppTestBase {

    @After
    public void forget() {
        // These values are statics shared by all tests. Clearing them keeps one test's login and
        // picked images out of the next.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Bimp.clearContainer();
        UploadFilesBean.uploadFilesList.clear();
    }

    /** JSON written with single quotes. */
    protected static String j(String s) {
        return s.replace('\'', '"');
    }

    /** The apps grid (module "apps"), cell name tapped: the screen it opens, its data loaded. */
    protected Activity fromApps(String name) throws Exception {
        // The grid has two groups and three modules. The name passed in must be one of Events,
        // Voting or Chambers.
        data("apps/app_list", j("{'list':[{'name':'Community','modules':[{'module_id':'event','name':'Events'},"
                + "{'module_id':'voting','name':'Voting'}]},{'name':'Business','modules':[{'module_id':'harvest','name':'Chambers'}]}]}"));
        data("apps/news_top_pic_find", "[]");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The launcher's started intent is ignored. ModuleActivity is built directly with sign
        // "apps" in its extra bundle.
        Intent main = new Intent(welcome, ModuleActivity.class);
        Bundle extra = new Bundle();
        extra.putString("sign", "apps");
        main.putExtra("extra", extra);
        Activity apps = launch(main);
        ((View) find(apps, name).getParent()).performClick();
        // The module screen is the intent that the cell tap started.
        return open(nextStarted(apps));
    }

    /** What Go2Util opens for sign/stem?params from the app's start. */
    protected Activity open(String sign, String stem, Map<String, String> params, Bundle bundle) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Drops the launcher's own started intent, so the call below returns what Go2Util opened.
        nextStarted(welcome);
        Go2Util.goTo(welcome, Go2Util.join(sign, stem, params), "", "", bundle);
        return open(nextStarted(welcome));
    }

    /** The controller of the screen opened last, to pause and resume it. */
    protected ActivityController<? extends Activity> last;

    protected Activity open(Intent intent) {
        assertNotNull("no screen was started", intent);
        try {
            // setup takes the screen through create, start and resume, and keeps the controller so
            // tests can pause and resume it.
            last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return last.get();
    }

    /** Runs what the screens post with a delay, then the requests. */
    protected void settle() {
        // Two rounds of 600 ms each, so work posted during the first round still runs.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idle();
        }
    }

    /** Taps closer together than the minimum click interval count as one. */
    protected static void afterATap() {
        // Moves the main-looper clock 2 s, so the next tap is not merged with the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The visible text view showing text (trimmed), or null. */
    protected static TextView find(View root, String text) {
        // A hidden view hides its whole subtree, and the search stops there.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The first match in layout order wins.
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static TextView find(Activity activity, String text) {
        TextView t = find(activity.getWindow().getDecorView(), text);
        // On failure, the message includes texts(activity).
        assertNotNull("not shown: " + text + " in " + texts(activity), t);
        return t;
    }

    protected static void tap(Activity activity, String text) {
        // If no visible view shows the text, find's assertion fails before any click.
        find(activity, text).performClick();
    }

    /** The start time (view beginId) picked an hour on: the time it shows takes that hour. */
    protected static void startTimeTakesTheHourTurned(Activity editor, int beginId) {
        editor.findViewById(beginId).performClick();
        // The picker lives in the popup returned by EventTest.popup.
        View picker = EventTest.popup().getContentView();
        TimePicker time = picker.findViewById(R.id.tp_test);
        assertEquals(View.VISIBLE, time.getVisibility());
        // Turns the hour wheel one step later; e.g. index 8 becomes 9.
        int hour = time.getHourCurrentItemIndex() + 1;
        time.setHourCurrentItem(hour);
        // The label the first wheel shows for that hour, with 时 replaced by a colon to match how
        // the start text writes the time.
        String text = ((WheelView) time.getChildAt(0)).getViewAdapter().getItemText(hour).toString().replace("时", ":");
        picker.findViewById(R.id.tv_ok).performClick();
        String start = ((TextView) editor.findViewById(beginId)).getText().toString();
        // The picked hour must appear after a space in the start text; the message shows both
        // strings.
        assertTrue(start + " at " + text, start.contains(" " + text));
    }

    /** Taps "完成" on the editor: the screen it opens then, as the app opens it. */
    protected Activity published(Activity editor) {
        // Drains every intent started earlier, such as the one that opened the editor, so only the
        // intent started after "完成" is left. The empty body is intended.
        while (nextStarted(editor) != null) {
            // screens opened before
        }
        // Lets the minimum click interval pass since the last tap; otherwise the "完成" tap could
        // count as a repeat.
        afterATap();
        tap(editor, "完成");
        // idle runs the publish request and its answer, after which the editor starts the next
        // screen.
        idle();
        return open(nextStarted(editor));
    }
}
