package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.EventOptionalSettingsActivity;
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

    static final String TYPES = j("[{'id':'1','name':'Sports'},{'id':'2','name':'Music'}]");
    static final String FORUMS = j("[{'id':'5','title':'City life'},{'id':'6','title':'Parks'}]");

    private Activity editor() throws Exception {
        data("event/bbs_type_list", TYPES);
        data("event/bbs_forum_for_post", FORUMS);
        return fromApps("Events");
    }

    /** A small JPEG in the app's files, as the gallery would hand it over. */
    static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getAbsolutePath();
    }

    static PopupWindow popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The forum chosen from the grid under the title. */
    private static void chooseForum(Activity editor, int position) {
        ((View) find(editor, "选择版块").getParent()).performClick();
        GridView grid = popup().getContentView().findViewById(R.id.choose_plate_grid);
        grid.performItemClick(null, position, 0);
    }

    /** The end time picked one day after the start. */
    private void chooseEndTomorrow(Activity editor) {
        editor.findViewById(R.id.event_time_end_tv).performClick();
        View picker = popup().getContentView();
        DatePicker date = picker.findViewById(R.id.dp_test);
        date.setCurrentItem(date.getCurrentItemIndex() + 1);
        picker.findViewById(R.id.tv_ok).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What the place picker (EventSelectAddress, another part of the app) answers. */
    private static void place(Activity editor, String address) {
        Intent result = new Intent();
        result.putExtra("address", address);
        result.putExtra("latitude", "30.27");
        result.putExtra("longitude", "120.15");
        shadowOf(editor).callOnActivityResult(24, Activity.RESULT_OK, result);
    }

    @Test
    public void editorPostsTheActivityAndUploadsItsPicture() throws Exception {
        Activity editor = editor();
        find(editor, "Sports");
        find(editor, "免费");
        chooseForum(editor, 1);
        find(editor, "Parks");
        type(editor, R.id.post_edit_title, "Autumn run");
        type(editor, R.id.post_edit_content_tv, "Five km around the lake");
        place(editor, "Lake park gate");
        chooseEndTomorrow(editor);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.post_edit_camera_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = nextStarted(editor);
        assertEquals("com.zenbefen.android.factory.images.ImagesSelectionActivity", gallery.getComponent().getClassName());
        String photo = picture("run.jpg");
        Bimp.drr.add(photo);
        last.pause().resume();
        settle();
        GridView grid = editor.findViewById(R.id.noScrollgridview);
        assertEquals(1, grid.getAdapter().getCount());

        data("event/bbs_post_create", j("{'order_id':'501','status':'0','title':'Autumn run','notice':'Waiting for review'}"));
        tap(editor, "完成");
        idle();
        List<JSONObject> posted = server.getPosted("event/bbs_post_create");
        assertEquals(1, posted.size());
        JSONObject post = posted.get(0);
        assertEquals("Autumn run", post.getString("title"));
        assertEquals("Five km around the lake", post.getString("content"));
        assertEquals("6", post.getString("forum_id"));
        assertEquals("1", post.getString("is_activity"));
        assertEquals("1", post.getString("type_id"));
        assertEquals("1", post.getString("charge_type"));
        assertEquals("Lake park gate", post.getString("act_address"));
        assertEquals("0", post.getString("complete_status"));
        assertEquals(86400, post.getLong("end_time") - post.getLong("start_time"));
        assertTrue(editor.isFinishing());

        Intent upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EventUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(EventUploadService.class, upload).create().startCommand(0, 1);
        for (int i = 0; i < 50 && server.getPosted("event/bbs_post_update").isEmpty(); i++) {
            Thread.sleep(20);
        }
        idle();
        JSONObject files = server.getPosted("event/bbs_post_update").get(0);
        assertEquals("501", files.getString("post_id"));
        assertEquals("6", files.getString("forum_id"));
        assertTrue(files.getString("photos[0]"), files.getString("photos[0]").startsWith("run.jpg ("));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
