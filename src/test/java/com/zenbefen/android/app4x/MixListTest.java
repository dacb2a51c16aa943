/*
 * Robolectric tests of the news tab on the main screen: the column bar, a column's list page, ads
 * merged into it, in-list video and the city picker. newsTab sets up the welcome screen and can
 * swap the news module's attrs. It then launches the main screen that welcome started and taps
 * News. find and all search only visible views, depth first. restoreAttrs puts the shipped attrs
 * back and clears the static picked city after every test.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.ModMixCityActivity;
import com.zenbefen.android.factory.adapter.ModMixListStyle8Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarStyle1OfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortStyle1LayoutNew;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news tab (mix list style 8): its columns, the list of a column and the city picker.
 */
public class MixListTest extends AppTestBase {

    /**
     * Two columns, so with columns on the tab builds one page for each.
     */
    private static final String COLUMNS = "[{\"id\":\"11\",\"name\":\"Local\"},{\"id\":\"12\",\"name\":\"World\"}]";
    /**
     * One slide and three stories with cssid 9, 3 and empty. The first story's module_id "vote"
     * becomes the sign of the page it opens.
     */
    private static final String CONTENT = "{\"slide\":[{\"id\":\"201\",\"title\":\"Slide one\",\"module_id\":\"news\"}],\"list\":["
            + "{\"id\":\"101\",\"title\":\"First story\",\"cssid\":\"9\",\"module_id\":\"vote\"},"
            + "{\"id\":\"102\",\"title\":\"Second story\",\"cssid\":\"3\",\"module_id\":\"news\"},"
            + "{\"id\":\"103\",\"title\":\"Third story\",\"cssid\":\"\",\"module_id\":\"news\"}]}";

    /**
     * The news attrs before a test replaced them. It stays null in tests that keep the shipped
     * attrs, so restoreAttrs leaves the configuration alone.
     */
    private String shippedAttrs;

    @After
    public void restoreAttrs() {
        // the picked city is kept in a static field, which outlives the test
        Variable.MIX8_CITY_NAME = "";
        if (shippedAttrs != null) {
            ConfigureUtils.getModuleData("news").put("attrs", shippedAttrs);
        }
    }

    /** The main screen with the News tab tapped, as a user opens it. */
    private Activity newsTab() {
        return newsTab(null);
    }

    /** As newsTab, with the news module's attrs set to attrs (a JSON object) when not null. */
    private Activity newsTab(String attrs) {
        // The attrs are replaced after the welcome screen is set up and before the main screen is
        // launched from it, so the main screen reads the test's attrs.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        if (attrs != null) {
            shippedAttrs = ConfigureUtils.getModuleData("news").get("attrs");
            ConfigureUtils.getModuleData("news").put("attrs", attrs);
        }
        Activity main = launch(nextStarted(welcome));
        find(main.getWindow().getDecorView(), "News").performClick();
        idle();
        return main;
    }

    static TextView find(View view, String text) {
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Children are searched in order, and the first match wins. Null when nothing matches.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The visible views of a type, in layout order. */
    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root counts too when it is visible and of the type. Results follow depth-first child
        // order.
        if (view.getVisibility() == View.VISIBLE) {
            if (type.isInstance(view)) {
                out.add(type.cast(view));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(all(((ViewGroup) view).getChildAt(i), type));
                }
            }
        }
        return out;
    }

    @Test
    public void newsTabShowsOnePagePerColumnLoadedWhenSelected() throws Exception {
        data("news/column_url", COLUMNS);
        data("news/content_url", CONTENT);
        Activity main = newsTab();
        List<String> shown = texts(main);
        // Both column names, the slide and the first story are on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("Local", "World", "Slide one", "First story")));
        // only the page in view has loaded its list, which fills the screen under the column bar
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "First story"));
        View bar = all(main.getWindow().getDecorView(), CompColumnBarStyle1OfTabLayout.class).get(0);
        View story = find(main.getWindow().getDecorView(), "First story");
        int[] barAt = new int[2];
        int[] storyAt = new int[2];
        bar.getLocationOnScreen(barAt);
        story.getLocationOnScreen(storyAt);
        // Both views have a height, and the story's top is at or below the bar's bottom edge.
        assertTrue(bar.getHeight() > 0 && story.getHeight() > 0 && storyAt[1] >= barAt[1] + bar.getHeight());

        find(main.getWindow().getDecorView(), "World").performClick();
        idle();
        shown = texts(main);
        // Selecting World loads its own page from the same content answer, so the story now
        // appears once on each of the two loaded pages.
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "First story"));
    }

    @Test
    public void columnPageShowsSlidesItemsByCssidAndAdsAndOpensAnItem() throws Exception {
        data("news/column_url", COLUMNS);
        data("news/content_url", CONTENT);
        // One ad at position 1.
        data("news/ad_news", "[{\"id\":\"901\",\"title\":\"An ad\",\"cssid\":\"9\",\"position\":1}]");
        Activity main = newsTab();
        ListViewLayout page = all(main.getWindow().getDecorView(), ListViewLayout.class).get(0);
        // pulled down again: the ads of the first answer go into the list at their place
        page.onRefresh();
        idle();

        ModMixListStyle8Adapter adapter = (ModMixListStyle8Adapter) page.getAdapter();
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            titles.add(((ItemBaseBean) item).getTitle());
        }
        // Worked example: position 1 puts the ad at index 1, after the first story and before the
        // second.
        assertEquals(List.of("First story", "An ad", "Second story", "Third story"), titles);
        // cssid 3 has its own view, an empty cssid falls back to style 9
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(9, adapter.getItemViewType(3));
        // The slide is shown on the page above the list.
        assertNotNull(find(page, "Slide one"));

        View row = find(page, "First story");
        // Climbs from the title to the enclosing BaseItemView and clicks that row.
        while (!(row instanceof BaseItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = nextStarted(main);
        assertNotNull(opened);
        // The opened page gets the item's module_id as sign and its id 101.
        assertEquals("vote", opened.getBundleExtra("extra").getString("sign"));
        assertEquals("101", opened.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void adsPastTheEndOfAShortPageAreLeftOut() throws Exception {
        data("news/column_url", COLUMNS);
        data("news/content_url", "[{\"id\":\"101\",\"title\":\"Only story\",\"cssid\":\"9\",\"module_id\":\"news\"}]");
        // Worked example: one story and two ads at position 2. Position 2 lies past the end of a
        // one-item list, so neither ad is inserted.
        data("news/ad_news", "[{\"id\":\"901\",\"title\":\"Ad one\",\"cssid\":\"9\",\"position\":2},"
                + "{\"id\":\"902\",\"title\":\"Ad two\",\"cssid\":\"9\",\"position\":2}]");
        Activity main = newsTab();
        ListViewLayout page = all(main.getWindow().getDecorView(), ListViewLayout.class).get(0);
        page.onRefresh();
        idle();
        List<?> items = ((ModMixListStyle8Adapter) page.getAdapter()).getItems();
        assertEquals(1, items.size());
        assertEquals("Only story", ((ItemBaseBean) items.get(0)).getTitle());
    }

    @Test
    public void adRowsWithoutAModuleIdBindWithTheLogoMarkOn() throws Exception {
        data("news/column_url", COLUMNS);
        data("news/content_url", CONTENT);
        data("news/ad_news", "[{\"id\":\"901\",\"title\":\"Ad ten\",\"cssid\":\"10\",\"position\":1},"
                + "{\"id\":\"902\",\"title\":\"Ad forty\",\"cssid\":\"40\",\"position\":2}]");
        // Both ad styles are listed in _listStyleSet with showLogoImage on. Neither ad has a
        // module_id, and the test checks that both bind and show beside the story.
        Activity main = newsTab("{\"_listStyleSet\":{\"10\":{\"showLogoImage\":\"1\"},\"40\":{\"showLogoImage\":\"1\"}}}");
        ListViewLayout page = all(main.getWindow().getDecorView(), ListViewLayout.class).get(0);
        page.onRefresh();
        idle();
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("Ad ten", "Ad forty", "First story")));
    }

    @Test
    public void videoRowPlaysInTheListWhenItsPlayButtonIsTapped() throws Exception {
        data("news/column_url", COLUMNS);
        // A cssid 34 row with a video address and an index picture.
        data("news/content_url", "[{\"id\":\"104\",\"title\":\"Video story\",\"cssid\":\"34\",\"module_id\":\"news\","
                + "\"video\":\"http://video.example/a.m3u8\",\"indexpic\":{\"url\":\"http://img.example/a.jpg\"}}]");
        Activity main = newsTab();
        ListViewLayout page = all(main.getWindow().getDecorView(), ListViewLayout.class).get(0);
        ViewGroup video = page.findViewById(R.id.video_view);
        // The video area stays hidden until play is tapped. Then it holds one child, and the
        // adapter records row 0 as the one playing.
        assertEquals(View.GONE, video.getVisibility());
        page.findViewById(R.id.play_img).performClick();
        idle();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(1, video.getChildCount());
        assertEquals(0, ((ModMixListStyle8Adapter) page.getAdapter()).getPlayPos());
    }

    @Test
    public void cityPickedInThePickerBecomesTheCityOfTheList() throws Exception {
        // Cleared at the start as well, so no earlier pick labels the city field.
        Variable.MIX8_CITY_NAME = "";
        data("news/column_url", COLUMNS);
        data("news/content_url", CONTENT);
        // One city entry uses the key "city" and the other "name", and both names show in the
        // picker.
        data("news/news_location_lbs", "[{\"city\":\"Hangzhou市\"},{\"name\":\"beijing\"}]");
        Activity main = newsTab();
        main.findViewById(R.id.mix8_tll_ll_layout).performClick();
        Intent next = nextStarted(main);
        assertEquals(ModMixCityActivity.class.getName(), next.getComponent().getClassName());

        Activity picker = launch(next);
        List<String> cities = texts(picker);
        // sorted by initial, under their letters
        assertTrue(cities.toString(), cities.indexOf("B") < cities.indexOf("beijing")
                && cities.indexOf("beijing") < cities.indexOf("H") && cities.indexOf("H") < cities.indexOf("Hangzhou市"));
        ((View) find(picker.getWindow().getDecorView(), "Hangzhou市").getParent()).performClick();
        idle();
        // Picking a city finishes the picker.
        assertTrue(picker.isFinishing());
        // the trailing 市 is dropped
        assertEquals("Hangzhou", ((TextView) main.findViewById(R.id.mix8_tll_tv_city)).getText().toString());
    }

    @Test
    public void withColumnsOffTheTabShowsOnePageWithoutColumnBar() throws Exception {
        data("news/column_url", COLUMNS);
        data("news/content_url", CONTENT);
        // With openColumn 0, the tab has no bar and a single page, and no column name is shown.
        Activity main = newsTab("{\"CompColumnBar\":{\"openColumn\":\"0\"}}");
        List<String> shown = texts(main);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "First story"));
        assertTrue(shown.toString(), !shown.contains("Local"));
        assertTrue(all(main.getWindow().getDecorView(), CompColumnBarStyle1OfTabLayout.class).isEmpty());
    }

    @Test
    public void withNoColumnsAnsweredTheTabShowsTheListOnOnePage() throws Exception {
        // An empty column answer still gives one page with the list.
        data("news/column_url", "[]");
        data("news/content_url", CONTENT);
        Activity main = newsTab();
        List<String> shown = texts(main);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "First story"));
    }

    @Test
    public void locatedColumnGoesToItsPlaceAndTheSortPanelListsTheColumns() throws Exception {
        data("news/column_url", COLUMNS);
        data("news/content_url", CONTENT);
        data("news/locate_column", "[{\"id\":\"31\",\"name\":\"Xihu\"}]");
        // The located column Xihu ends up second, the place matching the 2 in columnLocalCity when
        // counting from one.
        Activity main = newsTab("{\"CompColumnBar\":{\"openColumn\":\"1\",\"openColumnSort\":\"1\",\"columnLocalCity\":\"2|District\"}}");
        CompColumnBarStyle1OfTabLayout bar = all(main.getWindow().getDecorView(), CompColumnBarStyle1OfTabLayout.class).get(0);
        List<String> columns = texts(bar);
        assertEquals(List.of("Local", "Xihu", "World"), columns);
        // The sort panel is absent until the bar's first image is tapped.
        assertTrue(all(main.getWindow().getDecorView(), TabSortStyle1LayoutNew.class).isEmpty());

        all(bar, android.widget.ImageView.class).get(0).performClick();
        idle();
        TabSortStyle1LayoutNew panel = all(main.getWindow().getDecorView(), TabSortStyle1LayoutNew.class).get(0);
        // The panel lists the same three columns as the bar, including the located one.
        assertTrue(texts(panel).containsAll(columns));
    }

    @Test
    public void failedListRequestShowsTheRetryView() throws Exception {
        data("news/column_url", COLUMNS);
        // No content answer is set, so the list request fails and the page shows its failure
        // layout with the retry text.
        Activity main = newsTab();
        ListViewLayout page = all(main.getWindow().getDecorView(), ListViewLayout.class).get(0);
        assertEquals(View.VISIBLE, page.getmFailureLayout().getVisibility());
        assertNotNull(find(page, "Loading failed, tap to retry"));
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Texts are gathered through the base class's collect from the given root.
        collect(root, out);
        return out;
    }
}
