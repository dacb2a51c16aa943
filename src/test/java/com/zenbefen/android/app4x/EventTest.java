/*
 * Robolectric tests that drive the event module's screens from end to end: the post editor for new
 * and edited activities, the sign-up option screens it opens for results, the sign-up form, and
 * the review of one sign-up. Each test stores the server replies it needs with data(...) before
 * the screen that reads them opens, or before the tap that posts. It then checks what
 * server.getPosted recorded and which toast, result code or started service followed. Static
 * helpers here are shared with EventDetailTest. Screens started for a result are opened by
 * openForResult and answered by answer, which share the requests map, so answer must come after
 * the openForResult for the same code.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.service.EventUploadService;
import com.zenbefen.android.factory.widget.DatePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Event1 (sign "event", opened from the apps grid): activity posts, sign-up options, sign-up form and review. */
public class EventTest extends EventBaseTest {

    /**
     * The editor shows the first type and posts its id 1 while no other is chosen; the forum
     * grid's positions map to these ids, so position 1 posts forum id 6.
     */
    static final String TYPES = j("[{'id':'1','name':'Sports'},{'id':'2','name':'Music'}]");
    static final String FORUMS = j("[{'id':'5','title':'City life'},{'id':'6','title':'Parks'}]");

    private Activity editor() throws Exception {
        data("event/bbs_type_list", TYPES);
        data("event/bbs_forum_for_post", FORUMS);
        return fromApps("Events");
    }

    /** A small JPEG in the app's files, as the gallery would hand it over. */
    static String picture(String name) throws Exception {
        // An 8×8 ARGB_8888 bitmap compressed as JPEG at quality 80 gives a real file in the app's
        // files dir; the absolute path is returned because that is what the tests add to Bimp.drr,
        // and the upload checks later expect the file name at the start of the posted photo value.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getAbsolutePath();
    }

    static PopupWindow popup() {
        // The forum chooser, the date picker and the settings menu open in popup windows, so
        // helpers reach them through the latest one; it must be read right after the tap that
        // shows it, or an older popup comes back.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The forum chosen from the grid under the title. */
    static void chooseForum(Activity editor, int position) {
        ((View) find(editor, "选择版块").getParent()).performClick();
        // The tap on the hint label's parent opens the chooser; position is the grid index, so
        // with FORUMS position 0 posts forum id 5 and position 1 posts id 6.
        GridView grid = popup().getContentView().findViewById(R.id.choose_plate_grid);
        grid.performItemClick(null, position, 0);
    }

    /** The end time picked one day after the start. */
    static void chooseEndTomorrow(Activity editor) {
        editor.findViewById(R.id.event_time_end_tv).performClick();
        View picker = popup().getContentView();
        DatePicker date = picker.findViewById(R.id.dp_test);
        // Moving one item forward from the current index is what makes end_time minus start_time
        // equal 86400 in the create test.
        date.setCurrentItem(date.getCurrentItemIndex() + 1);
        picker.findViewById(R.id.tv_ok).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What the place picker (EventSelectAddress, another part of the app) answers. */
    static void place(Activity editor, String address) {
        // Hands the editor the place screen's answer directly under request code 24, the code the
        // address row starts it with, so tests can skip that screen; the coordinates are fixed
        // strings.
        Intent result = new Intent();
        result.putExtra("address", address);
        result.putExtra("latitude", "30.27");
        result.putExtra("longitude", "120.15");
        shadowOf(editor).callOnActivityResult(24, Activity.RESULT_OK, result);
    }

    /** A picture handed over by the gallery picker, seen when the editor comes back. */
    private void pickPicture(Activity editor, String name) throws Exception {
        // The path is added and the editor paused and resumed, standing in for the return from the
        // gallery; settle runs before any test counts the grid's tiles.
        Bimp.drr.add(picture(name));
        last.pause().resume();
        settle();
    }

    /** Everything a new activity needs, the way a user fills it in. */
    private void fillIn(Activity editor) throws Exception {
        // Fills every item the form checks (see editorChecksTheFormBeforePosting), and the charge
        // type is left at its default, which needs no amount, so a submit after this posts.
        chooseForum(editor, 0);
        type(editor, R.id.post_edit_title, "Autumn run");
        type(editor, R.id.post_edit_content_tv, "Five km around the lake");
        place(editor, "Lake park gate");
        chooseEndTomorrow(editor);
        pickPicture(editor, "run.jpg");
    }

    private static String submit(Activity editor) {
        // The latest toast is returned; if the tap showed none it is an older one, which is why
        // each step in the form check expects a different message.
        afterATap();
        tap(editor, "完成");
        return ShadowToast.getTextOfLatestToast();
    }

    private static long inDays(int days) {
        // Seconds since the epoch plus whole days, e.g. inDays(2) is now plus 172800; the L makes
        // days * 86400 a long product.
        return System.currentTimeMillis() / 1000 + days * 86400L;
    }

    @Test
    public void editorPostsTheActivityAndUploadsItsPicture() throws Exception {
        Activity editor = editor();
        // The first type and the default charge label show before anything is chosen.
        find(editor, "Sports");
        find(editor, "免费");
        chooseForum(editor, 1);
        find(editor, "Parks");
        type(editor, R.id.post_edit_title, "Autumn run");
        type(editor, R.id.post_edit_content_tv, "Five km around the lake");
        place(editor, "Lake park gate");
        chooseEndTomorrow(editor);

        // CAMERA is granted before the camera icon is tapped; item 1 of the dialog that the tap
        // shows starts the gallery screen checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.post_edit_camera_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = nextStarted(editor);
        assertEquals("com.zenbefen.android.factory.images.ImagesSelectionActivity", gallery.getComponent().getClassName());
        // The gallery screen is not run; its answer is imitated by adding the path and resuming
        // the editor, after which the grid holds one tile.
        String photo = picture("run.jpg");
        Bimp.drr.add(photo);
        last.pause().resume();
        settle();
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        assertEquals(1, grid.getAdapter().getCount());

        // The create reply's order_id 501 becomes post_id in the later picture upload.
        data("event/bbs_post_create", j("{'order_id':'501','status':'0','title':'Autumn run','notice':'Waiting for review',"
                + "'user_info':{'avatar':{'host':'http://img.app4x.example/','dir':'u/','filepath':'','filename':'7.jpg'}}}"));
        tap(editor, "完成");
        idle();
        List<JSONObject> posted = server.getPosted("event/bbs_post_create");
        assertEquals(1, posted.size());
        JSONObject post = posted.get(0);
        assertEquals("Autumn run", post.getString("title"));
        assertEquals("Five km around the lake", post.getString("content"));
        // forum_id 6 comes from grid position 1; type_id 1 and charge_type 1 are the untouched
        // defaults.
        assertEquals("6", post.getString("forum_id"));
        assertEquals("1", post.getString("is_activity"));
        assertEquals("1", post.getString("type_id"));
        assertEquals("1", post.getString("charge_type"));
        assertEquals("Lake park gate", post.getString("act_address"));
        // complete_status is 0 here, where a picture is still to upload; the edit that adds no
        // picture posts 1 instead, and the 86400 gap below is chooseEndTomorrow's one step.
        assertEquals("0", post.getString("complete_status"));
        assertEquals(86400, post.getLong("end_time") - post.getLong("start_time"));
        assertTrue(editor.isFinishing());

        // Posting finishes the editor and starts EventUploadService; the test runs it by hand
        // through a service controller with the intent the editor built.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EventUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(EventUploadService.class, upload).create().startCommand(0, 1);
        // The update is polled for at most 50 × 20 ms, one second, because it has not been posted
        // yet when startCommand returns.
        for (int i = 0; i < 50 && server.getPosted("event/bbs_post_update").isEmpty(); i++) {
            Thread.sleep(20);
        }
        idle();
        JSONObject files = server.getPosted("event/bbs_post_update").get(0);
        assertEquals("501", files.getString("post_id"));
        assertEquals("6", files.getString("forum_id"));
        // The file is posted under photos[0], its name first; the rest of the value is not
        // checked.
        assertTrue(files.getString("photos[0]"), files.getString("photos[0]").startsWith("run.jpg ("));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorChecksTheFormBeforePosting() throws Exception {
        Activity editor = editor();
        // Each submit shows one toast for the first unmet check, so the order is title, forum,
        // picture, place and end time, then the amount once a paid type is chosen; each step fills
        // just what the previous toast asked for.
        assertEquals("请输入活动标题", submit(editor));
        type(editor, R.id.post_edit_title, "Autumn run");
        type(editor, R.id.post_edit_content_tv, "Five km around the lake");
        assertEquals("请选择版块", submit(editor));
        chooseForum(editor, 0);
        assertEquals("请至少上传一张图片作为活动封面", submit(editor));
        pickPicture(editor, "run.jpg");
        assertEquals("请添加活动地点", submit(editor));
        place(editor, "Lake park gate");
        assertEquals("请选择活动结束时间", submit(editor));
        chooseEndTomorrow(editor);

        // Wheel position 1 picks the charge type whose label is found next; it makes the amount
        // row visible and required.
        editor.findViewById(R.id.event_fee_rl).performClick();
        ((com.zenbefen.android.factory.wheel.WheelView) editor.findViewById(R.id.wheel_parent)).setCurrentItem(1);
        editor.findViewById(R.id.wheel_confirm).performClick();
        find(editor, "活动现场付款");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.event_fee_detail_rl).getVisibility());
        assertEquals("请输入人均金额", submit(editor));
        // None of the failed submits made a create call.
        assertTrue(server.getPosted("event/bbs_post_create").isEmpty());
        type(editor, R.id.event_fee_detail_tv, "30");
        submit(editor);
        idle();
        JSONObject post = server.getPosted("event/bbs_post_create").get(0);
        // Position 1 posts charge_type 2, where the untouched wheel posted 1, and the typed amount
        // goes as per_capita.
        assertEquals("2", post.getString("charge_type"));
        assertEquals("30", post.getString("per_capita"));
    }

    /** The editor opened on post 501 to edit it, its two pictures on the server. */
    private Activity editing() throws Exception {
        return editing("");
    }

    /**
     * media is spliced in just before the reply's closing brace, so it must begin with a comma.
     * The reply has one picture given by url (m1) and one by host, dir, filepath and filename
     * (m2), and both become tiles; the event starts two days and ends three days from now.
     */
    private Activity editing(String media) throws Exception {
        data("event/bbs_type_list", TYPES);
        data("event/bbs_forum_for_post", FORUMS);
        data("event/bbs_activity_edit_detail", j("{'forum_id':'5','forum_title':'City life','title':'Autumn run','content':'Five km',"
                + "'type_name':'Music','start_time':'" + inDays(2) + "','end_time':'" + inDays(3) + "','enroll_deadline':'0',"
                + "'charge_type':'2','per_capita':'30','person_limit':'','is_audit':'1','act_address':'Lake park gate','address':'',"
                + "'pics':[{'url':'http://img.app4x.example/a.jpg','module_id':'m1'},"
                + "{'host':'http://img.app4x.example/','dir':'e/','filepath':'','filename':'b.jpg','module_id':'m2'}],"
                + "'sign_rule':{'custom_single_lines':[{'title':'Name'},{'title':'Mobile'}],'single_lines':[{'title':'Company'}]}" + media + "}"));
        // edit_id opens the editor on post 501, which it sends back as post_id when saving.
        Map<String, String> id = new HashMap<>();
        id.put("edit_id", "501");
        return open("event", "ModEventStyle1Edit", id, null);
    }

    @Test
    public void editingLoadsThePostAndSavesItWithoutUploadingAgain() throws Exception {
        Activity editor = editing();
        // The loaded forum title, charge label, amount and place must show; in the options panel,
        // the empty person_limit shows the no-limit label.
        find(editor, "City life");
        find(editor, "活动现场付款");
        find(editor, "30");
        find(editor, "Lake park gate");
        editor.findViewById(R.id.event_options_rl).performClick();
        find(editor, "不限");
        assertEquals("Autumn run", ((TextView) editor.findViewById(R.id.post_edit_title)).getText().toString());
        assertEquals(2, ((GridView) editor.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        data("event/bbs_activity_edit", j("{'order_id':'501','status':'1','notice':'Saved'}"));
        submit(editor);
        idle();
        JSONObject post = server.getPosted("event/bbs_activity_edit").get(0);
        assertEquals("501", post.getString("post_id"));
        // With no picture added, the save posts complete_status 1 and starts no upload service
        // (checked at the end); is_audit 1 and single_text Company come back from the loaded
        // reply.
        assertEquals("1", post.getString("complete_status"));
        assertEquals("1", post.getString("is_audit"));
        assertEquals("Company", post.getString("single_text"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void editingUploadsOnlyTheAddedPictureAndNamesTheDeletedOne() throws Exception {
        Activity editor = editing();
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        // Child 1 is the second tile, the m2 picture; deleting it first asks for confirmation in a
        // dialog.
        grid.getChildAt(1).findViewById(R.id.grid_item_delete).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "确定").performClick();
        settle();
        assertEquals(1, grid.getAdapter().getCount());
        pickPicture(editor, "finish.jpg");
        // Two tiles again: one picture kept on the server and one local file.
        assertEquals(2, grid.getAdapter().getCount());

        data("event/bbs_activity_edit", j("{'order_id':'501','status':'1'}"));
        submit(editor);
        idle();
        // With a new picture to send, complete_status is 0 and the upload service starts.
        assertEquals("0", server.getPosted("event/bbs_activity_edit").get(0).getString("complete_status"));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // picUrlList holds only the local file; the kept server picture is not uploaded again.
        List<String> pictures = upload.getStringArrayListExtra("picUrlList");
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0), pictures.get(0).endsWith("finish.jpg"));
        Robolectric.buildService(EventUploadService.class, upload).create().startCommand(0, 1);
        // Same one-second poll as in the create test, here for the update call that follows an
        // edit.
        for (int i = 0; i < 50 && server.getPosted("event/bbs_activity_edit_update").isEmpty(); i++) {
            Thread.sleep(20);
        }
        JSONObject files = server.getPosted("event/bbs_activity_edit_update").get(0);
        assertEquals("501", files.getString("post_id"));
        // The update after an edit is flagged is_edit_update 1 and names the deleted picture by
        // its module id, m2.
        assertEquals("1", files.getString("is_edit_update"));
        assertEquals("m2", files.getString("delete_pics_ids"));
        assertTrue(files.getString("photos[0]"), files.getString("photos[0]").startsWith("finish.jpg ("));
    }

    @Test
    public void deletingThePictureAfterTheAudioTileDeletesThatPicture() throws Exception {
        // The audio entry adds a tile, making three, and shifts the pictures by one: child 1 is
        // now the m1 picture, so the deleted id must be m1, not m2 as in the test without audio.
        Activity editor = editing(",'video':[{'source':'http://img.app4x.example/a.mp3','is_audio':'1','time':'9'}]");
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getChildAt(1).findViewById(R.id.grid_item_delete).performClick();
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        settle();
        assertEquals(2, grid.getAdapter().getCount());
        pickPicture(editor, "finish.jpg");
        data("event/bbs_activity_edit", j("{'order_id':'501','status':'1'}"));
        submit(editor);
        idle();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Here the deleted id is read from the service intent as a string list extra.
        assertEquals(List.of("m1"), upload.getStringArrayListExtra("delete_pics_ids"));
    }

    /** The screen the editor started for a result, opened. */
    private Activity openForResult(Activity from, int requestCode) {
        // Takes the next screen started for a result, checks its request code and records the
        // started intent under that code for answer(); opening the same code again replaces the
        // entry.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertEquals(requestCode, started.requestCode);
        requests.put(requestCode, started.intent);
        return open(started.intent);
    }

    /**
     * Started intents keyed by request code, written by openForResult and read by answer.
     */
    private final Map<Integer, Intent> requests = new HashMap<>();

    /** Hands the result the screen set back to the one that started it. */
    private void answer(Activity from, int requestCode, Activity to) {
        // The result is handed over only once the screen is finishing; receiveResult gets the
        // recorded intent so that the caller sees the matching request code.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(requests.get(requestCode), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void signUpOptionsReturnTheChosenFieldsToTheEditor() throws Exception {
        Activity editor = editor();
        fillIn(editor);
        // The default sign-up fields come from bbs_type_list too; the two with state 1 start
        // chosen, the two with state 0 do not.
        data("event/bbs_type_list", j("[{'id':'11','title':'Name','state':'1'},{'id':'12','title':'Mobile','state':'1'},"
                + "{'id':'13','title':'Email','state':'0'},{'id':'14','title':'Age','state':'0'}]"));
        editor.findViewById(R.id.event_options_rl).performClick();
        // child1 in the opened options panel starts the options screen under request 25.
        editor.findViewById(R.id.event_options_child1_rl).performClick();
        Activity options = openForResult(editor, 25);
        find(options, "选项设置");
        GridView defaults = options.findViewById(R.id.noScrollgridview);
        assertEquals(4, defaults.getAdapter().getCount());
        // Taps position 2 (Email) and then position 0 (Name); the posted custom list keeps Name
        // and adds Email, giving Name, Mobile, Email.
        defaults.performItemClick(null, 2, 0);
        defaults.performItemClick(null, 0, 0);

        // The settings button opens a popup; pop_ll_1 starts a single-line field screen under 26
        // and pop_ll_3 a choice screen under 28, while the tests below use pop_ll_2 with 27 and
        // pop_ll_4 with 30.
        options.findViewById(R.id.event_settings_btv).performClick();
        popup().getContentView().findViewById(R.id.pop_ll_1).performClick();
        Activity text = openForResult(options, 26);
        find(text, "单行文本");
        type(text, R.id.input_text, "Company");
        tap(text, "完成");
        answer(text, 26, options);
        find(options, "Company");

        options.findViewById(R.id.event_settings_btv).performClick();
        popup().getContentView().findViewById(R.id.pop_ll_3).performClick();
        Activity choice = openForResult(options, 28);
        type(choice, R.id.input_text, "T-shirt size");
        // Options are typed into each row's choice_brief box; the posted radio joins the title, S
        // and M with {/#?#/}.
        android.widget.LinearLayout list = choice.findViewById(R.id.choice_child_ll);
        ((EditText) list.getChildAt(0).findViewById(R.id.choice_brief)).setText("S");
        ((EditText) list.getChildAt(1).findViewById(R.id.choice_brief)).setText("M");
        tap(choice, "完成");
        answer(choice, 28, options);
        find(options, "T-shirt size");

        // Finishing the options screen returns every chosen field to the editor under 25; the
        // editor, made complete by fillIn, is only submitted after that.
        tap(options, "完成");
        answer(options, 25, editor);
        data("event/bbs_post_create", j("{'order_id':'502','status':'1'}"));
        submit(editor);
        idle();
        JSONObject post = server.getPosted("event/bbs_post_create").get(0);
        assertEquals("[\"Name\",\"Mobile\",\"Email\"]", post.getJSONArray("custom").toString());
        assertEquals("Company", post.getString("single_text"));
        assertEquals("T-shirt size{/#?#/}S{/#?#/}M", post.getString("radio"));
    }

    /** The options screen as the editor opens it, default fields loaded. */
    private Activity options() throws Exception {
        Activity editor = editor();
        // The bbs_type_list reply is replaced after editor() has opened, so the options screen
        // started next reads these two fields.
        data("event/bbs_type_list", j("[{'id':'11','title':'Name','state':'1'},{'id':'12','title':'Mobile','state':'1'}]"));
        editor.findViewById(R.id.event_options_rl).performClick();
        editor.findViewById(R.id.event_options_child1_rl).performClick();
        return openForResult(editor, 25);
    }

    @Test
    public void choiceEditorNeedsATitleAndTwoDistinctOptions() throws Exception {
        Activity options = options();
        options.findViewById(R.id.event_settings_btv).performClick();
        popup().getContentView().findViewById(R.id.pop_ll_4).performClick();
        // pop_ll_4 starts the multi-choice screen under 30, which begins with two empty rows.
        Activity choice = openForResult(options, 30);
        find(choice, "多选");
        android.widget.LinearLayout rows = choice.findViewById(R.id.choice_child_ll);
        assertEquals(2, rows.getChildCount());
        // The checks come in order: title, then at least two filled options, then no repeats;
        // every failed check keeps the screen open.
        tap(choice, "完成");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(choice, R.id.input_text, "Days");
        ((EditText) rows.getChildAt(0).findViewById(R.id.choice_brief)).setText("Sat");
        afterATap();
        tap(choice, "完成");
        assertEquals("请设置至少2个答案选项", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(1).findViewById(R.id.choice_brief)).setText("Sat");
        afterATap();
        tap(choice, "完成");
        assertEquals("选项重复", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());

        ((EditText) rows.getChildAt(1).findViewById(R.id.choice_brief)).setText("Sun");
        // A third row is added and left empty; it does not block finishing, and reopening the
        // field shows only the two filled rows.
        choice.findViewById(R.id.choice_add_tv).performClick();
        assertEquals(3, rows.getChildCount());
        afterATap();
        tap(choice, "完成");
        answer(choice, 30, options);
        find(options, "Days");

        ((View) find(options, "Days").getParent()).performClick();
        // Tapping the saved field's row reopens its screen under the same code, filled with its
        // title and options.
        Activity again = openForResult(options, 30);
        assertEquals("Days", ((TextView) again.findViewById(R.id.input_text)).getText().toString());
        assertEquals(2, ((android.widget.LinearLayout) again.findViewById(R.id.choice_child_ll)).getChildCount());
    }

    @Test
    public void textEditorGivesThePeopleLimitOrNoLimit() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.event_options_rl).performClick();
        editor.findViewById(R.id.event_options_child3_rl).performClick();
        // child3 starts the people-limit screen under request 23.
        Activity limit = openForResult(editor, 23);
        find(limit, "人数限制");
        type(limit, R.id.input_text, "40");
        tap(limit, "完成");
        answer(limit, 23, editor);
        find(editor, "40");

        editor.findViewById(R.id.event_options_child3_rl).performClick();
        limit = openForResult(editor, 23);
        // Reopening shows the limit saved before.
        assertEquals("40", ((TextView) limit.findViewById(R.id.input_text)).getText().toString());
        // Clearing the number gives no limit, shown with the same label that an empty person_limit
        // shows when editing.
        type(limit, R.id.input_text, "");
        tap(limit, "完成");
        answer(limit, 23, editor);
        find(editor, "不限");

        Activity options = options();
        options.findViewById(R.id.event_settings_btv).performClick();
        popup().getContentView().findViewById(R.id.pop_ll_2).performClick();
        // A field screen from pop_ll_2 (request 27) refuses an empty text, unlike the people
        // limit.
        Activity text = openForResult(options, 27);
        tap(text, "完成");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse("a text field may not be empty", text.isFinishing());
    }

    /**
     * One field of every kind is present, so the form checks all of them: two custom lines, a
     * single line, a multi line under the key muilt_lines, a single choice, a multi choice and an
     * attachment title.
     */
    static final String RULES = j("{'custom_single_lines':[{'title':'Name'},{'title':'Mobile'}],'single_lines':[{'title':'Company'}],"
            + "'muilt_lines':[{'title':'Notes'}],'options_single':[{'title':'Size','options':['S','M']}],"
            + "'options_muilt':[{'title':'Days','options':['Sat','Sun']}],'attachment_title':'Photo of you'}");

    private Activity signUp() throws Exception {
        data("event/bbs_get_enroll_rules", RULES);
        Map<String, String> id = new HashMap<>();
        id.put("id", "9");
        // id 9 opens the form for post 9, which it posts back as post_id.
        return open("event", "EventSignUp", id, null);
    }

    /** The answer box under the field title. */
    private static EditText answerOf(Activity form, String title) {
        // The title's parent row holds its answer box; the Notes box is reached differently below,
        // as the second child of its row.
        View row = (View) find(form, title).getParent();
        return row.findViewById(R.id.event_signup_singleline_content_et);
    }

    @Test
    public void signUpFormPostsTheAnswersWithThePhoto() throws Exception {
        Activity form = signUp();
        find(form, "Photo of you");
        answerOf(form, "Name").setText("Ann Lee");
        answerOf(form, "Mobile").setText("13800001111");
        answerOf(form, "Company").setText("Lake Runners");
        EditText notes = (EditText) ((android.view.ViewGroup) find(form, "Notes").getParent()).getChildAt(1);
        notes.setText("Vegetarian lunch");
        ((android.widget.CompoundButton) find(form, "M")).setChecked(true);
        ((android.widget.CompoundButton) find(form, "Sun")).setChecked(true);
        // The attachment photo is picked as in the editor: path added, then pause and resume.
        Bimp.drr.add(picture("me.jpg"));
        last.pause().resume();
        settle();

        data("event/bbs_enroll_create", j("{'notice':'You are signed up'}"));
        tap(form, "Sign up");
        idle();
        JSONObject post = server.getPosted("event/bbs_enroll_create").get(0);
        assertEquals("9", post.getString("post_id"));
        // The mobile number is also sent alone; each answer is posted as title, {/#?#/}, answer.
        assertEquals("13800001111", post.getString("mobile"));
        assertEquals(List.of("Name{/#?#/}Ann Lee", "Mobile{/#?#/}13800001111"), List.of(post.getJSONArray("custom").getString(0), post.getJSONArray("custom").getString(1)));
        assertEquals("Company{/#?#/}Lake Runners", post.getString("single_text"));
        assertEquals("Notes{/#?#/}Vegetarian lunch", post.getString("multiple_text"));
        // radio carries the title and all options, while radio_select carries the checked index: M
        // is index 1, and checkbox_select 1 is Sun's index.
        assertEquals("Size{/#?#/}S{/#?#/}M", post.getString("radio"));
        assertEquals("1", post.getString("radio_select"));
        assertEquals("1", post.getString("checkbox_select"));
        assertEquals("Photo of you", post.getString("attachment"));
        assertTrue(post.getString("photos"), post.getString("photos").startsWith("me.jpg ("));
        assertEquals("You are signed up", ShadowToast.getTextOfLatestToast());
        // On success the form closes with result code 111.
        assertEquals(111, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void signUpFormSendsTheRadioChoiceMadeLast() throws Exception {
        // With only one choice field, nothing else can block the post.
        data("event/bbs_get_enroll_rules", j("{'options_single':[{'title':'Size','options':['S','M']}]}"));
        Activity form = open("event", "EventSignUp", Map.of("id", "9"), null);
        ((android.widget.CompoundButton) find(form, "S")).setChecked(true);
        ((android.widget.CompoundButton) find(form, "M")).setChecked(true);
        // S is checked and then M; the posted index 1 is M, the later choice.
        tap(form, "Sign up");
        idle();
        assertEquals("1", server.getPosted("event/bbs_enroll_create").get(0).getString("radio_select"));
    }

    @Test
    public void signUpFormAsksForWhatIsMissing() throws Exception {
        Activity form = signUp();
        // With nothing filled, the first toast is the general one; then the mobile must have 11
        // digits (the 7-digit one fails), then the single choice, the multi choice and finally the
        // attachment.
        tap(form, "Sign up");
        assertEquals("请完善报名信息", ShadowToast.getTextOfLatestToast());
        answerOf(form, "Name").setText("Ann Lee");
        answerOf(form, "Mobile").setText("1380000");
        tap(form, "Sign up");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        answerOf(form, "Mobile").setText("13800001111");
        answerOf(form, "Company").setText("Lake Runners");
        ((EditText) ((android.view.ViewGroup) find(form, "Notes").getParent()).getChildAt(1)).setText("None");
        tap(form, "Sign up");
        assertEquals("请完善报名单选选项", ShadowToast.getTextOfLatestToast());
        ((android.widget.CompoundButton) find(form, "S")).setChecked(true);
        tap(form, "Sign up");
        assertEquals("请完善报名多选选项", ShadowToast.getTextOfLatestToast());
        ((android.widget.CompoundButton) find(form, "Sat")).setChecked(true);
        tap(form, "Sign up");
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        idle();
        // No failed check made an enroll call, and the form stays open.
        assertTrue(server.getPosted("event/bbs_enroll_create").isEmpty());
        assertFalse(form.isFinishing());
    }

    /**
     * Filled in with status, status text and mobile number, in that order; results are option
     * indexes, so single ['1'] checks M and multi ['0','1'] checks Sat and Sun.
     */
    static final String ENROLL = "{'id':'77','user_name':'Ann Lee','status':'%s','status_text':'%s','mobile_num':'%s',"
            + "'custom_single_lines':[{'title':'Name','content':'Ann Lee'}],"
            + "'options_single':[{'title':'Size','options':['S','M'],'result':['1']}],"
            + "'options_muilt':[{'title':'Days','options':['Sat','Sun'],'result':['0','1']}],"
            + "'attachment_title':'Photo of you','attachments':[{'url':'http://img.app4x.example/p.jpg'}]}";

    private Activity review(String status, String text, String mobile) throws Exception {
        // String.format runs before j, so the values are in place before the reply is stored.
        data("event/bbs_enroll_detail", j(String.format(ENROLL, status, text, mobile)));
        Map<String, String> id = new HashMap<>();
        id.put("id", "77");
        return open("event", "EventSignUpInfo", id, null);
    }

    @Test
    public void reviewShowsTheSignUpAndApprovesIt() throws Exception {
        Activity review = review("0", "Waiting", "13800001111");
        find(review, "Ann Lee");
        find(review, "Photo of you");
        assertTrue(((android.widget.CompoundButton) find(review, "M")).isChecked());
        assertFalse(((android.widget.CompoundButton) find(review, "S")).isChecked());
        assertTrue(((android.widget.CompoundButton) find(review, "Sat")).isChecked());
        assertTrue(((android.widget.CompoundButton) find(review, "Sun")).isChecked());
        assertEquals(1, ((GridView) review.findViewById(R.id.event_signup_attachments_noScrollgridview)).getAdapter().getCount());

        data("event/bbs_update_enroll_status", j("{'ErrorCode':'0'}"));
        // The next detail reply is stored before the tap, so the page shown after the status
        // update reads Approved.
        data("event/bbs_enroll_detail", j(String.format(ENROLL, "1", "Approved", "13800001111")));
        tap(review, "Waiting");
        // Item 0 of the status dialog approves, and item 1 (used in the next test) rejects.
        assertEquals("Approve", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        TextView status = find(review, "Approved");
        // Once decided, the status can no longer be tapped.
        assertFalse("decided once", status.isEnabled());
    }

    @Test
    public void aRejectionNeedsAReasonAndAMissingNumberIsReported() throws Exception {
        // The mobile is left empty so that the call row can be checked at the end.
        Activity review = review("0", "Waiting", "");
        tap(review, "Waiting");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // An empty reason shows a toast and keeps the dialog open; only a filled reason sends the
        // update and closes it.
        reason.findViewById(R.id.dlg_ok_btn).performClick();
        assertEquals("打回理由不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        data("event/bbs_update_enroll_status", j("{'ErrorCode':'0'}"));
        data("event/bbs_enroll_detail", j(String.format(ENROLL, "2", "Turned down", "")));
        ((EditText) reason.findViewById(R.id.dlg_reason_et)).setText("Full already");
        reason.findViewById(R.id.dlg_ok_btn).performClick();
        idle();
        assertFalse(reason.isShowing());
        find(review, "Turned down");

        ((View) find(review, "Call").getParent()).performClick();
        // With an empty mobile, tapping the call row shows a toast and the Call label is disabled.
        assertEquals("电话号码返回有误", ShadowToast.getTextOfLatestToast());
        assertFalse(find(review, "Call").isEnabled());
    }
}
