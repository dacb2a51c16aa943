/*
 * Drives three member flows and checks what the test server receives from each. A report screen
 * lists the reasons from live/report_reason and posts nothing until one is picked. A member's home
 * page shows the member figures and swaps its list when a count tab is tapped. The upload service
 * posts a report with pictures and broadcasts each state it goes through. Every test sets the
 * server's answers with data before it opens a screen, then reads the posted bodies through
 * server.getPosted.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenbefen.android.factory.SpotCommentDetailActivity;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What members do around lives: report a message, see a member's page, post a report with pictures. */
public class SpotMemberTest extends SpotBaseTest {

    @Test
    public void reportNeedsAReasonAndSendsIt() throws Exception {
        // The second reason has a title and no content, and the screen must still show it. The
        // title therefore serves as the label when content is absent.
        data("live/report_reason", "[{\"id\":\"1\",\"content\":\"Spam\"},{\"id\":\"2\",\"title\":\"Offensive\"},{\"id\":\"3\",\"content\":\"\"}]");
        signIn();
        // as the live chat's report button opens it
        Activity report = open(start(), "SpotCreateReport", bundle("id", "901", "content", "Buy cheap watches", "userid", "7", "username", "Ann"));
        List<String> shown = texts(report);
        System.out.println("shown: " + shown);
        // The leading space is part of each label as the screen renders it, so the match needs it.
        assertTrue(shown.toString(), shown.contains(" Spam"));
        assertTrue(shown.toString(), shown.contains(" Offensive"));
        // This first submit, with no reason picked, must post nothing.
        report.findViewById(R.id.submmit).performClick();
        idle();
        assertTrue(server.getPosted("live/report_create").isEmpty());
        ((RadioButton) report.findViewById(1)).setChecked(true);
        ((EditText) report.findViewById(R.id.reason)).setText("Posted ten times");
        report.findViewById(R.id.submmit).performClick();
        idle();
        // The post carries the picked reason, the reported message's id and text as content_id and
        // content_title, the typed text as report_content and the author's userid. A successful
        // submit also finishes the screen.
        JSONObject posted = server.getPosted("live/report_create").get(0);
        assertEquals("2", posted.getString("reason_id"));
        assertEquals("901", posted.getString("content_id"));
        assertEquals("Buy cheap watches", posted.getString("content_title"));
        assertEquals("Posted ten times", posted.getString("report_content"));
        assertEquals("7", posted.getString("userid"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void memberPageShowsFiguresAndTheListOfEachTab() throws Exception {
        // The page must still open with an empty comment_num. A digital of 3 is shown as Lv.3, and
        // thread_num as 14.
        data("live/tuwenol_member_info", "[{\"nick_name\":\"Reporter A\",\"groupname\":\"Editors\",\"digital\":\"3\",\"is_reporter\":\"1\","
                + "\"topic_num\":\"2\",\"thread_num\":\"14\",\"comment_num\":\"\"}]");
        // The second topic has an empty content and a create_time of x, which is not a number. The
        // page must still list it, because waiting for its title is how the test knows the first
        // list arrived.
        data("live/tuwenol", "[{\"id\":\"31\",\"title\":\"City council live\",\"content\":\"Budget debate\",\"create_time\":\"1700000000\"},"
                + "{\"id\":\"34\",\"title\":\"Harbour festival\",\"content\":\"\",\"create_time\":\"x\"}]");
        data("live/tuwenol_thread", "[{\"id\":\"501\",\"tid\":\"31\",\"content\":\"The session opens\",\"topic_prefix\":\"#\","
                + "\"topic_title\":\"City council live\",\"status\":\"1\",\"create_time\":\"1700000100\"}]");
        data("live/tuwenol_comment", "[{\"id\":\"601\",\"tid\":\"31\",\"content\":\"Loud and clear\",\"topic_prefix\":\"#\","
                + "\"topic_title\":\"City council live\",\"status\":\"1\",\"create_time\":\"1700000300\"}]");
        Activity home = open(start(), "SpotPersonalHomePage", bundle("user_id", "11"));
        // the page asks for its first list from a pool thread 300 ms after it opens
        waitFor(home, "Harbour festival");
        List<String> shown = texts(home);
        System.out.println("shown: " + shown);
        assertTrue(shown.toString(), shown.contains("Reporter A"));
        assertTrue(shown.toString(), shown.contains("Lv.3"));
        assertTrue(shown.toString(), shown.contains("14"));
        assertTrue(shown.toString(), shown.contains("City council live"));
        assertTrue(shown.toString(), shown.contains("Harbour festival"));
        // Tapping the reports count swaps the list to the live/tuwenol_thread entries: the report
        // appears and the topics leave.
        home.findViewById(R.id.user_home_content_report_num_rl).performClick();
        later(100);
        shown = texts(home);
        assertTrue(shown.toString(), shown.contains("The session opens"));
        assertFalse(shown.toString(), shown.contains("Harbour festival"));
        // an approved report opens its thread
        ((android.view.View) find(home.getWindow().getDecorView(), "The session opens").getParent().getParent().getParent()).performClick();
        Intent thread = nextStarted(home);
        assertEquals(SpotCommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        // The detail screen receives the report's id as thread_id and its tid as topic_id, both
        // inside the bundle extra named extra.
        assertEquals("501", thread.getBundleExtra("extra").getString("thread_id"));
        assertEquals("31", thread.getBundleExtra("extra").getString("topic_id"));
        home.findViewById(R.id.user_home_content_comment_num_rl).performClick();
        later(100);
        shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Loud and clear"));
    }

    @Test
    public void uploadServiceSendsThePostAndTellsHowItWent() throws Exception {
        // The service broadcasts this answer's copywriting as backstr.
        data("live/create_thread", "{\"copywriting\":\"Thanks, your report is waiting for review\",\"status\":\"0\"}");
        start();
        File pic = folder.newFile("street.jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3, 4});
        final List<String> states = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        // The receiver records each broadcast's upload_state and backstr in arrival order, so the
        // test can check the first state and look for a success.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra("upload_state"));
                texts.add(intent.getStringExtra("backstr"));
            }
        }, new IntentFilter("Spot_Scene_Updata"));
        ArrayList<String> pics = new ArrayList<>();
        // The empty first path is skipped. The post has image[1] for the real file and no
        // image[0], so part keys follow list positions rather than a running count.
        pics.add("");
        pics.add(pic.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotUploadService.class)
                .putExtra("type", "1")
                .putExtra("brief", "Crowds at the market")
                .putExtra("address", "Market square")
                .putStringArrayListExtra("picUrlList", pics)
                .putExtra("uploadUrl", ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("live").get("api")), "create_thread"));
        // Runs the service's start command directly, as the system would after startService.
        Robolectric.buildService(SpotUploadService.class, intent).create().startCommand(0, 1);
        // The upload runs off the main thread. The loop advances the main looper in 50 ms steps
        // until success is broadcast or five seconds pass, and the asserts then report whatever
        // arrived.
        long end = System.currentTimeMillis() + 5000;
        while (!states.contains("success") && System.currentTimeMillis() < end) {
            later(50);
        }
        System.out.println("states: " + states + " " + texts);
        JSONObject posted = server.getPosted("live/create_thread").get(0);
        assertEquals("Crowds at the market", posted.getString("thread"));
        assertEquals("Market square", posted.getString("address"));
        // Only the file name at the start of the part's value is checked.
        assertTrue(posted.getString("image[1]"), posted.getString("image[1]").startsWith("street.jpg"));
        assertFalse(posted.has("image[0]"));
        assertEquals("start", states.get(0));
        assertTrue(states.toString(), states.contains("success"));
        assertTrue(texts.contains("Thanks, your report is waiting for review"));
    }
}
