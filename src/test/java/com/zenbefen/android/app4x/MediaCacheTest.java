/*
 * Runs real downloads through DownloadManager and then checks what the cache screens of the detail
 * module show and do. download() queues an HLS playlist with two segments, a plain file and an
 * address with no file, then polls until the work settles. The manager lives in a static field of
 * DownloadService and the download records live in the FinalDb, so both are reset before and after
 * every test. Assertions read the saved files from disk as well as the texts on MyCache,
 * VideoCacheActivity and HGVideoCache.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.VideoCacheActivity;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloaded videos (MyCache and HGVideoCache of module "detail"; VideoCache for those not done)
 * on the video cache: HLS and plain files really downloaded from the server stand-in.
 */
public class MediaCacheTest extends DetailBaseTest {

    /**
     * Manager obtained by the current test. It stays null until download() or the key test sets
     * it.
     */
    private DownloadManager cache;

    /**
     * Runs both before and after, so a test that fails midway still leaves no manager or records
     * for the next one.
     */
    @Before
    @After
    public void forgetTheCache() throws Exception {
        Field f = DownloadService.class.getDeclaredField("downloadManager");
        f.setAccessible(true);
        // Set by reflection because the field is private and static and would otherwise outlive
        // the test.
        f.set(null, null);
        // Removes the stored download records so both the finished and the pending lists start
        // empty.
        Util.getFinalDb().deleteByWhere(DownloadInfo.class, null);
    }

    /** Two videos downloaded and one address the server does not have. */
    private void download() throws Exception {
        // The playlist names its segments seg0.ts and seg1.ts. The saved copy is expected to
        // rename them seg_0.ts and seg_1.ts.
        data("media/dawn.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg0.ts\n#EXTINF:4,\nseg1.ts\n#EXT-X-ENDLIST");
        data("media/seg0.ts", "AAAAAAAAAAAAAAAA");
        data("media/seg1.ts", "BBBBBBBBBBBBBBBB");
        data("media/interview.mp4", "MP4 bytes of the interview");
        start();
        cache = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
        cache.addNewDownload(server.getBaseUrl() + "/media/dawn.m3u8", "Harbour at dawn", "", "0");
        cache.addNewDownload(server.getBaseUrl() + "/media/interview.mp4", "Mayor interview", "", "0");
        cache.addNewDownload(server.getBaseUrl() + "/media/missing.mp4", "Lost clip", "", "0");
        // Polling loop. Draining the main looper lets callbacks posted to the main thread run, and
        // the 20 ms sleep gives the download threads time. The loop stops once two downloads have
        // finished and the queue is empty, or after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (cache.getDownloadFinishInfosCount() < 2 || cache.getDownloadQueue().size() > 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void myCacheListsTheDownloadedVideosAndDeletesTheChosenOne() throws Exception {
        download();
        assertEquals(2, cache.getDownloadFinishInfosCount());
        // Index 0 is the playlist, the first one added, so this relies on the finished list
        // keeping the order in which downloads were added.
        DownloadInfo dawn = cache.getDownloadFinishList().get(0);
        // The rewritten playlist is saved in the download's save path under the fixed name
        // m3u8File.m3u8.
        String playlist = new String(Files.readAllBytes(new File(dawn.getFileSavePath(), "m3u8File.m3u8").toPath()), StandardCharsets.UTF_8);
        assertTrue(playlist, playlist.contains("seg_0.ts") && playlist.contains("seg_1.ts"));
        // Segment bytes must be copied unchanged.
        assertEquals("BBBBBBBBBBBBBBBB", new String(Files.readAllBytes(new File(dawn.getFileSavePath(), "seg_1.ts").toPath()), StandardCharsets.UTF_8));

        Activity a = open("detail", "MyCache", null, null);
        find(a, "Downloads");
        find(a, "Downloaded (2)");
        // The address with no file counts as one download not done.
        find(a, "Downloading (1)");
        find(a, "Harbour at dawn");
        find(a, "Mayor interview");
        assertFalse(texts(a).contains("Lost clip"));
        // Both finished videos carry the "Not watched" label.
        assertEquals(2, java.util.Collections.frequency(texts(a), "Not watched"));

        // Deleting with nothing chosen only says so and leaves edit mode.
        find(a, "Edit").performClick();
        settle();
        find(a, "Select all");
        find(a, "Cancel");
        // Delete button of edit mode. The first press has nothing chosen, so only the toast
        // appears and the count stays at 2.
        View delete = a.findViewById(R.id.cache_bottom_delete);
        delete.performClick();
        settle();
        assertEquals("Choose the videos to delete", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cache.getDownloadFinishInfosCount());

        find(a, "Edit").performClick();
        settle();
        ((View) find(a, "Mayor interview").getParent().getParent()).performClick();
        delete.performClick();
        // idle() lets the deletion finish before the counts are read.
        idle();
        assertEquals(1, cache.getDownloadFinishInfosCount());
        assertEquals("Harbour at dawn", cache.getDownloadFinishList().get(0).getFileName());
        assertFalse(texts(a).contains("Mayor interview"));
        find(a, "Downloaded (1)");
    }

    @Test
    public void aDownloadedVideoPlaysFromTheLocalServer() throws Exception {
        download();
        Activity a = open("detail", "MyCache", null, null);
        ((View) find(a, "Harbour at dawn").getParent().getParent()).performClick();
        DownloadInfo dawn = cache.getDownloadFinishList().get(0);
        // Playback uses a local HTTP address made of a fixed host and port, the save path and the
        // playlist name, not a file path.
        String local = "http://localhost:12345" + dawn.getFileSavePath() + "m3u8File.m3u8";
        Intent next = nextStarted(a);
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(local, next.getBundleExtra("extra").getString("url"));
        // The address must answer with the rewritten playlist, so a local server is serving it
        // once the row is clicked.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(local).build()).execute()) {
            assertTrue(r.body().string().contains("seg_0.ts"));
        } finally {
            // In finally, so the opened screen is torn down even when an assertion fails.
            last.pause().stop().destroy();
        }
    }

    @Test
    public void theDownloadsNotDoneOpenFromTheCacheScreen() throws Exception {
        download();
        Activity a = open("detail", "MyCache", null, null);
        // cache_layout leads to the list of downloads not done.
        a.findViewById(R.id.cache_layout).performClick();
        Activity downloading = open(nextStarted(a));
        assertTrue(downloading instanceof VideoCacheActivity);
        find(downloading, "Downloading (1)");
        find(downloading, "Lost clip");
        // The failed download stays listed with a failure label instead of being removed.
        find(downloading, "Download failed");
        assertFalse(texts(downloading).contains("Harbour at dawn"));
    }

    @Test
    public void theOtherCacheScreenShowsTheSameDownloads() throws Exception {
        download();
        Activity a = open("detail", "HGVideoCache", null, null);
        find(a, "下载文件");
        // The labels on this screen differ, but the counts match MyCache: 2 done and 1 not done.
        find(a, "已下载  (2)");
        find(a, "Harbour at dawn");
        find(a, "Mayor interview");
        find(a, "下载文件  (1)");
    }

    @Test
    public void theKeyOfAnEncryptedStreamIsCachedWithIt() throws Exception {
        // The key line uses a relative URI and an IV. The saved playlist must point the URI at the
        // local res_0 and keep the IV as it was.
        data("media/locked.m3u8", "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\",IV=0x1\n#EXTINF:4,\nseg0.ts\n#EXT-X-ENDLIST");
        data("media/key.bin", "0123456789abcdef");
        data("media/seg0.ts", "AAAAAAAAAAAAAAAA");
        start();
        cache = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
        cache.addNewDownload(server.getBaseUrl() + "/media/locked.m3u8", "Locked", "", "0");
        long end = System.currentTimeMillis() + 10000;
        // Only one download is queued here, so the loop waits for a single finish.
        while (System.currentTimeMillis() < end && cache.getDownloadFinishInfosCount() < 1) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        File dir = new File(cache.getDownloadFinishList().get(0).getFileSavePath());
        String playlist = new String(Files.readAllBytes(new File(dir, "m3u8File.m3u8").toPath()), StandardCharsets.UTF_8);
        assertTrue(playlist, playlist.contains("URI=\"res_0\",IV=0x1"));
        // The key bytes are saved unchanged under res_0.
        assertEquals("0123456789abcdef", new String(Files.readAllBytes(new File(dir, "res_0").toPath()), StandardCharsets.UTF_8));
    }
}
