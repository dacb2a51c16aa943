/*
 * Robolectric tests that run the welcome screen against canned ad JSON supplied through the base
 * class's data helper, then check what ends up in Variable's static ad fields and which activity
 * opens next. Each test starts from a config whose ad API entry is set, and ends by clearing the
 * static ad state, because those fields outlive a test within the same JVM. The cases cover a
 * skippable video ad, image ads timed by the sum of their entries, unreadable config, an ad shown
 * again when the app returns to the foreground, and a popup ad answered from its cache.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.WelComeADForegroundActivity;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.main.MultiTabActivity;
import com.zenbefen.android.factory.util.WelcomeAdVideoLayout;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Launch and foreground ads: the ad config the welcome screen loads (config "api/ad"), the ad it
 * shows, the ad shown again on return to the foreground, and the popup ad.
 */
public class AppAdTest extends AppTestBase {

    private Context app;

    @Before
    public void adApiInTheConfig() throws Exception {
        // Kept for the foreground test, which needs the application's process name.
        app = RuntimeEnvironment.getApplication();
        // Merges an ad endpoint into the shipped config's api object and stores the result where a
        // downloaded config goes, so the welcome screen has an ad API to ask.
        AppStartJobsTest.writeConfig(app, "", new JSONObject("{\"api\":{\"ad\":\"http://api.app4x.example/ad\"}}"));
    }

    @After
    public void noAdLeft() {
        // These Variable and CustomAdUtil fields are static. Without this reset, one test's ad
        // images, times or beans would be seen by the next test.
        Variable.adimg = "";
        Variable.adVideo = "";
        Variable.adtime = "";
        Variable.B2FShowImg = false;
        Variable.adBean = null;
        Variable.adBeanList = null;
        Variable.launcherAdImageList = null;
        CustomAdUtil.getAdSuccess = false;
    }

    private WelcomeActivity welcome() {
        // setup() runs create, start and resume. The idle that follows lets the posted ad loading
        // finish before any assertion.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        return welcome;
    }

    /**
     * Depth-first search that returns the view itself if it matches. Otherwise it returns the
     * first match among the children, in child order, or null when none matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoLaunchAdPlaysUntilSkippedThenTheMainTabsOpen() throws Exception {
        // Video launch ad with a 5 second time, plus pull-down ad material given as host, dir and
        // filename.
        data("ad", "{\"launch\":{\"mtype\":\"video\",\"url\":\"http://video.example/ad.mp4\",\"title\":\"Spring sale\",\"param\":{\"time\":\"5\"}},"
                + "\"pull_down_adv\":{\"material\":{\"host\":\"http://img.example\",\"dir\":\"ads/\",\"filename\":\"pull.jpg\"}}}");
        WelcomeActivity welcome = welcome();
        // While the video plays, the welcome screen has not started anything yet.
        assertNull(nextStarted(welcome));
        // The host has no trailing slash but the result has exactly one. The image test below gets
        // the same single slash from a host that ends in one.
        assertEquals("http://img.example/ads/pull.jpg", Variable.PULL_DOWN_AD);
        assertEquals("Spring sale", Variable.adBean.getAd_title());
        WelcomeAdVideoLayout video = first(welcome.getWindow().getDecorView(), WelcomeAdVideoLayout.class);
        assertNotNull(video);
        assertTrue(texts(welcome).contains("Skip"));

        // Tapping skip ends the ad early and goes on to the main tabs.
        video.findViewById(R.id.ad_jump).performClick();
        assertEquals(MultiTabActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void imageLaunchAdsShowForTheirSummedTimeAndSkipAnEntryWithoutPicture() throws Exception {
        // Three entries: a material given as a plain URL, one given as host, dir and filename, and
        // one with an empty material.
        data("ad", "{\"launch\":[{\"material\":\"http://img.example/a.jpg\",\"link\":\"news/ModNewsDetail?id=1\",\"param\":{\"time\":\"2\"}},"
                + "{\"material\":{\"host\":\"http://img.example/\",\"dir\":\"b/\",\"filename\":\"b.jpg\"},\"param\":{\"time\":\"3\"}},"
                + "{\"material\":\"\",\"param\":{\"time\":\"1\"}}]}");
        WelcomeActivity welcome = welcome();
        // Each picture URL ends with a semicolon. The entry with an empty material is dropped here
        // and from adBeanList, which keeps two beans.
        assertEquals("http://img.example/a.jpg;http://img.example/b/b.jpg;", Variable.adimg);
        // The time still counts the dropped entry: 2 + 3 + 1 = 6 seconds.
        assertEquals("6", Variable.adtime);
        assertEquals(2, Variable.adBeanList.size());
        assertNotNull(first(welcome.getWindow().getDecorView(), ImageView.class));

        // At 5 seconds the welcome screen is still waiting. Only after the full 6 does it open the
        // main tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MultiTabActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void unreadableAdConfigClearsTheAdAndGoesOnAtOnce() throws Exception {
        Variable.adimg = "http://img.example/old.jpg";
        // "soon" is not a number, so the ad config cannot be read.
        data("ad", "{\"launch\":[{\"material\":\"http://img.example/a.jpg\",\"param\":{\"time\":\"soon\"}}]}");
        WelcomeActivity welcome = welcome();
        // The unreadable config also clears the image left over from before, and the welcome
        // screen moves on without waiting.
        assertEquals("", Variable.adimg);
        assertNull(Variable.adBeanList);
        assertEquals(MultiTabActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void adMarkedForTheForegroundShowsAgainWhenTheAppComesBack() throws Exception {
        // B2FShowImg set to "1" marks the launch ad to be shown again when the app returns to the
        // foreground.
        data("ad", "{\"launch\":{\"material\":\"http://img.example/fg.jpg\",\"param\":{\"time\":\"2\",\"B2FShowImg\":\"1\"}}}");
        WelcomeActivity welcome = welcome();
        // Waiting for the ad's 2 seconds lets the welcome screen start the main tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Variable.B2FShowImg);
        ActivityController<MultiTabActivity> main = Robolectric.buildActivity(MultiTabActivity.class, nextStarted(welcome)).setup();
        idle();

        // the app goes to the background and comes back
        ActivityManager am = (ActivityManager) main.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getApplicationInfo().processName, android.os.Process.myPid(), null);
        // A process list that marks the app as cached is what makes the app look like it is in the
        // background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf(am).setProcesses(processes);
        // Drains the activities the tabs started on their own, so the next intent read after the
        // restart is the ad.
        while (nextStarted(main.get()) != null) {
            // what the tabs opened
        }
        main.pause().stop();
        main.restart();
        Intent ad = nextStarted(main.get());
        assertEquals(WelComeADForegroundActivity.class.getName(), ad.getComponent().getClassName());

        // The foreground ad shows its picture and finishes itself once its 2 seconds have passed.
        Activity shown = Robolectric.buildActivity(WelComeADForegroundActivity.class, ad).setup().get();
        assertNotNull(first(shown.getWindow().getDecorView(), ImageView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void popupAdIsFetchedOnceCachedThenShownAndOpensItsLink() throws Exception {
        // This popup material has a host and a filename but no dir.
        data("ad", "{\"popup\":{\"title\":\"Popup\",\"link\":\"http://news.example/a\",\"material\":{\"host\":\"http://img.example/\",\"filename\":\"p.jpg\"}}}");
        Activity main = launch(nextStarted(welcome()));
        String url = "http://api.app4x.example/ad";
        url = com.zenbefen.android.factory.util.ConfigureUtils.getUrl(url);
        // An array lets the anonymous listeners store their results, since they can only capture
        // effectively final locals.
        CustomAdBean[] got = new CustomAdBean[2];
        CustomAdUtil.getAdBean(url, CustomAdUtil.TYPE_POPUP, new DoNextListener() {
            @Override
            public void doNext() {
            }

            @Override
            public void doNext(CustomAdBean bean) {
                got[0] = bean;
            }
        });
        // The first fetch answers later, so the looper must run before got[0] is read.
        idle();
        assertEquals("Popup", got[0].getAd_title());
        // With the canned response file gone, the second call can only be answered from what the
        // first call kept.
        new java.io.File(dataDir, "ad.json").delete();
        CustomAdUtil.getAdBean(url, CustomAdUtil.TYPE_POPUP, new DoNextListener() {
            @Override
            public void doNext() {
            }

            @Override
            public void doNext(CustomAdBean bean) {
                got[1] = bean;
            }
        });
        // No idle comes before this check, so the cached answer arrives within the call itself.
        assertEquals("http://news.example/a", got[1].getAd_outlink());

        // no picture: nothing is shown
        CustomAdUtil.showPopupAd(main, "2", "", got[1].getAd_outlink(), null);
        assertNull(ShadowDialog.getLatestDialog());
        CustomAdUtil.showPopupAd(main, "2", got[1].getAd_material(), got[1].getAd_outlink(), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(got[1].getAd_material().isEmpty());
    }

    @Test
    public void muteTappedBeforeTheAdVideoIsReadyIsIgnored() throws Exception {
        data("ad", "{\"launch\":{\"mtype\":\"video\",\"url\":\"http://video.example/ad.mp4\",\"param\":{\"time\":\"5\"}}}");
        WelcomeActivity welcome = welcome();
        WelcomeAdVideoLayout video = first(welcome.getWindow().getDecorView(), WelcomeAdVideoLayout.class);
        // Mute is tapped before the video is prepared. It must neither crash nor block the skip
        // that follows.
        video.findViewById(R.id.ad_mute).performClick();
        video.findViewById(R.id.ad_jump).performClick();
        assertEquals(MultiTabActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
