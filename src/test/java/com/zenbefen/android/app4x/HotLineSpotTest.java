/*
 * Checks the hotline main tab against the base class's canned answers (slides, module grid, latest
 * posts) and that a post row or its department name starts the right detail screen, with the id in
 * a Bundle stored under the extra key. Other tests replace one API answer with data before the app
 * starts, then follow a grid entry into the hot post, ranking and services screens and check their
 * lists and the intents their rows start. Each test starts the app afresh, so an answer set in one
 * test applies only to that test's screens.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.HotLineBlackListActivity;
import com.zenbefen.android.factory.ModHotLineStyle1DepartmentDetailActivity;
import com.zenbefen.android.factory.ModHotLineStyle1Detail1Activity;
import com.zenbefen.android.factory.ModHotLineStyle1HomeActivity;
import com.zenbefen.android.factory.ModHotLineStyle1HotPostActivity;

import org.junit.Test;

/** The hotline tab (the app's first tab) and the lists its module grid opens. */
public class HotLineSpotTest extends HotLineBaseTest {

    @Test
    public void hotlineTabShowsSlidesGridAndPostsAndOpensThem() {
        Activity main = startApp();
        // Both reply status labels must appear, so the default post list holds at least one post
        // of each status.
        assertShown(main, "Road works on Elm Street", "Hot posts", "Ranking", "Departments", "My hotline",
                "Services", "Latest appeals", "Broken street lamp", "Noise at night", "Roads office", "已回复", "未回复");
        // an empty comment count shows as 0
        assertShown(main, "0");

        // Tapping a post row must start the post detail screen.
        tapRow(main, "Broken street lamp");
        Intent detail = nextStarted(main);
        assertEquals(ModHotLineStyle1Detail1Activity.class.getName(), detail.getComponent().getClassName());
        // The id is the post's id; sign carries the module name hotline.
        assertEquals("11", detail.getBundleExtra("extra").getString("id"));
        assertEquals("hotline", detail.getBundleExtra("extra").getString("sign"));

        // The department name inside a post row is its own tap target and opens the department
        // detail with the department's id, 3, not the post's id 11.
        find(main, "Roads office").performClick();
        Intent department = nextStarted(main);
        assertEquals(ModHotLineStyle1DepartmentDetailActivity.class.getName(), department.getComponent().getClassName());
        assertEquals("3", department.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void hotlineTabWithoutPostsShowsNoListHeader() throws Exception {
        // Empty posts and empty modules: the section headers must go away while the slides still
        // load.
        data("hotline/ghl_post_index", "[]");
        data("hotline/ghl_index_module", "[]");
        Activity main = startApp();
        assertShown(main, "Road works on Elm Street");
        // With no posts and no modules, neither header may be found in the window.
        assertNull(find(main.getWindow().getDecorView(), "Latest appeals"));
        assertNull(find(main.getWindow().getDecorView(), "Hot posts"));
    }

    @Test
    public void hotPostsFromTheGridListPostsAndOpenTheirDetail() {
        // The class check fails fast when a grid link opens the wrong screen, before any text is
        // compared.
        Activity hot = openFromGrid("Hot posts");
        assertEquals(ModHotLineStyle1HotPostActivity.class, hot.getClass());
        assertShown(hot, "Broken street lamp", "Noise at night", "complaint");
        tapRow(hot, "Noise at night");
        Intent detail = nextStarted(hot);
        assertEquals(ModHotLineStyle1Detail1Activity.class.getName(), detail.getComponent().getClassName());
        // 12 is the second default post; the intent carries the tapped row's id, not the first
        // row's.
        assertEquals("12", detail.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void rankingFromTheGridRanksDepartmentsAndHidesTheColumnItsTypeSays() throws Exception {
        // Two departments: the first has every rate, the second a blank satisfaction rate to
        // exercise the 0% fallback; both reply rates are present, so the test shows that the
        // column is hidden, not just empty.
        data("hotline/ghl_forum_rank", j("[{'id':'3','title':'Roads office','all_post_num':'12','satisfaction_rate':'90%','reply_rate':'80%'},"
                + "{'id':'4','title':'Parks office','all_post_num':'5','satisfaction_rate':'','reply_rate':'40%'}]"));
        Activity rank = openFromGrid("Ranking");
        assertEquals(HotLineBlackListActivity.class, rank.getClass());
        // title from the grid link; a blank satisfaction rate shows as 0%; showType 1 hides the reply rate
        assertShown(rank, "Red and black list", "1", "Roads office", "12", "90%", "2", "Parks office", "0%", "Satisfaction");
        // 80% is in the answer yet must not be shown, and neither may the column heading.
        assertNull(find(rank.getWindow().getDecorView(), "80%"));
        assertNull(find(rank.getWindow().getDecorView(), "Reply rate"));

        // A rank row opens the department detail with that row's id, here 4 for the second row.
        tapRow(rank, "Parks office");
        Intent department = nextStarted(rank);
        assertEquals(ModHotLineStyle1DepartmentDetailActivity.class.getName(), department.getComponent().getClassName());
        assertEquals("4", department.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void servicesHomeFromTheGridShowsModulesAndTheMixedList() throws Exception {
        // Two news items: cssid 2 has its own row style, cssid 9 does not; both must be listed and
        // open.
        data("hotline/news_list_request", j("[{'id':'21','title':'Hotline hours over the holiday','create_time':'2023-12-20','cssid':'2'},"
                + "{'id':'22','title':'How to file an appeal','create_time':'2023-12-01','cssid':'9'}]"));
        Activity home = openFromGrid("Services");
        assertEquals(ModHotLineStyle1HomeActivity.class, home.getClass());
        // cssid 9 has no row style of its own and takes style 2
        assertShown(home, "Hot posts", "Ranking", "Hotline hours over the holiday", "2023-12-20", "How to file an appeal");
        // The row drawn with the fallback style still opens the detail screen with its own id, 22.
        tapRow(home, "How to file an appeal");
        Intent detail = nextStarted(home);
        assertEquals(ModHotLineStyle1Detail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("22", detail.getBundleExtra("extra").getString("id"));
    }
}
