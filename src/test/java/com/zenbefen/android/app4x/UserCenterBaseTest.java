/*
 * Shared base for the user-center Robolectric tests. It starts the welcome screen once per test,
 * then opens screens either through the apps grid or through Go2Util, building each started intent
 * as a real activity and settling the main looper. signIn and attr change static state
 * (MemberManager, Variable and the config map's "attrs"), and signOut puts it back after every
 * test so the next test starts signed out with the original attributes. find walks the view tree
 * for visible text and tap climbs from that text to a clickable ancestor, so tests name what the
 * user sees instead of view ids.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * User center tests (module "usercenter", opened from the apps grid, and its screens through
 * Go2Util from the app's start), with helpers to find and tap what a screen shows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class UserCenterBaseTest extends AppTestBase {

    /**
     * The config's "attrs" JSON as it was before the test's first attr call; it stays null when no
     * test changed it, and then signOut leaves the map alone.
     */
    private String attrsBefore;

    @After
    public void signOut() {
        // These values are static, so without this reset a signed-in member and the balance of 50
        // would carry into the next test in the same JVM.
        MemberManager.onUserInfoClear();
        Variable.MEMBER_GOLD = "0";
        Variable.GOLD_OR_JIFEN = "0";
        if (attrsBefore != null) {
            ConfigureUtils.config_map.put("attrs", attrsBefore);
        }
    }

    /** JSON written with single quotes. */
    protected static String j(String s) {
        // Every single quote becomes a double quote, so j("{'a':'b'}") gives {"a":"b"}; a value
        // can therefore never contain an apostrophe.
        return s.replace('\'', '"');
    }

    /**
     * Held per test instance, and JUnit builds a new instance for each test, so each test gets one
     * fresh start.
     */
    private WelcomeActivity welcome;

    /** The app started from its launcher (the config loaded), once per test. */
    protected WelcomeActivity start() {
        if (welcome == null) {
            welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The intent the welcome screen starts is read here and dropped, so later
            // nextStarted(start()) calls in open get only what Go2Util starts.
            nextStarted(welcome);
        }
        return welcome;
    }

    /** A member signed in, as the login leaves it: MemberManager loads "userInfo/m_member". */
    protected void signIn() throws Exception {
        // gold 50 is the balance the pay tests expect, and member_id and access_token are what the
        // member tests check in the settings.
        data("userInfo/m_member", j("[{'member_id':'7','access_token':'tok-7','nick_name':'Ann','gold':'50','credit1':'20'}]"));
        MemberManager.getUserInfo(start(), null);
        idle();
    }

    /** Sets a global config attribute (top-level "attrs") after the start has loaded the config. */
    protected void attr(String name, String value) throws Exception {
        start();
        // Only the first call captures the value, so after several attr calls the original is
        // restored and not an intermediate one.
        if (attrsBefore == null) {
            attrsBefore = ConfigureUtils.config_map.get("attrs");
        }
        JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
        attrs.put(name, value);
        ConfigureUtils.config_map.put("attrs", attrs.toString());
    }

    /** The apps grid (module "apps") with the user center in it; name tapped: the screen it opens. */
    protected Activity fromApps(String name) throws Exception {
        // One group holding the usercenter module titled "Favourites", which is the label the
        // tests tap.
        data("apps/app_list", j("{'list':[{'name':'Me','modules':[{'module_id':'usercenter','name':'Favourites'}]}]}"));
        data("apps/news_top_pic_find", "[]");
        Intent main = new Intent(start(), ModuleActivity.class);
        Bundle extra = new Bundle();
        // The "sign" inside the "extra" bundle picks which module ModuleActivity shows, here the
        // apps grid.
        extra.putString("sign", "apps");
        main.putExtra("extra", extra);
        Activity apps = launch(main);
        ((View) find(apps, name).getParent()).performClick();
        return open(nextStarted(apps));
    }

    /** What Go2Util opens for sign/stem?params from the app's start. */
    protected Activity open(String sign, String stem, Map<String, String> params, Bundle bundle) {
        Go2Util.goTo(start(), Go2Util.join(sign, stem, params), "", "", bundle);
        // Go2Util starts from the welcome activity's context, so the new intent is read from that
        // activity.
        return open(nextStarted(start()));
    }

    protected Activity open(Intent intent) {
        // Fails with a clear message when the tap or link started nothing.
        assertNotNull("no screen was started", intent);
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the screens post with a delay, then the requests. */
    protected void settle() {
        // Each round advances 600 ms of main-looper time to run delayed posts, then lets requests
        // answer; the second round catches work posted by the first round's replies.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idle();
        }
    }

    /** The visible text view showing text (trimmed), or null. */
    protected static TextView find(View root, String text) {
        // A hidden view hides its whole subtree, so invisible rows never match; tests rely on the
        // null result to assert that something is not shown.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the trimmed whole text: " Edit " matches "Edit", "Edit all" does not.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child order, so the first matching view in layout order wins.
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
        // The failure message lists the screen's texts, which shows what was shown instead.
        assertNotNull("not shown: " + text + " in " + texts(activity), t);
        return t;
    }

    /** Taps the view showing text (or the row holding it), then lets what it starts run. */
    protected void tap(Activity activity, String text) {
        View v = find(activity, text);
        // Climbs until a view has a click listener, so tapping a row's title clicks the row; if no
        // ancestor has one, the topmost view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }
}
