/*
 * Tests read-aloud. The first two tests create a ReadNewsStyleTwoService by hand and register its
 * binder with the shadow application, so the app's bind receives that very instance. They then
 * follow ReflectServices.mReadNewsService, the static ReadNewsService.mCid naming the story being
 * read, and the floating control. The last two tests cover the offline voice folder under
 * BDTTsUtils.mSampleDirPath and its zip download through HGLNet's static client. The service slot,
 * mCid, config_map, the client field and the voice files are all static or on disk, so each test
 * or the @After method puts back what it changes.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Read aloud: with the "listen" style (attrs/readNewsStyle 1) the news list binds the reading
 * service; a row's "read" action reads that story and shows the floating control.
 */
public class SpeechTest extends AppTestBase {

    private ReadNewsStyleTwoService service;

    @After
    public void unbind() {
        // Stays null in the voice tests, which create no service.
        if (service != null) {
            service.closeFloatView();
        }
        // The static slot would otherwise hand this test's service to the next test.
        ReflectServices.mReadNewsService = null;
    }

    @Test
    public void readFromTheNewsListReadsTheStoryInTheFloatingControl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // readNewsStyle 1 selects the listen style, under which the news list binds the reading
        // service.
        AppStartJobsTest.writeConfig(app, "", new JSONObject("{\"attrs\":{\"readNewsStyle\":\"1\"}}"));
        data("news/column_url", "[{\"id\":\"11\",\"name\":\"Local\"}]");
        data("news/content_url", "[{\"id\":\"101\",\"title\":\"First story\",\"cssid\":\"9\",\"column_id\":\"11\",\"module_id\":\"news\"},"
                + "{\"id\":\"102\",\"title\":\"Second story\",\"cssid\":\"9\",\"column_id\":\"11\",\"module_id\":\"news\"}]");
        data("publish/detail_url", "{\"id\":\"101\",\"title\":\"Bridge reopens\",\"content\":\"<p>The bridge is open again.</p>\"}");
        // Granting overlay permission lets reading show the floating control without detouring to
        // the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        ReflectServices.mReadNewsService = null;
        // the system's part of binding: the service the list binds to
        service = Robolectric.buildService(ReadNewsStyleTwoService.class).create().get();
        IBinder binder = service.onBind(new Intent().putExtra("sign", "news"));
        // Any bindService for this component now receives the binder above, standing in for the
        // system's connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReadNewsStyleTwoService.class), binder);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity main = launch(nextStarted(welcome));
        MixListTest.find(main.getWindow().getDecorView(), "News").performClick();
        idle();
        // Compares identity, so the list must have stored exactly the instance created above.
        assertTrue(ReflectServices.mReadNewsService == service);

        View row = MixListTest.find(main.getWindow().getDecorView(), "First story");
        // Climbs from the title text to the enclosing BaseItemView, where the row's own ids can be
        // looked up.
        while (!(row instanceof BaseItemView)) {
            row = (View) row.getParent();
        }
        // the row's more icon shows, and opens the panel with Read
        assertEquals(View.VISIBLE, row.findViewById(R.id.mark_more_icon).getVisibility());
        row.findViewById(R.id.mark_more_icon).performClick();
        row.findViewById(R.id.read_news_ll).performClick();
        idle();
        // Reading story 101 puts its id into the static mCid.
        assertEquals("101", ReadNewsService.mCid);
        assertTrue(service.isShowFloating());
        // the floating control names the story being read
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        boolean named = false;
        for (View view : windows.getViews()) {
            // ORs the results together, so a single window naming the story is enough.
            named |= MixListTest.find(view, "Bridge reopens") != null;
        }
        assertTrue(named);

        service.closeFloatView();
        // Closing the control resets mCid to the empty string and hides it.
        assertEquals("", ReadNewsService.mCid);
        assertFalse(service.isShowFloating());
    }

    @Test
    public void detailReadButtonAsksForTheOverlayFirstThenReadsAndLeavesTheStoryBeingReadAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Here the detail answer is a one-element array with empty content.
        data("publish/detail_url", "[{\"id\":\"101\",\"title\":\"Bridge reopens\",\"content\":\"\"}]");
        ReflectServices.mReadNewsService = null;
        service = Robolectric.buildService(ReadNewsStyleTwoService.class).create().get();
        IBinder binder = service.onBind(new Intent().putExtra("sign", "news"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReadNewsStyleTwoService.class), binder);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity main = launch(nextStarted(welcome));
        while (nextStarted(main) != null) {
            // what the tabs opened
        }
        NewsDetailBDReadUtil read = new NewsDetailBDReadUtil(main);
        // Binds the reading service for the news module; idle lets the connection arrive before
        // the first read.
        read.initReadNewsService("news", 1);
        idle();
        NewsDetailBean news = new NewsDetailBean();
        news.setColumn_id("11");
        ImageView icon = new ImageView(main);

        // Without overlay permission, the read opens the system overlay settings screen and leaves
        // mCid empty.
        ShadowSettings.setCanDrawOverlays(false);
        read.setReadContent(icon, news, "101", main.getFragmentManager());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(main).getAction());
        assertEquals("", ReadNewsService.mCid);

        ShadowSettings.setCanDrawOverlays(true);
        // The same call, with permission granted, starts reading 101 and shows the control.
        read.setReadContent(icon, news, "101", main.getFragmentManager());
        idle();
        assertEquals("101", ReadNewsService.mCid);
        assertTrue(service.isShowFloating());
        // A further call for the story already being read only shows a toast and does not restart
        // it.
        read.setReadContent(icon, news, "101", main.getFragmentManager());
        assertEquals("当前新闻正在读", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOfflineVoiceIsMissingUntilItsDownloadedFolderIsThere() {
        // put returns the previous attrs value, which is kept for the finally block to restore.
        String attrs = ConfigureUtils.config_map.put("attrs", "{\"isNeedDownloadVoiceZip\":\"1\"}");
        File voice = new File(BDTTsUtils.mSampleDirPath, "offline_femal+male");
        try {
            // With isNeedDownloadVoiceZip 1, the check depends on the offline_femal+male folder:
            // false before mkdirs, true after.
            assertFalse(new ReflectServices().ExitsSpeechFile());
            assertTrue(voice.mkdirs());
            assertTrue(new ReflectServices().ExitsSpeechFile());
        } finally {
            // Runs even when an assertion fails, because the folder and the attrs are shared with
            // other tests.
            voice.delete();
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }

    @Test
    public void theVoiceDownloadGoesOverHttpsAndMayFinishAfterBackClosedTheDialog() throws Exception {
        // Builds, in memory, a zip with one single-byte entry, offline_femal+male/speech.dat, for
        // the download to unpack.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("offline_femal+male/speech.dat"));
            out.write(1);
        }
        // A one-element array lets the lambda record the requested URL through an effectively
        // final reference.
        final String[] asked = new String[1];
        // The field is static, so the original client is kept for the finally block to put back.
        OkHttpClient client = HGLNet.getClient();
        // Baidu's file server is not here: the client answers the archive itself
        ReflectionHelpers.setStaticField(HGLNet.class, "client", client.newBuilder().addInterceptor(chain -> {
            asked[0] = chain.request().url().toString();
            // Every request gets a 200 response carrying the zip bytes, so no real network is
            // used.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/zip"), zip.toByteArray())).build();
        }).build());
        File voice = new File(BDTTsUtils.mSampleDirPath, "offline_femal+male");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            new ReflectServices().InitDownLoadSpeechDialog(host.getSupportFragmentManager());
            idle();
            // The dialog is found by the tag under which InitDownLoadSpeechDialog shows it.
            DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("downloadspeechdialog");
            dialog.getDialog().findViewById(R.id.download_speech_tv).performClick();
            // Back is pressed right after the download starts, so the download must outlive the
            // dialog.
            dialog.getDialog().onBackPressed();
            idle();
            // Advances the main looper by three seconds so the download and the unzip can
            // complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(asked[0].startsWith("https://"));
            assertFalse(dialog.isAdded());
            // The entry exists only if the archive was unpacked into the voice folder.
            assertTrue(new File(voice, "speech.dat").exists());
        } finally {
            // Puts back the original client and removes the unpacked file, its folder and the
            // downloaded baiduTTs.zip.
            ReflectionHelpers.setStaticField(HGLNet.class, "client", client);
            new File(voice, "speech.dat").delete();
            voice.delete();
            new File(BDTTsUtils.mSampleDirPath, "baiduTTs.zip").delete();
        }
    }
}
