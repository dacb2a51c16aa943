/*
 * Drives the hotline post page: each test loads a canned post, opens it from the main tab the way
 * a user's tap does, then taps a picture, the video cover or the reply picture picker, and checks
 * which screen starts and what it shows. Pictures chosen for a reply are kept in Bimp's static
 * container, which the After hook empties so one test's choices never reach the next.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.HotLineReplyEditActivity;
import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.ImagesPreviewActivity;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The pictures and the video of a hotline post, and the pictures chosen for a reply to it. */
public class HotLineMediaTest extends HotLineBaseTest {

    /**
     * Canned post detail answer with three pictures, so the viewer's counter can run from 1 to 3,
     * and one video whose source the player must receive; j turns the single quotes into JSON
     * double quotes.
     */
    static final String POST = j("{'id':'11','title':'Broken street lamp','content':'The lamp at Elm Street 4 is out.',"
            + "'forum_id':'3','forum_title':'Roads office','username':'Ann','status':'1','type_name':'complaint',"
            + "'post_num':'0','click_num':'30','create_time':'1700000000',"
            + "'pics':[{'url':'http://media.example/p/lamp1.jpg','width':400,'height':300},"
            + "{'url':'http://media.example/p/lamp2.jpg','width':400,'height':300},"
            + "{'url':'http://media.example/p/lamp3.jpg','width':400,'height':300}],"
            + "'video':[{'source':'http://media.example/v/lamp.mp4','is_audio':'0',"
            + "'img':{'url':'http://media.example/p/cover.jpg','width':640,'height':360}}]}");

    @After
    public void noPictures() {
        // Bimp.drr is static and outlives a test, so without this the reply preview in another
        // test would count leftover paths.
        Bimp.clearContainer();
    }

    /** The post's page as the hotline tab opens it. */
    private Activity post() throws Exception {
        // Registered before anything starts, so the detail page's request gets this post.
        data("hotline/ghl_post_detail", POST);
        Activity main = startApp();
        // The row tap starts the detail screen; nextStarted returns that intent and open launches
        // it with the same extras a real tap gives.
        tapRow(main, "Broken street lamp");
        return open(nextStarted(main));
    }

    @Test
    public void aPictureOfThePostOpensTheViewerAtIt() throws Exception {
        // The second of the three header pictures is tapped next (child index 1), so the viewer
        // must open at item 1 and label it 2/3.
        Activity detail = post();
        ((ViewGroup) detail.findViewById(R.id.header_pic_ll)).getChildAt(1).performClick();
        Intent next = nextStarted(detail);
        assertEquals(ImageViewerActivity.class.getName(), next.getComponent().getClassName());
        Activity viewer = open(next);
        find(viewer, "2/3");
        // Takes the first ViewPager under the viewer's decor view; its adapter has one page per
        // post picture.
        ViewPager pager = MixListTest.all(viewer.getWindow().getDecorView(), ViewPager.class).get(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Turning to item 2 must change the label to 3/3, so the label follows the pager rather
        // than being set once.
        pager.setCurrentItem(2);
        find(viewer, "3/3");
    }

    @Test
    public void theVideoOfThePostOpensThePlayer() throws Exception {
        Activity detail = post();
        // The video cover starts the player, whose VideoPlayerBase must carry the post's video
        // source in its play bean's m3u8 field, even though the source is an mp4 address.
        detail.findViewById(R.id.video_item_iv).performClick();
        Intent next = nextStarted(detail);
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        Activity player = open(next);
        assertEquals("http://media.example/v/lamp.mp4",
                MixListTest.all(player.getWindow().getDecorView(), VideoPlayerBase.class).get(0).mPlayBean.getM3u8());
    }

    @Test
    public void aPictureChosenForAReplyOpensInThePreview() throws Exception {
        // The reply flow runs as a signed-in user, set before the post page opens.
        signIn("8", "Bob");
        Activity detail = post();
        find(detail, "Write a reply…").performClick();
        Intent reply = nextStarted(detail);
        assertEquals(HotLineReplyEditActivity.class.getName(), reply.getComponent().getClassName());
        // Built through a controller instead of open, so the test can pause and resume the editor
        // around the picture choice.
        ActivityController<HotLineReplyEditActivity> editor =
                Robolectric.buildActivity(HotLineReplyEditActivity.class, reply).setup();
        settle();
        // back from the picture chooser, which leaves its choice in Bimp
        editor.pause();
        // Paths are added while the editor is paused, so its resume is what picks them up, as
        // after returning from the chooser; the files are real ones made by the folder rule.
        Bimp.drr.add(folder.newFile("bench.jpg").getAbsolutePath());
        Bimp.drr.add(folder.newFile("lamp.jpg").getAbsolutePath());
        editor.resume();
        Activity edit = editor.get();
        // Opens the reply's picture area, whose grid shows the chosen pictures.
        edit.findViewById(com.zenbefen.android.factory.compcomment.R.id.reply_pic_rl).performClick();
        GridView grid = edit.findViewById(com.zenbefen.android.factory.compcomment.R.id.result_pic_gridview);
        // Position 1 is the second of the two chosen pictures, so the preview must read 2/2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = nextStarted(edit);
        assertEquals(ImagesPreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = open(next);
        find(preview, "2/2");
        // The preview pager holds exactly the two chosen paths.
        assertEquals(2, MixListTest.all(preview.getWindow().getDecorView(), ViewPager.class).get(0).getAdapter().getCount());
    }
}
