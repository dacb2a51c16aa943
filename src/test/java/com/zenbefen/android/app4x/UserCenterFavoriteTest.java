/*
 * Robolectric tests drive the user center's favourites screen, opened from the apps grid, through
 * its edit, select and delete steps. The favourites() helper stubs the column and favourite
 * replies and then opens the screen, so each test's sign-in or attribute setup has to come before
 * it. The checks cover the texts shown, the requests posted to the delete endpoint, toasts and the
 * next started intent. The last test sets the cloudCollection attribute to "0" and seeds the local
 * database to follow the local path.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.ModUserCenterStyle19FavoriteActivity;
import com.zenbefen.android.factory.LoginStyle1Activity;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cloud favourites of the user center (its home screen), with multi-delete. */
public class UserCenterFavoriteTest extends UserCenterBaseTest {

    /**
     * Stubs two columns and two favourites, the second with an empty title, before opening the
     * screen, so the replies exist when it loads; only the first row can then be found and tapped
     * by its text.
     */
    private Activity favourites() throws Exception {
        data("userInfo/get_collect_columns", j("[{'name':'News','bundle_id':'news'},{'name':'Videos','bundle_id':'vod'}]"));
        data("cloudCollection/favorite_show", j("[{'id':'1','content_id':'11','module_id':'news','title':'Bridge reopens'},"
                + "{'id':'2','content_id':'12','module_id':'news','title':''}]"));
        return fromApps("Favourites");
    }

    @Test
    public void appsGridOpensTheFavouritesWithTheirColumnsAndRows() throws Exception {
        signIn();
        Activity screen = favourites();
        assertTrue(screen instanceof ModUserCenterStyle19FavoriteActivity);
        find(screen, "My favourites");
        find(screen, "News");
        find(screen, "Videos");
        find(screen, "Bridge reopens");
    }

    @Test
    public void selectAllThenUntickOneDeletesTheRestInTheCloud() throws Exception {
        signIn();
        Activity screen = favourites();
        tap(screen, "Edit");
        find(screen, "Done");
        find(screen, "Delete");
        tap(screen, "Select all");
        find(screen, "Deselect all");
        // unticking a row of an all-ticked list turns the header back to "Select all"
        tap(screen, "Bridge reopens");
        find(screen, "Select all");
        tap(screen, "Delete");

        // Exactly one delete request is expected, carrying the remaining row's content_id and its
        // module_id sent as mod_uniqueid.
        List<JSONObject> posted = server.getPosted("cloudCollection/favorite_delete");
        assertEquals(1, posted.size());
        assertEquals("12", posted.get(0).optString("content_id"));
        assertEquals("news", posted.get(0).optString("mod_uniqueid"));
        assertTrue(ShadowToast.showedToast("Removed from collection"));
        // The header showing "Edit" again shows that a finished delete leaves edit mode.
        find(screen, "Edit");
    }

    @Test
    public void deleteWithNothingTickedPostsNothing() throws Exception {
        signIn();
        Activity screen = favourites();
        tap(screen, "Edit");
        // Delete with no row ticked still leaves edit mode, and the posted-list check below proves
        // no request went out.
        tap(screen, "Delete");
        assertTrue(server.getPosted("cloudCollection/favorite_delete").isEmpty());
        find(screen, "Edit");
    }

    @Test
    public void withoutAMemberTheCloudFavouritesAskForALogin() throws Exception {
        Activity screen = favourites();
        assertTrue(ShadowToast.showedToast("Please log in first"));
        Intent login = nextStarted(screen);
        assertEquals(LoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        // Searching the decor view is how these tests check that a text is absent: the result must
        // be null.
        assertNull(find(screen.getWindow().getDecorView(), "Bridge reopens"));
        // The login prompt starts another activity but leaves the favourites screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutCloudCollectionTheTabShowsAndDeletesTheLocalFavourites() throws Exception {
        attr("cloudCollection", "0");
        Map<String, String> favor = new HashMap<>();
        favor.put("id", "31");
        favor.put("module_id", "news");
        favor.put("title", "Harbour lights");
        // Seeds one local favourite with id 31 in module news; the title appearing below confirms
        // that this call stored it.
        FavoriteUtil.handlerFavor(false, Util.getFinalDb(), favor, null);
        Activity screen = favourites();
        find(screen, "Harbour lights");
        assertNull(find(screen.getWindow().getDecorView(), "Bridge reopens"));
        tap(screen, "Edit");
        tap(screen, "Harbour lights");
        tap(screen, "Delete");
        // Deleting on the local path removes the record from the local database, and the empty
        // posted list confirms no cloud request was sent.
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "31", "news"));
        assertNull(find(screen.getWindow().getDecorView(), "Harbour lights"));
        assertTrue(server.getPosted("cloudCollection/favorite_delete").isEmpty());
    }
}
