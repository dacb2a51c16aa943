/*
 * Base for the hotline tests: the tall screen qualifier lets lists lay out all their rows, so
 * texts can be found without scrolling. Before each test the slides, module grid and post list are
 * staged. startApp goes from WelcomeActivity into the main tabs, and open and settle launch a
 * screen and let its delayed loads finish. find and tapRow locate visible text and tap what holds
 * it, and signIn and signOut manage the signed-in user and the static hotline state that would
 * otherwise carry over between tests.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Hotline tests: a tall screen so that lists show all their rows, the app started from its
 * launcher, and helpers to tap what the screen shows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class HotLineBaseTest extends AppTestBase {

    /**
     * Two slides for the hotline header.
     */
    static final String SLIDES = j("[{'id':'1','title':'Road works on Elm Street','module_id':'hotline'},"
            + "{'id':'2','title':'Water cut tonight','module_id':'hotline'}]");
    /**
     * Grid cells either name an outlink (a module/screen path, optionally with a query such as
     * showType and title) or just a module_id.
     */
    static final String MODULES = j("[{'id':'1','title':'Hot posts','outlink':'hotline/ModHotLineStyle1HotPost'},"
            + "{'id':'2','title':'Ranking','outlink':'hotline/HotLineBlackList?showType=1&title=Red and black list'},"
            + "{'id':'3','title':'Departments','outlink':'hotline/ModHotLineStyle1DepartmentSupport'},"
            + "{'id':'4','title':'My hotline','module_id':'hotlinemine'},"
            + "{'id':'5','title':'Services','outlink':'hotline/ModHotLineStyle1Home'}]");
    /**
     * The second post has an empty forum_title and comment_num and is_reply 0, to exercise the
     * empty and unanswered cases.
     */
    static final String POSTS = j("[{'id':'11','title':'Broken street lamp','username':'Ann','forum_id':'3',"
            + "'forum_title':'Roads office','type_name':'complaint','is_reply':'1','create_time':'1700000000','comment_num':'2'},"
            + "{'id':'12','title':'Noise at night','username':'Bob','forum_id':'4','forum_title':'',"
            + "'type_name':'advice','is_reply':'0','create_time':'1700000100','comment_num':''}]");

    @Before
    public void hotlineData() throws Exception {
        data("hotline/ghl_index_show", SLIDES);
        data("hotline/ghl_index_module", MODULES);
        data("hotline/ghl_post_index", POSTS);
    }

    /** The module grid cell with that title, tapped on the hotline tab: the screen it starts. */
    protected Activity openFromGrid(String cell) {
        Activity main = startApp();
        assertTrue(((View) find(main, cell).getParent()).performClick());
        return open(nextStarted(main));
    }

    /** JSON written with single quotes. */
    protected static String j(String s) {
        return s.replace('\'', '"');
    }

    /** The main tabs, with the hotline tab (the first) shown and its data loaded. */
    protected Activity startApp() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return open(nextStarted(welcome));
    }

    /** Opens the screen the intent names and lets its (partly delayed) loads finish. */
    protected Activity open(Intent intent) {
        // Gives a clear failure when the previous step started no screen.
        assertNotNull("no screen was started", intent);
        Activity activity = launch(intent);
        settle();
        return activity;
    }

    /** Runs what the screens post with a delay (first loads wait 100-300 ms), then the requests. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
    }

    /** The visible text view showing text (trimmed), or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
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
        // On failure the message lists every text the screen shows.
        assertNotNull("not shown: " + text + " in " + texts(activity), t);
        return t;
    }

    /** Taps the list row holding the text. */
    protected static void tapRow(Activity activity, String text) {
        View v = find(activity, text);
        while (!(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        if (!v.performClick() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
        }
    }

    /**
     * Fails at the first text that is not visibly shown.
     */
    protected static void assertShown(Activity activity, String... shown) {
        for (String s : shown) {
            find(activity, s);
        }
    }

    /** Signs a user in the way a login does. */
    protected static void signIn(String id, String name) {
        UserBean user = new UserBean();
        user.setMember_id(id);
        user.setNick_name(name);
        user.setAccess_token("token-" + id);
        Util.saveUserInfo(user);
    }

    /**
     * Runs after every test, so a user signed in by one test never leaks into the next.
     */
    @After
    public void signOut() {
        MemberManager.onUserInfoClear();
        // loaded from ghl_configSet into static fields, which outlive a test
        HotLineConstants.MANAGERCLIENTREPLY = "";
    }
}
