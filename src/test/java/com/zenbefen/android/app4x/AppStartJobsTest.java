/*
 * Robolectric tests for what runs as the app starts. They cover the memory watchdog job, the
 * first-run guide, the startup init that restores the saved user and downloads config, the drawer
 * slide menu, reloading app data on back, switching to another app's config, and the in-app push
 * receiver. writeConfig and shippedConfig build a test config from the assets copy and store it
 * where a downloaded config is read from. AppAdTest uses them as well. Teardown puts the multi-app
 * statics back to the main app and deletes saved users, because both would otherwise carry into
 * later tests.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.factory.GuideActivity;
import com.zenbefen.android.factory.application.MainApplication;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.main.MultiTabActivity;
import com.zenbefen.android.factory.service.AppJobIntentService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.PushFloatService;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The jobs the app runs from its start: memory watchdog, first-run guide, startup init (saved
 * user, config download), slide menu, multi-app switch and the in-app push receiver.
 */
public class AppStartJobsTest extends AppTestBase {

    private Context app;

    @org.junit.Before
    public void context() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void backToTheMainApp() {
        // Leaves the multi-app switch statics in their main-app state and empties the saved users
        // table, so the next test starts unswitched and signed out.
        Variable.MULTI_APP_ID = null;
        MultiAppsConfigureUtil.IS_MAIN_MODULE = true;
        MultiAppsConfigureUtil.app_switch_style = "";
        MultiAppsConfigureUtil.origin_config_map.clear();
        Util.getFinalDb().deleteByWhere(UserBean.class, null);
    }

    /** The shipped config with changes, stored where a downloaded config goes (folder: app id or ""). */
    static void writeConfig(Context context, String folder, JSONObject changes) throws Exception {
        // Starts from the assets config on every call, so changes from earlier calls are not
        // carried over.
        JSONObject config = shippedConfig(context);
        for (java.util.Iterator<String> it = changes.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = changes.get(key);
            // Only one level deep. If both sides hold an object, the changed keys overwrite inside
            // it and its other keys stay. Any other value replaces the whole key. For example,
            // attrs with mainUI keeps the remaining attrs, while a menu array replaces the shipped
            // menu.
            if (value instanceof JSONObject && config.optJSONObject(key) != null) {
                JSONObject merged = config.getJSONObject(key);
                for (java.util.Iterator<String> k = ((JSONObject) value).keys(); k.hasNext(); ) {
                    String name = k.next();
                    merged.put(name, ((JSONObject) value).get(name));
                }
            } else {
                config.put(key, value);
            }
        }
        // The folder is joined with no separator, so it needs its own trailing slash. An empty
        // folder gives config/main.json, and "city2/" gives config/city2/main.json.
        File file = new File(context.getFilesDir(), "config/" + folder + "main.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject shippedConfig(Context context) throws Exception {
        // The shipped config is read from assets at android/main.json.
        try (InputStream in = context.getAssets().open("android/main.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private Intent welcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // May return null when the welcome screen started nothing.
        return nextStarted(welcome);
    }

    @Test
    public void appStartQueuesTheMemoryWatchdogJob() throws Exception {
        // JobIntentService keeps the job scheduler of the first application of the JVM: forget it
        // and start the watchdog again as MainApplication.onCreate does
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        java.lang.reflect.Method start = MainApplication.class.getDeclaredMethod("startKeepService");
        start.setAccessible(true);
        start.invoke(app);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo watchdog = null;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // The watchdog is picked out by its job id. If several pending jobs had that id, the
            // last one would win.
            if (job.getId() == 1001) {
                watchdog = job;
            }
        }
        // The pending job list is the failure message, so a miss shows what was actually queued.
        assertNotNull(scheduler.getAllPendingJobs().toString(), watchdog);
        assertEquals(AppJobIntentService.class.getName(), watchdog.getService().getClassName());
        // the shipped config lets it act once the launcher has loaded it
        welcome();
        assertTrue(Variable.APP_AUTO_KILL);
    }

    @Test
    public void firstRunWithoutGuidePicturesGoesStraightToTheMainTabsAndTheGuideDoesToo() {
        // With no guide pictures, the first run skips the guide and opens the main tabs.
        Intent next = welcome();
        assertEquals(MultiTabActivity.class.getName(), next.getComponent().getClassName());
        // the startup init noted this version as seen
        assertEquals(Variable.APP_VERSION_NAME, SharedPreferenceService.getInstance(app).get("APP_VERSION_NAME", ""));

        // An older recorded version makes the next guide launch count as a first run after an
        // update. Having no pictures, the guide finishes, forwards to the main tabs and records
        // the current version.
        SharedPreferenceService.getInstance(app).put("APP_VERSION_NAME", "0.0.1");
        Activity guide = launch(new Intent(app, GuideActivity.class));
        assertTrue(guide.isFinishing());
        assertEquals(MultiTabActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertEquals(Variable.APP_VERSION_NAME, SharedPreferenceService.getInstance(app).get("APP_VERSION_NAME", ""));
    }

    @Test
    public void startupInitSignsTheSavedUserBackIn() throws Exception {
        // The first start sets up the database before a user is saved into it.
        welcome();
        UserBean user = new UserBean();
        user.setMember_id("42");
        user.setNick_name("Saved reader");
        user.setAccess_token("token-42");
        Util.getFinalDb().save(user);
        // Clearing the statics means the second start can only fill them from the saved UserBean.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";

        welcome();
        assertEquals("42", Variable.SETTING_USER_ID);
        assertEquals("Saved reader", Variable.SETTING_USER_NAME);
        assertEquals("token-42", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void downloadedConfigZipIsUnpackedAndLoadedAndAFailedDownloadKeepsTheShippedOne() throws Exception {
        welcome();
        JSONObject config = shippedConfig(app);
        config.getJSONObject("attrs").put("appName", "Downloaded app");
        config.put("menu", new JSONArray("[\"news\",\"apps\"]"));
        // The download is a zip holding main.json with a new app name and a two-item menu.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.json"));
            out.write(config.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Port 0 lets the system pick a free port. The URLs below read it back from the server's
        // address.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/config.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip.toByteArray());
            }
        });
        host.start();
        try {
            boolean[] done = new boolean[2];
            // /nothing.zip has no handler, so the download fails. The callback still runs and the
            // shipped menu stays.
            WriteConfigures.downloadConfigures(app, false,
                    "http://127.0.0.1:" + host.getAddress().getPort() + "/nothing.zip", () -> done[0] = true);
            idle();
            assertTrue(done[0]);
            assertEquals(List.of("hotline", "news", "shortvideo", "apps"), ConfigureUtils.getMenuSigns());

            // The served zip is unpacked and loaded, and its menu replaces the shipped one.
            WriteConfigures.downloadConfigures(app, false,
                    "http://127.0.0.1:" + host.getAddress().getPort() + "/config.zip", () -> done[1] = true);
            idle();
            assertTrue(done[1]);
            assertEquals(List.of("news", "apps"), ConfigureUtils.getMenuSigns());
            // the next start reads the downloaded config
            Activity main = launch(welcome());
            List<String> shown = texts(main);
            assertFalse(shown.toString(), shown.contains("Hotline"));
            assertEquals("Downloaded app", Variable.APP_NAME);
        } finally {
            // Stopped in finally so the server is released even when an assertion fails.
            host.stop(0);
        }
    }

    @Test
    public void drawerMainScreenShowsTheSlideMenuOpensTheFirstModuleAndATappedOne() throws Exception {
        // A drawer mainUI makes the welcome screen open MainActivity instead of the tab screen.
        writeConfig(app, "", new JSONObject("{\"attrs\":{\"mainUI\":\"drawer\"}}"));
        // The app list gives one group, Quick, with a single module shown as Find.
        data("apps/app_list", "{\"list\":[{\"name\":\"Quick\",\"modules\":[{\"module_id\":\"search\",\"name\":\"Find\"}]}]}");
        Intent next = welcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = launch(next);
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("News", "Hotline", "Services")));
        // The drawer opens the first menu module, news, by itself. Its sign travels in the extra
        // bundle.
        Intent first = nextStarted(main);
        assertEquals("news", first.getBundleExtra("extra").getString("sign"));

        ((View) MixListTest.find(main.getWindow().getDecorView(), "Services").getParent()).performClick();
        Activity services = launch(nextStarted(main));
        shown = texts(services);
        assertTrue(shown.toString(), shown.contains("Find"));
        assertFalse(shown.toString(), shown.contains("Hotline"));
    }

    @Test
    public void backOnTheMainTabsReloadsTheAppDataAndItsModuleList() throws Exception {
        data("app_api", "{\"module\":[{\"module_id\":\"news\",\"name\":\"City news\"},{\"module_id\":\"weather\",\"name\":\"City weather\"}]}");
        MultiTabActivity main = launch(welcome());
        // Back on the main tabs reloads the app data. The reload answers later, so the looper must
        // run before the checks.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(2, ConfigureUtils.mAppList.size());
        assertEquals("City news", ConfigureUtils.mAppList.get(0).getName());
        // The module map is keyed by module_id.
        assertEquals("City weather", Variable.mCusAppMap.get("weather").getName());
    }

    @Test
    public void switchToAnotherAppLoadsItsConfigAndKeepsTheMainAppsUserApiInSwitchStyleOne() throws Exception {
        // Switch style 1 in the main config, plus a cloud history API for the main app.
        writeConfig(app, "", new JSONObject("{\"attrs\":{\"app_switch_style\":\"1\"},"
                + "\"api\":{\"cloudHistory\":{\"history_show\":\"http://api.app4x.example/cloudHistory/history_show\"}}}"));
        // city2 has its own menu, name and login API, stored under config/city2/.
        writeConfig(app, "city2/", new JSONObject("{\"menu\":[\"news\",\"weather\"],"
                + "\"attrs\":{\"appName\":\"City two\"},"
                + "\"api\":{\"userInfo\":{\"m_login\":\"http://city2.example/login\"}}}"));
        data("app_api", "{\"module\":[{\"module_id\":\"news\",\"name\":\"News\"}]}");
        MultiTabActivity main = launch(welcome());
        // Read before the switch, so it can be compared with what is in force afterwards.
        String mainLogin = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/m_login", "");

        // A successful switch finishes the current tab screen and starts one built from city2's
        // config.
        MultiAppsConfigureUtil.getAppConfigures(main, "city2");
        idle();
        assertTrue(main.isFinishing());
        Activity city2 = launch(nextStarted(main));
        List<String> shown = texts(city2);
        assertTrue(shown.toString(), shown.contains("Weather"));
        assertFalse(shown.toString(), shown.contains("Hotline"));
        assertEquals("City two", Variable.APP_NAME);
        // In switch style 1 the main app's login API stays in force, although city2 defines its
        // own.
        assertEquals(mainLogin, ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/m_login", ""));
    }

    @Test
    public void switchFailsWithAToastWhenTheAppDataCannotBeHad() throws Exception {
        // city2 has a config, but no app_api data is given, so the switch cannot get its app data.
        writeConfig(app, "city2/", new JSONObject("{\"attrs\":{\"appName\":\"City two\"}}"));
        MultiTabActivity main = launch(welcome());
        MultiAppsConfigureUtil.getAppConfigures(main, "city2");
        idle();
        // On failure the current screen stays open, nothing new starts, and a load failure toast
        // is shown.
        assertFalse(main.isFinishing());
        assertNull(nextStarted(main));
        assertEquals(app.getString(R.string.load_failure), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inAppPushStartsTheFloatingNoticeOnlyWithOverlayPermission() {
        Application application = (Application) app;
        // Drains the services the app start left behind, so only the push's service can be read
        // next.
        while (shadowOf(application).getNextStartedService() != null) {
            // services the start left: not the push's
        }
        Intent push = new Intent("push_in_app").setPackage(app.getPackageName())
                .putExtra("id", "7").putExtra("title", "Breaking").putExtra("module_id", "news");
        // Without overlay permission, the broadcast starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        app.sendBroadcast(push);
        idle();
        assertNull(shadowOf(application).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(push);
        idle();
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(PushFloatService.class.getName(), started.getComponent().getClassName());
        // The floating notice gets the push's title and module_id copied from the broadcast, plus
        // a notifyId of 101.
        assertEquals("Breaking", started.getStringExtra("title"));
        assertEquals("news", started.getStringExtra("module_id"));
        assertEquals(101, started.getIntExtra("notifyId", 0));
    }
}
