/*
 * Tests of the gallery detail screen of module "detail": its pictures, captions, related
 * galleries, collecting and subscribing. Each test queues answers, opens the screen with open(...)
 * from DetailBaseTest, and checks texts, started intents, toasts and posted bodies. The static
 * user token is cleared after each test so a sign-in does not carry over.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.PhotosDetailStyle11Activity;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Photo gallery (PhotosDetailStyle11 of module "detail"): pictures, texts, related galleries, subscribe. */
public class DetailPhotoTest extends DetailBaseTest {

    /**
     * Two pictures, the second with an empty title; the subscribe block's site_id "31" and
     * is_subscribe "0" drive the title-bar button; single quotes are passed through j() before
     * use.
     */
    static final String FESTIVAL = "{'id':'41','title':'Harbour festival','source':'City News','author':'Lin',"
            + "'module_id':'tuji','bundle_id':'news','content_fromid':'41','column_id':'5','praise_num':'12',"
            + "'tuji_pics':[{'title':'Boats','brief':'Boats at the quay','pic':{'host':'http://img.example/','dir':'t/','filepath':'1/','filename':'boats.jpg'}},"
            + "{'title':'','brief':'Lights at night','pic':{'host':'http://img.example/','dir':'t/','filepath':'1/','filename':'lights.jpg'}}],"
            + "'subscribe':{'site_id':'31','name':'Harbour TV','is_subscribe':'0'}}";

    @After
    public void forget() {
        Variable.SETTING_USER_TOKEN = "";
    }

    Activity gallery(String id) {
        // Opens the gallery with only an id parameter.
        return open("detail", "PhotosDetailStyle11", Collections.singletonMap("id", id), null);
    }

    private static void page(Activity a, int position) {
        ((ViewPager) a.findViewById(R.id.photo_detail_pager)).setCurrentItem(position, false);
    }

    @Test
    public void galleryPagesThroughItsPicturesAndEndsWithRelatedGalleries() throws Exception {
        data("detail/tuji_detail", j(FESTIVAL));
        data("detail/tuji_relate", j("[{'id':'42','title':'Harbour at night','from':'news','channelTag':'city'},"
                + "{'id':'43','title':'Old lighthouse','outlink':'http://news.example/lighthouse'}]"));
        Activity a = gallery("41");
        assertTrue(a instanceof PhotosDetailStyle11Activity);
        find(a, "Boats");
        // The counter shows the current position "1" and the total as "/ 2".
        find(a, "1");
        find(a, "/ 2");
        // The caption is the picture's brief, then source and author on a new line.
        find(a, "Boats at the quay\nSource: City News  Author: Lin");
        find(a, "Harbour TV");
        // "+订阅" is shown while is_subscribe is "0".
        find(a, "+订阅");

        // A picture without its own title shows the gallery's.
        page(a, 1);
        find(a, "Harbour festival");
        find(a, "2");
        find(a, "Lights at night\nSource: City News  Author: Lin");

        // Index 2 is one past the two pictures: the page of related galleries.
        page(a, 2);
        find(a, "Related galleries");
        find(a, "Harbour at night").performClick();
        Intent next = nextStarted(a);
        assertEquals(PhotosDetailStyle11Activity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("42", extra.getString("id"));
        // The related entry's channelTag is passed on to the next gallery.
        assertEquals("city", extra.getString("channelTag"));
        assertEquals("detail", extra.getString("sign"));
        find(a, "Old lighthouse").performClick();
        // An entry with an outlink opens its url instead of another gallery.
        assertEquals("http://news.example/lighthouse", nextStarted(a).getBundleExtra("extra").getString("url"));
    }

    @Test
    public void feedGalleryThatCannotBeLoadedSaysTheConnectionFailed() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "41");
        params.put("from", "youliao");
        params.put("third_sec_id", "9");
        // Nothing is queued for this request, so loading fails and the connection toast shows.
        open("detail", "PhotosDetailStyle11", params, null);
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectedGalleryShowsInTheFavouritesGalleryTab() throws Exception {
        data("detail/tuji_detail", j(FESTIVAL));
        // Opened from start(), so the favourites and detail screens opened later follow from it.
        Activity a = open(start(), "detail", "PhotosDetailStyle11", Collections.singletonMap("id", "41"), null);
        // The first tap collects and posts favorite_create with the gallery's id.
        a.findViewById(R.id.rl_style2).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Collected"));
        List<JSONObject> created = server.getPosted("cloudCollection/favorite_create");
        assertEquals(1, created.size());
        assertEquals("41", created.get(0).getString("content_id"));

        // the server lists what was created; Favourites shows it under the gallery column
        Variable.SETTING_USER_TOKEN = "t1";
        data("userInfo/get_collect_columns", j("[{'name':'News','bundle_id':'news'},{'name':'Galleries','bundle_id':'tuji'}]"));
        data("cloudCollection/favorite_show&app_uniqueid=news", "[]");
        // The body just posted is served back as the tuji favourite list, so the collected gallery
        // must appear under Galleries.
        data("cloudCollection/favorite_show&app_uniqueid=tuji", "[" + created.get(0) + "]");
        Activity favourites = open(a, "usercenter", "ModUserCenterStyle19Favorite", null, null);
        find(favourites, "Galleries").performClick();
        settle();
        find(favourites, "Harbour festival");

        // opened again, the server says it is collected: the tap removes it
        data("cloudCollection/favorite_has&app_uniqueid=tuji&mod_uniqueid=tuji&content_id=41", "1");
        Activity again = open(favourites, "detail", "PhotosDetailStyle11", Collections.singletonMap("id", "41"), null);
        again.findViewById(R.id.rl_style2).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Removed from collection"));
        assertEquals("41", server.getPosted("cloudCollection/favorite_delete").get(0).getString("content_id"));
    }

    @Test
    public void subscribeInTheTitleBarPostsTheChannel() throws Exception {
        data("detail/tuji_detail", j(FESTIVAL));
        Activity a = gallery("41");
        Variable.SETTING_USER_TOKEN = "t1";
        // error_code 0 with is_subscribe "1" counts as a done subscription, so the button changes
        // to "已订阅".
        data("publish/har_to_subscribe", j("{'error_code':0,'data':{'is_subscribe':'1'}}"));
        find(a, "+订阅").performClick();
        idle();
        List<JSONObject> posted = server.getPosted("publish/har_to_subscribe");
        assertEquals(1, posted.size());
        // The post sends operation "sub" and the channel's site_id "31".
        assertEquals("sub", posted.get(0).getString("operation"));
        assertEquals("31", posted.get(0).getString("site_id"));
        find(a, "已订阅");

        // The head image opens the subscribed channel, whose id is the site_id "31".
        a.findViewById(R.id.iv_user_head).performClick();
        Intent harvest = nextStarted(a);
        assertNotNull(harvest);
        assertEquals("31", harvest.getBundleExtra("extra").getString("id"));
    }
}
