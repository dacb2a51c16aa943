package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.ModSpotStyle7LiveDetail2Activity;
import com.zenbefen.android.factory.ModSpotStyle7LiveDetailActivity;
import com.zenbefen.android.factory.ModSpotStyle7LivePlayActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Test;

import java.util.List;

/** The live tab of the main screen: categories, their lists, and where a live opens. */
public class SpotHomeTest extends SpotBaseTest {

    static final String LIVES = "[{\"id\":\"31\",\"title\":\"City council live\",\"time_status\":1,\"click_num\":\"12\"},"
            + "{\"id\":\"32\",\"title\":\"Marathon replay\",\"time_status\":2,\"click_num\":\"\",\"style\":\"2\"}]";

    /** The main screen, from the launcher, with its live tab tapped; attrs (when set) replace the module's. */
    protected Activity openLiveTab(String attrs) {
        Activity welcome = start();
        if (attrs != null) {
            ConfigureUtils.getModuleData("live").put("attrs", attrs);
        }
        Activity main = launch(nextStarted(welcome));
        later(200);
        find(main.getWindow().getDecorView(), "Live").performClick();
        later(200);
        return main;
    }

    /** Taps the card of the live titled title and returns the screen it starts. */
    private Intent tapLive(Activity main, String title) {
        // the title lies on the picture of the card, the card takes the tap
        ((View) find(main.getWindow().getDecorView(), title).getParent().getParent()).performClick();
        return nextStarted(main);
    }

    @Test
    public void liveTabShowsCategoriesAndTheirLives() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"},{\"id\":\"2\",\"fid\":\"0\",\"name\":\"Sports\"}]");
        data("live/live_spot_list", LIVES);
        Activity main = openLiveTab(null);
        List<String> shown = texts(main);
        System.out.println("shown: " + shown);
        assertTrue(shown.toString(), shown.contains("Politics"));
        assertTrue(shown.toString(), shown.contains("Sports"));
        assertTrue(shown.toString(), shown.contains("City council live"));
        assertTrue(shown.toString(), shown.contains("12 watching"));
        // an empty viewer count shows as none
        assertTrue(shown.toString(), shown.contains("0 watching"));
        // the upcoming lives run in the notice bar over the list
        assertTrue(shown.toString(), shown.contains("Coming up"));
        // a live opens the configured detail screen (by default the second one) with its id
        Intent detail = tapLive(main, "City council live");
        assertEquals(ModSpotStyle7LiveDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getBundleExtra("extra").getString("id"));
        assertEquals("live", detail.getBundleExtra("extra").getString("sign"));
        // a live of style 2 is a live room
        Intent room = tapLive(main, "Marathon replay");
        assertEquals(ModSpotStyle7LivePlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("32", room.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void oneCategoryShowsNoTabsAndTheDetailStyleComesFromTheConfig() throws Exception {
        data("live/get_tuwenol_sort", "[{\"id\":\"1\",\"fid\":\"0\",\"name\":\"Politics\"}]");
        data("live/live_spot_list", LIVES);
        Activity main = openLiveTab("{\"spotLiveDetailStyle\":\"ModSpotStyle7LiveDetail\"}");
        List<String> shown = texts(main);
        assertTrue(shown.toString(), !shown.contains("Politics"));
        Intent detail = tapLive(main, "City council live");
        assertEquals(ModSpotStyle7LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void categoriesThatCannotBeLoadedLeaveOneList() throws Exception {
        data("live/live_spot_list", LIVES);
        Activity main = openLiveTab(null);
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("Marathon replay"));
    }
}
