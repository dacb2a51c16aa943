/*
 * Robolectric tests of the module homes: the services tab of the main screen, and the information,
 * vote, gold mall and search screens its grid opens. Each test stages answers with data(...), then
 * reaches a screen the way the app does: start() goes through WelcomeActivity into the main
 * screen, and open() routes a Go2Util target from that screen. It checks the texts shown, often
 * after scrolling or advancing the looper clock so that lazy or delayed parts load, and the
 * intents that taps start. The main field is shared by start(), open() and the tests.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModWeatherStyle1CityActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/**
 * The module homes: the services tab (apps style 13) and the modules its grid opens
 * (information tabs, votes, gold mall search, search).
 */
public class HomesTest extends AppTestBase {

    /**
     * Three groups: the first becomes the quick entries without its name, the second becomes a
     * grid section, and the empty third is not shown. The gold mall module_id carries
     * goldmall_nodeId=5, which later shows up in the started intent's extras.
     */
    private static final String APPS = "{\"list\":["
            + "{\"name\":\"Quick\",\"modules\":[{\"module_id\":\"vote\",\"name\":\"Votes\"},{\"module_id\":\"search\",\"name\":\"Find\"}]},"
            + "{\"name\":\"Life services\",\"modules\":[{\"module_id\":\"information\",\"name\":\"Information\"},"
            + "{\"module_id\":\"goldmall?goldmall_nodeId=5\",\"name\":\"Gold mall\"}]},"
            + "{\"name\":\"Empty group\",\"modules\":[]}]}";

    /**
     * Set by every start(); open() needs it, because the routed screen is the next intent started
     * from it.
     */
    private Activity main;

    /** The main screen, as the launcher opens it. */
    private Activity start() {
        // setup() runs the welcome screen through its lifecycle, and the intent it starts is the
        // main screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        main = launch(nextStarted(welcome));
        return main;
    }

    /** Module sign's first screen, opened from the main screen through Go2Util as the app links it. */
    private Activity open(String target) {
        // goTo only starts an intent, so the target screen is the next one started from main,
        // launched explicitly.
        Go2Util.goTo(start(), target, "", null, null);
        return launch(nextStarted(main));
    }

    /**
     * The text's parent is the grid cell that carries the click listener.
     */
    private static View row(View root, String text) {
        return (View) MixListTest.find(root, text).getParent();
    }

    /**
     * Firing IME_ACTION_SEARCH on the box runs the screen's editor action listener, as the
     * keyboard's search key does.
     */
    private static void search(Activity activity, String text) {
        EditText box = activity.findViewById(R.id.search_edittext);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void servicesTabShowsWeatherQuickEntriesAndGridThatOpensModules() throws Exception {
        data("apps/app_list", APPS);
        data("apps/news_top_pic_find", "[{\"id\":\"1\",\"title\":\"Top pic one\",\"module_id\":\"news\"},{\"id\":\"2\",\"title\":\"Top pic two\",\"module_id\":\"news\"}]");
        data("weather", "[{\"name\":\"Hangzhou\",\"report\":\"Sunny\",\"low\":\"3\",\"high\":\"12\",\"zwx\":\"\","
                + "\"realtime\":{\"temperature\":\"8\",\"humidity\":\"40\"}}]");
        start();
        MixListTest.find(main.getWindow().getDecorView(), "Services").performClick();
        idle();
        // Texts are collected before and after scrolling, because the lower sections are only
        // bound once the list reaches them.
        List<String> shown = texts(main);
        // the sections are under the header: scrolled to
        RecyclerView list = MixListTest.all(main.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Scrolls to the last item so the grid sections below the header get bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        shown.addAll(texts(main));
        // weather header (a missing UV value shows "=="), slider, the first group as quick
        // entries and the other groups with modules as sections of the grid
        assertTrue(shown.toString(), shown.containsAll(List.of("8°", "Sunny", "3°/12°", "Hangzhou", "Humidity 40% UV ==",
                "Top pic one", "Votes", "Find", "Life services", "Information", "Gold mall")));
        // The first group's name and the group with no modules never appear.
        assertFalse(shown.toString(), shown.contains("Quick") || shown.contains("Empty group"));

        row(main.getWindow().getDecorView(), "Information").performClick();
        Intent module = nextStarted(main);
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        // A grid module opens ModuleActivity, with the module id passed as sign.
        assertEquals("information", module.getBundleExtra("extra").getString("sign"));

        main.findViewById(R.id.apps13_header_weather_view).performClick();
        // Tapping the weather header opens the weather city screen.
        assertEquals(ModWeatherStyle1CityActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void informationShowsOneTabPerModuleWithThatModulesPage() throws Exception {
        // The third tab names a module that does not exist, which still gets a tab with an empty
        // page.
        data("information/app_head", "[{\"id\":\"1\",\"module_id\":\"vote\",\"name\":\"Polls\"},"
                + "{\"id\":\"2\",\"module_id\":\"search\",\"name\":\"Lookup\"},{\"id\":\"3\",\"module_id\":\"nosuch\",\"name\":\"Missing\"}]");
        // the vote page asks for its categories only once its header (vote_list) has come back
        data("vote/vote_list", "[{\"id\":\"71\",\"title\":\"Best park\"}]");
        data("vote/vote_node", "[{\"id\":\"81\",\"name\":\"City votes\"}]");
        data("search/search_hot", "[{\"name\":\"weather\",\"index\":1}]");
        Activity info = open(Go2Util.join("information", "", null));
        // Advancing 600 ms lets the vote header's delayed load run, and idle() then runs the
        // category request it triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
        List<String> shown = texts(info);
        // a module the app does not have keeps its tab with an empty page
        assertTrue(shown.toString(), shown.containsAll(List.of("Polls", "Lookup", "Missing", "City votes")));
        // the pages come without their own action bar
        assertFalse(shown.toString(), shown.contains("Vote"));

        // Switching to the Lookup tab shows the search page, with the staged hot word.
        MixListTest.find(info.getWindow().getDecorView(), "Lookup").performClick();
        idle();
        assertTrue(texts(info).toString(), texts(info).contains("weather"));
    }

    @Test
    public void voteShowsSlidesOverTheCategories() throws Exception {
        data("vote/vote_list", "[{\"id\":\"71\",\"title\":\"Best park\"},{\"id\":\"72\",\"title\":\"Best street\",\"url\":\"http://vote.example/72\"}]");
        // Category 83 has an empty name.
        data("vote/vote_node", "[{\"id\":\"81\",\"name\":\"City votes\"},{\"id\":\"82\",\"name\":\"School votes\"},"
                + "{\"id\":\"83\",\"name\":\"\"},{\"id\":\"84\",\"name\":\"Sport votes\"}]");
        Activity vote = open(Go2Util.join("vote", "", null));
        // the header loads half a second after the page starts, the categories after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
        List<String> shown = texts(vote);
        assertTrue(shown.toString(), shown.containsAll(List.of("Best park", "City votes", "School votes", "Sport votes")));

        // a slide with a url opens it
        SliderImageViewBase slider = MixListTest.all(vote.getWindow().getDecorView(), SliderImageViewBase.class).get(0);
        List<SliderImageViewItem> slides = MixListTest.all(slider, SliderImageViewItem.class);
        // Only the second slide (72) has a url, and tapping it opens WebActivity with that url.
        slides.get(1).getImageView().performClick();
        Intent web = nextStarted(vote);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://vote.example/72", web.getBundleExtra("extra").getString("url"));
    }

    @Test
    public void goldMallSearchesTheGoodsOfItsNodeAndOpensOne() throws Exception {
        data("apps/app_list", APPS);
        data("goldmall/goldMall_goodsList", "[{\"id\":\"61\",\"title\":\"Tea cup\",\"cost\":\"120\",\"price\":\"9.9\",\"remain_num\":\"3\","
                + "\"indexpic\":{\"url\":\"http://img.example/cup.jpg\"}},"
                + "{\"id\":\"62\",\"title\":\"Umbrella\",\"cost\":\"300\",\"price\":\"\",\"remain_num\":\"0\","
                + "\"indexpic\":{\"url\":\"http://img.example/u.jpg\"}}]");
        Activity apps = open(Go2Util.join("apps", "", null));
        row(apps.getWindow().getDecorView(), "Gold mall").performClick();
        Intent next = nextStarted(apps);
        // The query part of the module id becomes an extra of the started intent (nodeId 5).
        assertEquals("5", next.getBundleExtra("extra").getString("goldmall_nodeId"));
        Activity mall = launch(next);

        // The staged answer lists both goods whatever word is searched.
        search(mall, "cup");
        idle();
        List<String> shown = texts(mall);
        // goods without a money price show only their points
        assertTrue(shown.toString(), shown.containsAll(List.of("Tea cup", "9.9", "120", "Umbrella", "300")));

        // the second row opens its item, which shows what goldMall_goodsDetail answers for its id
        data("goldmall/goldMall_goodsDetail&id=62", "[{\"id\":\"62\",\"title\":\"Umbrella\",\"cost\":\"300\",\"price\":\"0\","
                + "\"market_price\":\"45\",\"remain_num\":\"0\"}]");
        tapText(mall.getWindow().getDecorView(), "Umbrella");
        Activity goods = launch(nextStarted(mall));
        shown = texts(goods);
        // a zero price is hidden, as in the row
        assertTrue(shown.toString(), shown.containsAll(List.of("Umbrella", "300", "￥45", "0 left")));
        // A price of "0" is hidden here, in the same way an empty price is hidden in the list.
        assertFalse(shown.toString(), shown.contains("+￥0"));
    }

    @Test
    public void searchShowsHotWordsResultsAndKeepsTheHistory() throws Exception {
        data("search/search_hot", "[{\"name\":\"weather\",\"index\":1},{\"name\":\"traffic\",\"index\":2}]");
        data("search/search_list", "[{\"id\":\"1\",\"title\":\"Weather today\",\"module_id\":\"news\",\"column_name\":\"Local\"},"
                + "{\"id\":\"2\",\"title\":\"Weather tomorrow\",\"module_id\":\"news\"}]");
        Activity page = open(Go2Util.join("search", "", null));
        // Before any search, the page shows the hot words.
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("Hot searches", "weather", "traffic")));

        search(page, "weather");
        idle();
        List<String> shown = texts(page);
        // a result without a column shows only its title
        assertTrue(shown.toString(), shown.containsAll(List.of("Weather today", "Local", "Weather tomorrow")));
        // Once results are shown, the hot words section is gone.
        assertFalse(shown.toString(), shown.contains("Hot searches"));

        // back to the history: the searched word is kept, and can be cleared
        page.findViewById(R.id.search_edittext).performClick();
        idle();
        shown = texts(page);
        assertTrue(shown.toString(), shown.contains("Clear history"));
        MixListTest.find(page.getWindow().getDecorView(), "Clear history").performClick();
        // Clearing removes the history block and leaves the hot searches.
        assertFalse(texts(page).contains("Clear history"));
        assertNotNull(MixListTest.find(page.getWindow().getDecorView(), "Hot searches"));
    }
}
