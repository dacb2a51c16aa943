/*
 * Robolectric tests that drive the hotline department screens. Before every test they serve a
 * three-department list for ghl_forum_index and Roads office's detail for ghl_forum_detail. One
 * test opens the department list from the grid, checks its order and checks where each kind of row
 * leads. Two tests open a department page, switch it to another department through the chooser's
 * result and check that the page shows the new department. The last test filters the chooser by
 * typed text. Where a test switches departments, it replaces the detail data before delivering the
 * result, so the page shows the department it was switched to.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.HotLineDepartmentChooseActivity;
import com.zenbefen.android.factory.ModHotLineStyle1DepartmentActivity;
import com.zenbefen.android.factory.ModHotLineStyle1DepartmentDetailActivity;
import com.zenbefen.android.factory.ModHotLineStyle1DepartmentSupportActivity;
import com.zenbefen.android.factory.modhotlinestyle1.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Departments: the pinyin-sorted list, a department's page and the department chooser. */
public class HotLineDepartmentTest extends HotLineBaseTest {

    /**
     * Three departments. City council has is_last 0, so its row leads to a sub-level list, and the
     * other two are last-level. Roads office's empty online_time is what the not-online label is
     * checked against, and the title that starts with a digit is listed under '#'.
     */
    static final String DEPARTMENTS = j("[{'id':'3','title':'Roads office','is_last':'1','all_post_num':'12','reply_num':'10','online_time':''},"
            + "{'id':'5','title':'City council','is_last':'0','all_post_num':'30','reply_num':'28','online_time':'1700000000'},"
            + "{'id':'6','title':'2nd district','is_last':'1','all_post_num':'1','reply_num':'0'}]");
    /**
     * Detail for Roads office, id 3, with the figures and one live notice (live_status 1) that the
     * page tests assert. The switching tests register other detail data over it.
     */
    static final String ROADS = j("{'id':'3','title':'Roads office','all_post_num':'12','reply_num':'10','satisfaction_rate':'95%',"
            + "'tuwenol':[{'title':'Live Q&A with the roads office','live_status':'1','inlink':'hotline/ModHotLineStyle1HotPost'}]}");

    /**
     * Runs before each test so every screen finds both entries; a test that needs other detail
     * data overwrites ghl_forum_detail afterwards.
     */
    @Before
    public void departmentData() throws Exception {
        data("hotline/ghl_forum_index", DEPARTMENTS);
        data("hotline/ghl_forum_detail", ROADS);
    }

    @Test
    public void departmentsFromTheGridAreSortedByInitialAndOpenSubLevelsOrTheirPage() {
        // The grid tile opens the support list activity, not the plain department list.
        Activity list = openFromGrid("Departments");
        assertEquals(ModHotLineStyle1DepartmentSupportActivity.class, list.getClass());
        // no online time yet shows as not online
        assertShown(list, "C", "City council", "R", "Roads office", "#", "2nd district", "未上线", "30", "28");
        // The side letter index is shown next to the sorted list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.sidrbar).getVisibility());
        // Compares positions in the on-screen text to prove the order C, R, #: City council, then
        // Roads office, then 2nd district. assertShown above already proved each name is present,
        // so none of these indexOf calls returns -1.
        java.util.List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("City council") < shown.indexOf("Roads office"));
        assertTrue(shown.toString(), shown.indexOf("Roads office") < shown.indexOf("2nd district"));

        // a department that has sub-departments lists them
        tapRow(list, "City council");
        // City council (id 5, is_last 0) starts another department list rather than a page. That
        // list is flagged isSecondView, and its url ends with City council's fid.
        Intent sub = nextStarted(list);
        assertEquals(ModHotLineStyle1DepartmentActivity.class.getName(), sub.getComponent().getClassName());
        assertTrue(sub.getBundleExtra("extra").getBoolean("isSecondView"));
        assertTrue(sub.getBundleExtra("extra").getString("url"), sub.getBundleExtra("extra").getString("url").endsWith("&fid=5"));
        // The sub-list loads the same ghl_forum_index data, so Roads office appears again under
        // the second-level heading.
        Activity second = open(sub);
        assertShown(second, "二级部门", "Roads office");

        // a last-level department opens its page
        tapRow(list, "Roads office");
        // Roads office has is_last 1, so its row starts the detail activity with id 3.
        Intent page = nextStarted(list);
        assertEquals(ModHotLineStyle1DepartmentDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void departmentPageShowsFiguresNoticeAndPostsAndSwitchesThroughTheChooser() throws Exception {
        // Reaches the department page from the main screen by its department name, not through the
        // list.
        Activity main = startApp();
        find(main, "Roads office").performClick();
        Activity page = open(nextStarted(main));
        assertShown(page, "Roads office", "12", "10", "95%", "Live Q&A with the roads office", "正在直播",
                "All", "Replied", "Not replied", "Broken street lamp");

        // the title opens the chooser for a result
        View title = page.findViewById(R.id.post_edit_header_title);
        ((View) title.getParent()).performClick();
        // The chooser is started for a result; the test later hands that result back to the page
        // itself with receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HotLineDepartmentChooseActivity.class.getName(), forResult.intent.getComponent().getClassName());

        Activity choose = open(forResult.intent);
        assertShown(choose, "City council", "Roads office", "2nd district");
        tapRow(choose, "City council");
        // Tapping a chooser row finishes it with RESULT_OK, and the result carries the
        // department's id and name: City council gives id 5.
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("5", result.getStringExtra("id"));
        assertEquals("City council", result.getStringExtra("name"));

        // Registered before receiveResult, so the reload that follows the result sees City council
        // instead of Roads office.
        data("hotline/ghl_forum_detail", j("{'id':'5','title':'City council','all_post_num':'30','reply_num':'28','is_rank':'0'}"));
        shadowOf(page).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        settle();
        assertShown(page, "City council");
        // is_rank 0 hides the figures, and no live notice is shown
        assertNull(find(page.getWindow().getDecorView(), "95%"));
        assertNull(find(page.getWindow().getDecorView(), "Live Q&A with the roads office"));
    }

    @Test
    public void anotherDepartmentsNoticeReplacesTheFirstOne() throws Exception {
        Activity main = startApp();
        find(main, "Roads office").performClick();
        Activity page = open(nextStarted(main));
        ((View) page.findViewById(R.id.post_edit_header_title).getParent()).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The council detail has its own notice, with live_status 0, and no figures.
        data("hotline/ghl_forum_detail", j("{'id':'5','title':'City council','tuwenol':[{'title':'Council hour','live_status':'0'}]}"));
        // A hand-built result with the same id and name extras the chooser returns, so this test
        // needs no chooser screen.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("id", "5").putExtra("name", "City council"));
        settle();
        assertShown(page, "Council hour");
        // The old notice must be gone, not kept above the new one.
        assertNull(find(page.getWindow().getDecorView(), "Live Q&A with the roads office"));
    }

    @Test
    public void chooserFiltersByNameAndPinyinStart() {
        // Opens the chooser directly, outside any department page, with sign set and an empty fid.
        Activity choose = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HotLineDepartmentChooseActivity.class)
                .putExtra("extra", bundleOf("sign", "hotline", "fid", "")));
        EditText search = choose.findViewById(R.id.d_edit);
        // Text found inside a name matches: 'office' keeps only Roads office.
        search.setText("office");
        settle();
        assertShown(choose, "Roads office");
        assertNull(find(choose.getWindow().getDecorView(), "City council"));
        // 'C' keeps City council and drops Roads office, so a one-letter entry is not matched
        // anywhere in the name the way 'office' was.
        search.setText("C");
        settle();
        assertShown(choose, "City council");
        assertNull(find(choose.getWindow().getDecorView(), "Roads office"));
        // Clearing the text restores all three departments.
        search.setText("");
        settle();
        assertShown(choose, "City council", "Roads office", "2nd district");
    }

    /**
     * Builds a String Bundle from alternating keys and values: ("sign","hotline","fid","") gives
     * sign=hotline and an empty fid. The bound i + 1 < kv.length drops a trailing key that has no
     * value instead of reading past the end. A repeated key keeps its last value.
     */
    static android.os.Bundle bundleOf(String... kv) {
        android.os.Bundle b = new android.os.Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }
}
