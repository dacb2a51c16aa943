/*
 * Covers the parts of the voting editor beyond plain text options: linked options created on their
 * own screen, the page a published vote leads to, and the start-time picker. Every test opens the
 * editor from the apps grid after queuing the forum list. It fills the form through
 * VotingTest.fillIn and publishes with the published helper, whose result is the screen the editor
 * leads to. POST is the detail reply that the published page renders.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ModEventVotingStyle1Detail1Activity;
import com.zenbefen.android.factory.ModEventVotingStyle1LocalDetailActivity;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.images.Bimp;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** EventVoting1 (sign "voting"): linked options, the page of a published vote, the time picker. */
public class VotingDetailTest extends EventBaseTest {

    static final String POST = j("{'id':'601','title':'Best park','content':'Pick the park you like most',"
            + "'options':[{'title':'Lake park'},{'title':'Hill park'}]}");

    private Activity editor() throws Exception {
        data("voting/bbs_forum_for_post", EventTest.FORUMS);
        return fromApps("Voting");
    }

    @Test
    public void linkedOptionsAreCreatedOnTheirScreenAndPostedByTheirIds() throws Exception {
        Activity editor = editor();
        VotingTest.fillIn(editor);
        // Tapping this row gives the linked-option rows in function_3_ll, one per option.
        editor.findViewById(R.id.function_3_rl).performClick();
        String[] titles = {"Lake park", "Hill park"};
        for (int i = 0; i < titles.length; i++) {
            afterATap();
            ((LinearLayout) editor.findViewById(R.id.function_3_ll)).getChildAt(i).performClick();
            // Each row opens its own screen, headed with the option's number counted from 1.
            Activity linked = open(nextStarted(editor));
            find(linked, "选项" + (i + 1));
            VotingTest.type(linked, R.id.voting_advanced_title, titles[i]);
            afterATap();
            // Done posts the option to addAdvancedOptions, closes the screen and puts its title
            // into the editor row.
            tap(linked, "完成");
            idle();
            assertTrue(linked.isFinishing());
            find(editor, titles[i]);
        }
        // Posts are kept in order, so index 1 is the second option.
        assertEquals("Hill park", server.getPosted("voting/bbs_vote_addAdvancedOptions").get(1).getString("title"));

        afterATap();
        ((LinearLayout) editor.findViewById(R.id.function_3_ll)).getChildAt(0).performClick();
        Activity again = open(nextStarted(editor));
        // Reopening a row shows the title already saved for it.
        assertEquals("Lake park", ((EditText) again.findViewById(R.id.voting_advanced_title)).getText().toString());

        data("voting/bbs_post_create", j("{'order_id':'603','status':'1'}"));
        published(editor);
        JSONObject post = server.getPosted("voting/bbs_post_create").get(0);
        // Linked options give vote type 3 and are sent as their ids, joined by commas in row
        // order, rather than as titles.
        assertEquals("3", post.getString("vote_type"));
        assertEquals("1,2", post.getString("option_ids"));
    }

    @Test
    public void aPublishedVoteShowsItsPage() throws Exception {
        Activity editor = editor();
        VotingTest.fillIn(editor, "Lake park", "Hill park");
        // With status 1 and no picture, the editor leads to ModEventVotingStyle1Detail1Activity,
        // which renders the POST reply.
        data("voting/bbs_post_create", j("{'order_id':'601','status':'1'}"));
        data("voting/bbs_post_detail", POST);
        Activity page = published(editor);
        assertEquals(ModEventVotingStyle1Detail1Activity.class, page.getClass());
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("Best park", "Pick the park you like most", "Lake park", "Hill park")));
    }

    @Test
    public void aVoteWithAPictureShowsItsPageWithThePictureFromThePhone() throws Exception {
        Activity editor = editor();
        VotingTest.fillIn(editor, "Lake park", "Hill park");
        // A picture added to Bimp.drr reaches the editor only after a pause, a resume and a
        // settle.
        Bimp.drr.add(EventTest.picture("lake.jpg"));
        last.pause().resume();
        settle();
        // With a picture and status 0, the page is the local detail instead, showing the picture
        // from the phone.
        data("voting/bbs_post_create", j("{'order_id':'602','status':'0'}"));
        data("voting/bbs_post_detail", POST);
        Activity page = published(editor);
        assertEquals(ModEventVotingStyle1LocalDetailActivity.class, page.getClass());
        assertTrue(texts(page).contains("Best park"));
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.voting_detail_pics)).getChildCount());
    }

    @Test
    public void theStartTimeTakesTheHourTurnedOnThePicker() throws Exception {
        // Turning the picker's hour must set the start-time field time_begain_tv.
        startTimeTakesTheHourTurned(editor(), R.id.time_begain_tv);
    }
}
