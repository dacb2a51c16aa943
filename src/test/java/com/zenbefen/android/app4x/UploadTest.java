/*
 * Tests two upload paths by building each service with Robolectric from the intent the app asked
 * to start, running its commands, then polling the main looper until the expected events arrive.
 * Chat images go from CommunityChatSendUtil to FileUploadService and are observed through a
 * FileUploadServiceReceiver. Single files go from SingleFileUploadService.startUpload to that
 * service and are observed through its broadcast, with each task stored in the FinalDb table. Both
 * listeners append to the shared events list, whose order the tests assert. A last test follows
 * the contribution edit screen's camera path into Bimp.drr.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.bean.SingleUploadTask;
import com.zenbefen.android.factory.fileupload.FileUploadService;
import com.zenbefen.android.factory.fileupload.FileUploadServiceReceiver;
import com.zenbefen.android.factory.fileupload.SingleFileUploadService;
import com.zenbefen.android.factory.fileupload.UploadTask;
import com.zenbefen.android.factory.util.CommunityChatSendUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The upload services: the image messages of the chat (FileUploadService) and the chunked
 * single-file queue (SingleFileUploadService), both sending to the server stand-in.
 */
public class UploadTest extends AppTestBase {

    private Application app;
    /**
     * Shared log the receivers append to; tests compare its exact content and order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with the welcome screen set up, before any upload service runs.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    @After
    public void emptyQueue() {
        // Clears stored single-upload tasks after each test, so a task left as failed (such as t3)
        // is not seen by later tests.
        Util.getFinalDb().deleteByWhere(SingleUploadTask.class, null);
    }

    /** Runs the main looper until the condition holds (uploads run on their own threads). */
    private void until(BooleanSupplier done) throws InterruptedException {
        // Ten-second limit; each round runs pending main-looper work and sleeps 20 ms so upload
        // threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop so a timeout fails here, with the events so far in the
        // message.
        assertTrue(events.toString(), done.getAsBoolean());
    }

    /** Runs the service the last startService asked for, as the system would. */
    private void runStartedService(Class<?> service) {
        // Takes the next intent the app passed to startService and requires it to target the
        // expected service.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(service.getName(), intent.getComponent().getClassName());
        if (service == FileUploadService.class) {
            // Creates the service and delivers the intent as start id 1, as the system would.
            Robolectric.buildService(FileUploadService.class, intent).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(SingleFileUploadService.class, intent).create().startCommand(0, 1);
        }
    }

    private File file(String name, int size) throws Exception {
        File f = folder.newFile(name);
        // Fills the file with size bytes of 'x', so the posted sizes match the sizes asked for.
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) 'x');
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * A chat image task with id chat-1, user 42 and a message; the paths are copied into a new
     * ArrayList.
     */
    private UploadTask chatImages(String... paths) {
        UploadTask task = new UploadTask();
        task.setTaskid("chat-1");
        task.setUrl(ConfigureUtils.getUrl("http://api.app4x.example/community/chat_image"));
        task.setUser_id("42");
        task.setMessage("From the square");
        task.setImgList(new ArrayList<>(Arrays.asList(paths)));
        return task;
    }

    private void listenToChatUploads() {
        new FileUploadServiceReceiver() {
            @Override
            public void onProgress(UploadTask task, int progress) {
                // Progress is recorded once however often it is reported, so the list stays
                // comparable.
                if (!events.contains("progress")) {
                    events.add("progress");
                }
            }

            @Override
            public void onCompleted(UploadTask task) {
                events.add("completed " + task.getTaskid());
            }

            @Override
            public void onError(UploadTask task, String error) {
                events.add("error " + task.getTaskid());
            }

            @Override
            public void onSuccess(UploadTask task, int index) {
                events.add("success");
            }
        }.register(app);
    }

    @Test
    public void chatImageMessageIsUploadedImageByImage() throws Exception {
        listenToChatUploads();
        // Two files of 3000 and 1000 bytes, posted as separate requests.
        File a = file("a.jpg", 3000);
        File b = file("b.png", 1000);
        new CommunityChatSendUtil(app, Color.RED).sendImageMsg(app, chatImages(a.getPath(), b.getPath()));
        runStartedService(FileUploadService.class);
        until(() -> events.contains("completed chat-1"));

        // Each image is its own post carrying the user and message; file reads "name (size
        // bytes)".
        List<JSONObject> posted = server.getPosted("community/chat_image");
        assertEquals(2, posted.size());
        assertEquals("42", posted.get(0).getString("user_id"));
        assertEquals("From the square", posted.get(0).getString("message"));
        assertEquals("a.jpg (3000 bytes)", posted.get(0).getString("file"));
        assertEquals("b.png (1000 bytes)", posted.get(1).getString("file"));
        // The whole event log is one progress and then completion, with no per-image success or
        // error.
        assertEquals(List.of("progress", "completed chat-1"), events);
    }

    @Test
    public void chatUploadWithAMissingImageSendsNothingAndReportsTheError() throws Exception {
        listenToChatUploads();
        File a = file("a.jpg", 100);
        // The second image does not exist.
        new CommunityChatSendUtil(app, Color.RED).sendImageMsg(app, chatImages(a.getPath(), "/nowhere/gone.jpg"));
        runStartedService(FileUploadService.class);
        until(() -> events.contains("error chat-1"));
        // Not even the first, existing image is posted: the task fails before sending anything.
        assertTrue(server.getPosted("community/chat_image").isEmpty());
    }

    @Test
    public void aChatUploadWithNoImagesDoesNotHoldUpTheNext() throws Exception {
        listenToChatUploads();
        CommunityChatSendUtil send = new CommunityChatSendUtil(app, Color.RED);
        // A task with no images.
        send.sendImageMsg(app, chatImages());
        // The empty task's intent is taken before the second send, so it is delivered first.
        Intent empty = shadowOf(app).getNextStartedService();
        UploadTask next = chatImages(file("a.jpg", 100).getPath());
        next.setTaskid("chat-2");
        send.sendImageMsg(app, next);
        // Both commands go to the same service instance as start ids 1 and 2, the empty one first.
        Robolectric.buildService(FileUploadService.class, empty).create().startCommand(0, 1)
                .withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // The second task still completes after the empty one.
        until(() -> events.contains("completed chat-2"));
    }

    @Test
    public void aFailedChatUploadDoesNotHoldUpTheNext() throws Exception {
        listenToChatUploads();
        CommunityChatSendUtil send = new CommunityChatSendUtil(app, Color.RED);
        // A task whose only image is missing.
        send.sendImageMsg(app, chatImages("/nowhere/gone.jpg"));
        Intent failing = shadowOf(app).getNextStartedService();
        UploadTask next = chatImages(file("a.jpg", 100).getPath());
        next.setTaskid("chat-2");
        send.sendImageMsg(app, next);
        Robolectric.buildService(FileUploadService.class, failing).create().startCommand(0, 1)
                .withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        until(() -> events.contains("completed chat-2"));
        // The failure of chat-1 is recorded before anything of chat-2.
        assertEquals("error chat-1", events.get(0));
    }

    private SingleUploadTask single(String id, File file, long created) {
        SingleUploadTask task = new SingleUploadTask();
        task.setTaskid(id);
        // A null file gives a task with no path at all.
        task.setFile_path(file == null ? null : file.getPath());
        task.setUrl(ConfigureUtils.getUrl("http://api.app4x.example/upload/file"));
        // The creation time sets the task's order in the queue.
        task.setCreate_time(created);
        return task;
    }

    private void listenToSingleUploads() {
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -9 marks a missing status; statuses other than the four named give null and are
                // not recorded.
                int status = intent.getIntExtra(SingleFileUploadService.STATUS, -9);
                SingleUploadTask task = (SingleUploadTask) intent.getSerializableExtra(SingleFileUploadService.DATA);
                String name = status == SingleFileUploadService.STATUS_TASK_START ? "start"
                        : status == SingleFileUploadService.STATUS_SUCCESS ? "success"
                        : status == SingleFileUploadService.STATUS_ERROR ? "error"
                        : status == SingleFileUploadService.STATUS_COMPLETE ? "complete" : null;
                if (name != null) {
                    // A broadcast without a task is recorded by name alone, as "complete" is.
                    events.add(name + (task != null ? " " + task.getTaskid() : ""));
                }
            }
        }, new IntentFilter(SingleFileUploadService.BROADCAST_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void singleFilesAreSentInChunksOneTaskAtATimeInTheOrderTheyCame() throws Exception {
        listenToSingleUploads();
        // 1 MiB + 5000 bytes: sent as two chunks, 1048576 bytes then 5000 (posted(1) has "clip.mp4
        // (5000 bytes)").
        File video = file("clip.mp4", 1024 * 1024 + 5000);
        File note = file("note.txt", 10);
        SingleFileUploadService.startUpload(app, single("t1", video, 1));
        Intent first = shadowOf(app).getNextStartedService();
        SingleFileUploadService.startUpload(app, single("t2", note, 2));
        Intent second = shadowOf(app).getNextStartedService();
        // one service gets both commands; the second task waits for the first
        org.robolectric.android.controller.ServiceController<SingleFileUploadService> service =
                Robolectric.buildService(SingleFileUploadService.class, first).create().startCommand(0, 1);
        // Right after its command, t1 is stored with status 1.
        assertEquals(1, Util.getFinalDb().findById("t1", SingleUploadTask.class).getUploadStatu());
        service.withIntent(second).startCommand(0, 2);
        // t2 is stored with status 0 while it waits for t1.
        assertEquals(0, Util.getFinalDb().findById("t2", SingleUploadTask.class).getUploadStatu());

        until(() -> events.contains("complete"));
        // the next task starts before the success of the last is told, the end of the queue too
        assertEquals(List.of("start t1", "start t2", "success t1", "complete", "success t2"), events);
        List<JSONObject> posted = server.getPosted("upload/file");
        // Three posts: the video's two chunks, then the note in one piece.
        assertEquals(3, posted.size());
        assertEquals("0", posted.get(0).getString("chunk"));
        assertEquals("2", posted.get(0).getString("chunks"));
        // The mp4 is sent as type video, the txt as type contents.
        assertEquals("video", posted.get(0).getString("type"));
        assertEquals("clip.mp4 (5000 bytes)", posted.get(1).getString("file"));
        assertEquals("contents", posted.get(2).getString("type"));
        // Finished tasks are removed from storage.
        assertTrue(Util.getFinalDb().findAll(SingleUploadTask.class).isEmpty());
    }

    @Test
    public void singleTaskWithoutAFileFailsAndStaysStoredAsFailed() throws Exception {
        listenToSingleUploads();
        // A task without a file.
        SingleFileUploadService.startUpload(app, single("t3", null, 3));
        runStartedService(SingleFileUploadService.class);
        until(() -> events.contains("error t3"));
        // The failed task stays stored with status 3.
        assertEquals(3, Util.getFinalDb().findById("t3", SingleUploadTask.class).getUploadStatu());
        // Nothing was posted for the file-less task.
        assertNull(server.getPosted("upload/file").isEmpty() ? null : "posted");
    }

    @Test
    public void photoTakenForAContributionJoinsItsPictures() throws Exception {
        // Two contribution sorts, one with an empty name.
        data("contribute/contribute_sort", "[{\"id\":\"5\",\"name\":\"Roads\"},{\"id\":\"6\",\"name\":\"\"}]");
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        android.app.Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Takes the intent the welcome screen starts, so the next one read is the edit screen.
        nextStarted(welcome);
        com.zenbefen.android.factory.util.Go2Util.goTo(welcome,
                com.zenbefen.android.factory.util.Go2Util.join("contribute", "ModContributeStyle6Edit", null), "", "", null);
        android.app.Activity edit = launch(nextStarted(welcome));
        // Bimp.drr is a static list shared across tests; it is cleared before and after so only
        // this photo is counted.
        com.zenbefen.android.factory.images.Bimp.drr.clear();

        edit.findViewById(R.id.contribute6_select_photo).performClick();
        idle();
        android.app.AlertDialog choice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the choice dialog is the camera.
        shadowOf(choice).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the output uri where the photo is written.
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // The result carries no data, so the screen must use the output uri it chose itself.
        shadowOf(edit).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals(1, com.zenbefen.android.factory.images.Bimp.drr.size());
        String photo = com.zenbefen.android.factory.images.Bimp.drr.get(0);
        // The stored path ends with the uri's last segment, the file the camera was told to write.
        assertTrue(photo, photo.endsWith(output.getLastPathSegment()));
        com.zenbefen.android.factory.images.Bimp.drr.clear();
    }
}
