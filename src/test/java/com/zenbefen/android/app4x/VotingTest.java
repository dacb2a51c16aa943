/*
 * Exercises the voting editor that creates a vote: filling its form, its input checks, the fields
 * it posts to bbs_post_create, and the upload service that sends a photo afterwards. The static
 * helpers popup, type and fillIn are shared with VotingDetailTest, so changing how they fill the
 * form changes both suites. A photo vote posts with complete_status 0 and starts
 * ModEventVotingUploadService. runService then runs that service by hand and waits for its
 * bbs_post_update post, while Listener records what the service reports on the event bus.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.ModEventVotingUploadService;
import com.zenbefen.android.factory.widget.DatePicker;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** EventVoting1 (sign "voting", opened from the apps grid): create a vote, upload its media. */
public class VotingTest extends EventBaseTest {

    /** What the upload service reports on "bbs_sign". */
    public static class Listener {
        /**
         * Holds each action and object in arrival order, compared as a single string.
         */
        final List<String> heard = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventBean event) {
            // Rate events are skipped so the list holds only start, success and failure; with an
            // empty object, an entry reads "EVENTBUS_ACTION_UPLOAD_START " with a trailing space.
            if ("bbs_sign".equals(event.sign) && !"EVENTBUS_ACTION_UPLOAD_RATE".equals(event.action)) {
                heard.add(event.action + " " + event.object);
            }
        }
    }

    private final Listener listener = new Listener();

    @After
    public void stopListening() {
        // Runs after every test, including those that never registered, so the shared bus keeps no
        // listener from a finished test.
        EventUtil.getInstance().unregister(listener);
    }

    private Activity editor() throws Exception {
        data("voting/bbs_forum_for_post", EventTest.FORUMS);
        return fromApps("Voting");
    }

    static PopupWindow popup() {
        // The forum chooser and the date picker both appear in popups, so the application's latest
        // popup window is the one just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Forum, title, text, two text options and an end time one day after the start. */
    static void fillIn(Activity editor, String... options) {
        ((View) find(editor, "选择版块").getParent()).performClick();
        ((GridView) popup().getContentView().findViewById(R.id.choose_plate_grid)).performItemClick(null, 1, 0);
        // The forum picked above, grid position 1, is the second one, which the text-vote test
        // sees posted as forum_id 6.
        type(editor, R.id.edit_title, "Best park");
        type(editor, R.id.edit_content_tv, "Pick the park you like most");
        LinearLayout rows = editor.findViewById(R.id.function_1_ll);
        // Options fill the first rows in order; the editor starts with two rows, so a third option
        // needs a row added first.
        for (int i = 0; i < options.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.funtion_content)).setText(options[i]);
        }
        editor.findViewById(R.id.time_end_tv).performClick();
        View picker = popup().getContentView();
        DatePicker date = picker.findViewById(R.id.dp_test);
        // Moving the end date one item past the start makes end_time minus start_time 86400
        // seconds, one day.
        date.setCurrentItem(date.getCurrentItemIndex() + 1);
        picker.findViewById(R.id.tv_ok).performClick();
    }

    private static String submit(Activity editor) {
        afterATap();
        tap(editor, "完成");
        // Returns the latest toast, which holds the editor's reason whenever it refuses to submit.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editorPostsATextVote() throws Exception {
        Activity editor = editor();
        find(editor, "Text options");
        // The second option stays empty; a third row is added and filled instead.
        fillIn(editor, "Lake park", "");
        editor.findViewById(R.id.funtion_add_tv).performClick();
        LinearLayout rows = editor.findViewById(R.id.function_1_ll);
        assertEquals(3, rows.getChildCount());
        ((EditText) rows.getChildAt(2).findViewById(R.id.funtion_content)).setText("Hill park");
        ((android.widget.CompoundButton) editor.findViewById(R.id.need_bind_checkBox)).setChecked(true);
        type(editor, R.id.total_number_perPerson, "5");
        type(editor, R.id.total_number_perDay, "2");

        data("voting/bbs_post_create", j("{'order_id':'601','status':'1','notice':'Vote published'}"));
        submit(editor);
        idle();
        JSONObject post = server.getPosted("voting/bbs_post_create").get(0);
        assertEquals("6", post.getString("forum_id"));
        assertEquals("Best park", post.getString("title"));
        assertEquals("Pick the park you like most", post.getString("content"));
        assertEquals("1", post.getString("vote_type"));
        // The empty row is skipped, so the titles are numbered 0 and 1 with no gap.
        assertEquals("Lake park", post.getString("option[title][0]"));
        assertEquals("Hill park", post.getString("option[title][1]"));
        assertEquals("5", post.getString("times"));
        assertEquals("2", post.getString("daily_times"));
        // Multi-select is off by default, and the checked bind box gives is_bind_mobile 1; with no
        // photo the vote is complete at once, with complete_status 1.
        assertEquals("0", post.getString("is_multi_select"));
        assertEquals("1", post.getString("is_bind_mobile"));
        assertEquals("1", post.getString("complete_status"));
        assertEquals("2", post.getString("is_activity"));
        assertEquals(86400, post.getLong("end_time") - post.getLong("start_time"));
        // The toast is the reply's notice, and no upload service starts when there is no media.
        assertEquals("Vote published", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void editorChecksTheCountsAndOptions() throws Exception {
        Activity editor = editor();
        fillIn(editor, "Lake park", "");
        type(editor, R.id.total_number_perPerson, "1");
        type(editor, R.id.total_number_perDay, "2");
        // A daily count of 2 above a total of 1 is refused before anything else is checked.
        assertEquals("每人每天投票总次数不可大于每人投票总次数", submit(editor));
        type(editor, R.id.total_number_perDay, "1");
        // Once the counts are fixed, a single filled option is refused.
        assertEquals("选项数不可低于两个", submit(editor));
        ((EditText) ((LinearLayout) editor.findViewById(R.id.function_1_ll)).getChildAt(1).findViewById(R.id.funtion_content)).setText("Hill park");
        ((android.widget.CompoundButton) editor.findViewById(R.id.support_multiselect_checkBox)).setChecked(true);
        // With multi-select on, a maximum of 3 above the two options is refused, and then a
        // minimum of 3 above the maximum of 2.
        type(editor, R.id.most_count, "3");
        assertEquals("最多可选项数不可超出总选项数", submit(editor));
        type(editor, R.id.most_count, "2");
        type(editor, R.id.least_count, "3");
        assertEquals("最少可选项数不可大于最多可选项数", submit(editor));

        // Filling a picture option on top of text options is refused, since a vote holds one
        // option type only.
        editor.findViewById(R.id.function_2_rl).performClick();
        LinearLayout pictures = editor.findViewById(R.id.function_2_ll);
        ((EditText) pictures.getChildAt(0).findViewById(R.id.funtion_content)).setText("Lake");
        assertEquals("只能填写一种类型的投票哦", submit(editor));
        idle();
        // Every refusal comes before posting, so bbs_post_create never received a request.
        assertTrue(server.getPosted("voting/bbs_post_create").isEmpty());
    }

    @Test
    public void aVoteWithAPhotoIsUploadedByTheService() throws Exception {
        Activity editor = editor();
        fillIn(editor, "Lake park", "Hill park");
        // Granted first so that choosing item 1 of the dialog starts an activity, which the next
        // lines check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.edit_camera_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNotNull(nextStarted(editor));
        // The picture is put into Bimp.drr, and the pause and resume make the editor's grid show
        // it.
        Bimp.drr.add(EventTest.picture("lake.jpg"));
        last.pause().resume();
        settle();
        assertEquals(1, ((GridView) editor.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        // Status 0 leaves the vote incomplete, so it is posted with complete_status 0 and the
        // editor starts the upload service.
        data("voting/bbs_post_create", j("{'order_id':'602','status':'0'}"));
        submit(editor);
        idle();
        assertEquals("0", server.getPosted("voting/bbs_post_create").get(0).getString("complete_status"));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ModEventVotingUploadService.class.getName(), upload.getComponent().getClassName());

        // Registered only now, so only the service's own events are heard.
        EventUtil.getInstance().register(listener);
        data("voting/bbs_post_update", j("{'notice':'Photo added'}"));
        runService(upload);
        JSONObject files = server.getPosted("voting/bbs_post_update").get(0);
        // The service posts the order_id 602 from the create reply as post_id.
        assertEquals("602", files.getString("post_id"));
        assertTrue(files.getString("photos[0]"), files.getString("photos[0]").startsWith("lake.jpg ("));
        assertEquals("Photo added", ShadowToast.getTextOfLatestToast());
        // A successful upload toasts the reply's notice and reports start, then success carrying
        // that notice.
        assertEquals("[EVENTBUS_ACTION_UPLOAD_START , EVENTBUS_ACTION_UPLOAD_SUCCESS Photo added]", listener.heard.toString());

        listener.heard.clear();
        // A reply holding only ErrorText counts as a failure: the text is toasted and reported
        // with the fail action.
        data("voting/bbs_post_update", j("{'ErrorText':'The vote is closed'}"));
        runService(upload);
        assertEquals("The vote is closed", ShadowToast.getTextOfLatestToast());
        assertEquals("[EVENTBUS_ACTION_UPLOAD_START , EVENTBUS_ACTION_UPLOAD_FAIL The vote is closed]", listener.heard.toString());
    }

    /** Starts the service as the system would and waits for its upload to be answered. */
    private void runService(Intent intent) throws InterruptedException {
        // Counts the earlier posts so that waiting ends on this run's post, not on one from a
        // previous run.
        int before = server.getPosted("voting/bbs_post_update").size();
        // Flags 0 and start id 1, as the system would deliver the intent.
        Robolectric.buildService(ModEventVotingUploadService.class, intent).create().startCommand(0, 1);
        // The upload finishes off the main thread, so this polls up to 100 times at 20 ms each,
        // two seconds in all; on timeout the test carries on and its asserts fail.
        for (int i = 0; i < 100 && server.getPosted("voting/bbs_post_update").size() == before; i++) {
            Thread.sleep(20);
        }
        // Toasts and MAIN-mode events are delivered on the main looper, which idle runs.
        idle();
    }
}
