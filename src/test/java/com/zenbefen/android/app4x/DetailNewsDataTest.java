/*
 * Tests the style-11 gallery screen as the place where detail data and the bottom bar meet. Each
 * test writes server answers with data, opens PhotosDetailStyle11 for id 41 through Go2Util, and
 * checks what is drawn, toasted or started. The bar test edits the loaded config between start and
 * open. The failure test depends on an earlier successful open in the same test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.CommentListActivity;
import com.zenbefen.android.factory.CreateCommentActivity;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Detail data (NewsDetailBiz, NewsDetailPresenter, DetailJsonUtil) and the style-11 bottom bar, as
 * the photo gallery joins them (the news detail screen itself is not in this app).
 */
public class DetailNewsDataTest extends DetailBaseTest {

    /**
     * Each call relaunches from the welcome screen, so every call builds a new gallery screen.
     */
    private Activity gallery() {
        return open("detail", "PhotosDetailStyle11", Collections.singletonMap("id", "41"), null);
    }

    @Test
    public void bottomBarShowsTheCommentCountAndKeepsFavouriteAndPraise() throws Exception {
        data("detail/tuji_detail", j(DetailPhotoTest.FESTIVAL));
        data("comment/comment_url", j("{'total':'3'}"));
        Activity from = start();
        // attrs is held as a JSON string in config_map. It is parsed, cloudCollection is set to
        // "0", and the string is written back after start() loaded the config but before the
        // gallery opens.
        JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
        ConfigureUtils.config_map.put("attrs", attrs.put("cloudCollection", "0").toString());
        // The gallery opens from this same start, so the edited config applies. The
        // single-argument open would run the launcher again.
        Activity a = open(from, "detail", "PhotosDetailStyle11", Collections.singletonMap("id", "41"), null);

        TextView comments = a.findViewById(R.id.tv_style1);
        // The value "3" is the total field of the comment_url answer.
        assertEquals("3", comments.getText().toString());
        assertEquals(View.VISIBLE, comments.getVisibility());
        // 12 praises, none from this device yet; a praise counts once.
        TextView praises = a.findViewById(R.id.tv_style3);
        assertEquals("12", praises.getText().toString());
        a.findViewById(R.id.rl_style3).performClick();
        assertEquals("13", praises.getText().toString());
        // The second tap leaves the count at 13.
        a.findViewById(R.id.rl_style3).performClick();
        assertEquals("13", praises.getText().toString());

        a.findViewById(R.id.rl_style2).performClick();
        // The favourite is stored under content id "41" and module "tuji", which is FESTIVAL's
        // module_id. Because cloudCollection is "0", it is checked in the local database.
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "41", "tuji"));
        a.findViewById(R.id.rl_style2).performClick();
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "41", "tuji"));

        a.findViewById(R.id.comment_create_layout).performClick();
        // The comment box starts CreateCommentActivity. Its "extra" bundle carries FESTIVAL's id,
        // title, module_id and bundle_id.
        Intent write = nextStarted(a);
        assertEquals(CreateCommentActivity.class.getName(), write.getComponent().getClassName());
        Bundle extra = write.getBundleExtra("extra");
        assertEquals("41", extra.getString("content_id"));
        assertEquals("Harbour festival", extra.getString("content_title"));
        assertEquals("tuji", extra.getString("mod_uniqueid"));
        assertEquals("news", extra.getString("app_uniqueid"));
        // The rl_style1 row, which shows the comment count, opens the comment list. rl_style4
        // shares and carries the title.
        a.findViewById(R.id.rl_style1).performClick();
        assertEquals(CommentListActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.rl_style4).performClick();
        Intent share = nextStarted(a);
        assertEquals("Harbour festival", share.getBundleExtra("extra").getString("title"));
    }

    @Test
    public void aKeptGalleryShowsWhenTheServerFailsAndInvalidDataClosesTheScreen() throws Exception {
        // Nothing kept and no answer: the screen says the request failed.
        Activity none = gallery();
        // No detail answer is registered, so the request fails: an error_connection toast shows,
        // and the screen stays open.
        assertEquals(Util.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());

        data("detail/tuji_detail", j(DetailPhotoTest.FESTIVAL));
        // This open succeeds. The answer file is then deleted, so the next request fails, and
        // "Boats" can only come from the gallery kept by this open.
        gallery();
        new java.io.File(dataDir, "detail/tuji_detail.json").delete();
        // Clears earlier toasts, so the null check below sees only the third open.
        ShadowToast.reset();
        Activity kept = gallery();
        find(kept, "Boats");
        assertNull(ShadowToast.getLatestToast());

        // An array arrives where an object is expected, and the screen finishes itself.
        data("detail/tuji_detail", "[]");
        assertTrue(gallery().isFinishing());
    }

    @Test
    public void picturesOfAFeedGalleryComeWithTheirNotes() throws Exception {
        // Pictures are given as youliao_tuji, a JSON string of url/note pairs, instead of
        // tuji_pics.
        String pictures = j("[{'url':'http://img.example/a.jpg','note':'First note'},{'url':'http://img.example/b.jpg','note':''}]");
        data("detail/tuji_detail", new JSONObject().put("id", "44").put("title", "Feed pictures")
                .put("youliao_tuji", pictures).toString());
        Activity a = gallery();
        find(a, "Feed pictures");
        // "/ 2" is the counter total for the two pictures, and the first picture's note shows on
        // page one.
        find(a, "/ 2");
        find(a, "First note");
    }
}
