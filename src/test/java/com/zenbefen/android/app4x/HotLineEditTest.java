/*
 * Robolectric tests of the appeal editor reached from a post page's owner menu, and of
 * HotLineUploadService, which uploads an appeal's pictures after the post. editData answers the
 * detail, type list and create requests and signs in before each test. editorIntent walks from app
 * start to the post page and taps the owner control to get the editor's intent. Pictures reach the
 * editor through the static Bimp.drr list, so noPictures clears Bimp after each test. The upload
 * tests run the service by hand, poll the server for its background posts, then run main-looper
 * tasks to see its broadcasts and whether it stopped itself.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.factory.HotLineDetailsLocalActivity;
import com.zenbefen.android.factory.ModHotLineStyle1Detail1Activity;
import com.zenbefen.android.factory.ModHotLineStyle1EditActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.service.HotLineUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Writing an appeal, from a post page's owner menu, and the upload of its pictures. */
public class HotLineEditTest extends HotLineBaseTest {

    @Before
    public void editData() throws Exception {
        data("hotline/ghl_post_detail", HotLineDetailTest.DETAIL);
        data("hotline/ghl_type_list", j("[{'id':'2','title':'Complaint'},{'id':'3','title':'Advice'}]"));
        // The create answer carries order_id 77 and status 0. The editor passes both to the page
        // it opens, and the upload test expects 77 as post_id.
        data("hotline/ghl_post_create", j("{'ErrorCode':'0','order_id':'77','status':'0','notice':'Thanks, your appeal was received'}"));
        signIn("7", "Ann");
    }

    @After
    public void noPictures() {
        // Bimp keeps chosen pictures in static state. Without clearing, a picture from one test
        // would ride along with the next appeal.
        Bimp.clearContainer();
    }

    /** The intent of the appeal editor as a post page's owner menu starts it (department preset). */
    private Intent editorIntent() {
        // The editor is reached as a user does: start the app, tap the post row, open the post
        // page, then tap the view tagged OWERN_OPERATE. The intent is returned unopened so callers
        // can open it or build it through a controller.
        Activity main = startApp();
        tapRow(main, "Broken street lamp");
        Activity detail = open(nextStarted(main));
        detail.getWindow().getDecorView().findViewWithTag(ModHotLineStyle1Detail1Activity.OWERN_OPERATE).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(ModHotLineStyle1EditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private Activity openEditor() {
        return open(editorIntent());
    }

    private static void write(Activity edit, String title, String content) {
        ((EditText) edit.findViewById(R.id.post_edit_title)).setText(title);
        ((EditText) edit.findViewById(R.id.post_edit_content_tv)).setText(content);
    }

    private static void send(Activity edit) {
        // findViewWithTag compares with equals, so the send control must carry the Integer 8 as
        // its tag; a String "8" would not match.
        edit.getWindow().getDecorView().findViewWithTag(8).performClick();
    }

    @Test
    public void appealIsPostedToTheChosenDepartmentAndItsPageOpens() throws Exception {
        Activity edit = openEditor();
        // Before any typing, the editor shows the first type from the type list and the department
        // preset by the owner menu.
        assertShown(edit, "Complaint", "Roads office");
        write(edit, "Pothole on Main Road", "A deep pothole in front of number 12.");
        send(edit);
        settle();

        List<JSONObject> posted = server.getPosted("hotline/ghl_post_create");
        assertEquals(1, posted.size());
        JSONObject p = posted.get(0);
        // forum_id 3 and type_id 2 come from the preset department and the first type.
        // complete_status is 1 for this appeal without pictures, while the picture test expects 0.
        assertEquals("3", p.getString("forum_id"));
        assertEquals("2", p.getString("type_id"));
        assertEquals("1", p.getString("complete_status"));
        assertEquals("0", p.getString("is_anonymous"));
        assertEquals("Pothole on Main Road", p.getString("title"));
        assertEquals("A deep pothole in front of number 12.", p.getString("content"));
        assertEquals("Thanks, your appeal was received", ShadowToast.getTextOfLatestToast());

        // The started page gets the order_id 77 and status 0 of the create answer, and the editor
        // finishes itself.
        Intent page = nextStarted(edit);
        assertEquals(ModHotLineStyle1Detail1Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("77", page.getBundleExtra("extra").getString("id"));
        assertEquals("0", page.getBundleExtra("extra").getString("status"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void appealWithoutTitleOrContentIsNotSent() {
        Activity edit = openEditor();
        write(edit, "", "Some text");
        send(edit);
        settle();
        // An empty title with content gives the first message, and content left empty under a
        // title gives the second. Neither send reaches the server, as the empty posted list shows.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        write(edit, "A title", "");
        send(edit);
        settle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getPosted("hotline/ghl_post_create").isEmpty());
    }

    /** Sends the appeal "Broken bench" with the picture, chosen as the picture chooser leaves it. */
    private Activity sendWithPicture(File picture) throws Exception {
        // Five bytes make the file non-empty. The upload test expects this size in the posted
        // photo description.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        // The editor is built through a controller rather than open, so the test can pause and
        // resume it around the picture choice.
        ActivityController<ModHotLineStyle1EditActivity> editor =
                Robolectric.buildActivity(ModHotLineStyle1EditActivity.class, editorIntent()).setup();
        settle();
        Activity edit = editor.get();
        // back from the picture chooser, which leaves its choice in Bimp
        editor.pause();
        // The path is added while paused, so it is present when the editor resumes.
        Bimp.drr.add(picture.getAbsolutePath());
        editor.resume();
        write(edit, "Broken bench", "See the picture.");
        send(edit);
        settle();
        return edit;
    }

    @Test
    public void appealWithPicturesOpensItsLocalPageShowingThem() throws Exception {
        File picture = folder.newFile("bench.jpg");
        Activity edit = sendWithPicture(picture);
        Intent local = nextStarted(edit);
        // With a picture, the editor opens HotLineDetailsLocalActivity instead of the
        // server-backed post page.
        assertEquals(HotLineDetailsLocalActivity.class.getName(), local.getComponent().getClassName());
        // On a device startActivity copies the extras at once; here they still share the editor's
        // picture list, which the editor cleared on closing: give the screen the copy it gets.
        local.getBundleExtra("extra").putStringArrayList("picUrlList",
                new java.util.ArrayList<>(java.util.Arrays.asList(picture.getAbsolutePath())));
        Activity page = open(local);
        // The local page shows the signed-in user's name, the "[type] title" form, the content and
        // the department.
        assertShown(page, "Ann", "[Complaint] Broken bench", "See the picture.", "Roads office");
        // One picture path gives exactly one picture view.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.hotline_local_pic_ll)).getChildCount());
    }

    @Test
    public void picturesOfAnAppealAreUploadedByTheServiceAfterThePost() throws Exception {
        File picture = folder.newFile("lamp.jpg");
        data("hotline/ghl_post_update", j("{'notice':'Pictures received'}"));
        sendWithPicture(picture);
        // With a picture, complete_status is 0. The pictures follow in a separate update post made
        // by the service.
        assertEquals("0", server.getPosted("hotline/ghl_post_create").get(0).getString("complete_status"));

        // The editor started the upload service after the create post succeeded.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(upload);
        assertEquals(HotLineUploadService.class.getName(), upload.getComponent().getClassName());
        // On a device startService copies the intent at once; here it still shares the editor's
        // picture list, which the editor cleared on closing: give the service the copy it gets.
        upload.putStringArrayListExtra("picUrlList", new java.util.ArrayList<>(java.util.Arrays.asList(picture.getAbsolutePath())));
        // Robolectric does not run a started service by itself, so the service is created and
        // given the command here.
        Robolectric.buildService(HotLineUploadService.class, upload).create().startCommand(0, 1);
        // The upload runs off the main thread, so the server is polled every 20 ms for up to 5 s.
        // On timeout, the loop falls through to the size check.
        long end = System.currentTimeMillis() + 5000;
        while (server.getPosted("hotline/ghl_post_update").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs main-looper work that the upload posted, such as its result broadcast.
        idle();
        List<JSONObject> posted = server.getPosted("hotline/ghl_post_update");
        assertEquals(1, posted.size());
        assertEquals("77", posted.get(0).getString("post_id"));
        // post_id 77 comes from the create answer. photos[0] is recorded by the server as the file
        // name and its size, here 5 bytes.
        assertEquals("lamp.jpg (5 bytes)", posted.get(0).getString("photos[0]"));

        Intent done = null;
        // Keeps the last broadcast with the upload action, so if several were sent the latest one
        // is checked.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("HotLineNote_Updata".equals(sent.getAction())) {
                done = sent;
            }
        }
        assertNotNull(done);
        assertEquals("success", done.getStringExtra("upload_state"));
        assertEquals("Pictures received", done.getStringExtra("upload_show_text"));
    }

    @Test
    public void twoUploadsInFlightEachSendTheirOwnPictureAndTheServiceStopsAfterBoth() throws Exception {
        data("hotline/ghl_post_update", j("{'notice':'Pictures received'}"));
        startApp();
        // The update URL is read from the hotline module's api map. Each upload appends its own
        // post_id to it.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("hotline").get("api")), "ghl_post_update");
        ServiceController<HotLineUploadService> service = Robolectric.buildService(HotLineUploadService.class).create();
        // Two uploads with different post ids and file names, each with a 3-byte picture.
        String[][] uploads = {{"77", "lamp.jpg"}, {"78", "bench.jpg"}};
        for (int i = 0; i < uploads.length; i++) {
            File picture = folder.newFile(uploads[i][1]);
            Files.write(picture.toPath(), new byte[]{1, 2, 3});
            Intent upload = new Intent(RuntimeEnvironment.getApplication(), HotLineUploadService.class);
            upload.putExtra("uploadUrl", url + "&post_id=" + uploads[i][0]);
            upload.putStringArrayListExtra("picUrlList", new ArrayList<>(Arrays.asList(picture.getAbsolutePath())));
            // Both commands go to the same service instance with start ids 1 and 2.
            service.withIntent(upload).startCommand(0, i + 1);
        }
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for both background posts.
        while (server.getPosted("hotline/ghl_post_update").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // TreeMap orders the entries by post id, so the string does not depend on which upload
        // finished first.
        Map<String, String> photos = new TreeMap<>();
        for (JSONObject posted : server.getPosted("hotline/ghl_post_update")) {
            photos.put(posted.getString("post_id"), posted.getString("photos[0]"));
        }
        assertEquals("{77=lamp.jpg (3 bytes), 78=bench.jpg (3 bytes)}", photos.toString());
        // the first upload's end leaves the service running for the second
        while (successes() == 0 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(1, successes());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        idle();
        // Running the rest of the queue delivers the second success, after which the service has
        // stopped itself.
        assertEquals(2, successes());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static int successes() {
        // Counts success broadcasts of the upload action among all broadcasts recorded since the
        // test began.
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("HotLineNote_Updata".equals(sent.getAction()) && "success".equals(sent.getStringExtra("upload_state"))) {
                n++;
            }
        }
        return n;
    }
}
