/*
 * Follows the vote module from its home, through a category's list, to a single vote, and then
 * casts a vote. Canned replies for vote_list, vote_node, vote_detail and vote_submit are queued
 * with data before the screen that reads them opens. home() opens the module home, and the list
 * and vote pages are opened from the intents that the previous screen started. The vote page's
 * checks run in order: too few picks, too many picks, then a valid pick followed by a fresh detail
 * reply.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.ModVoteStyle1DetailActivity;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Vote1 (sign "vote", its home opened through Go2Util): a category's votes and a vote. */
public class VoteTest extends EventBaseTest {

    /**
     * Two votes: 71 is open and carries its own status text, while 72 has ended and has no status
     * text.
     */
    static final String VOTES = j("[{'id':'71','title':'Best park','status_flag':'ing','status_text':'Voting'},"
            + "{'id':'72','title':'Best street','status_flag':'end'}]");

    /**
     * One vote allowing one option; %s is the first option's count, so each test can set it, for
     * example 3 before voting and 4 after.
     */
    static final String VOTE = j("[{'id':'71','title':'Best park','describes':'Pick one','max_option':'1',"
            + "'option_title':[{'id':'1','title':'Lake park','ini_single':'%s'},{'id':'2','title':'Hill park','ini_single':'5'}]}]");

    /** The vote home with its slides and categories loaded. */
    private Activity home() throws Exception {
        // Queued before opening, so both the home slides and the category list show these votes;
        // vote_node supplies the categories 81 and 82.
        data("vote/vote_list", VOTES);
        data("vote/vote_node", j("[{'id':'81','name':'City votes'},{'id':'82','name':'School votes'}]"));
        return open("vote", "", null, null);
    }

    @Test
    public void aCategoryListsItsVotesThatOpenTheirPage() throws Exception {
        Activity home = home();
        ((View) find(home, "City votes").getParent()).performClick();
        // The category row starts the list screen with the category id in the extra bundle.
        Intent intent = nextStarted(home);
        assertEquals("81", intent.getBundleExtra("extra").getString("id"));
        Activity list = open(intent);
        List<String> shown = texts(list);
        // The list shows the category name, both votes and the first vote's status text.
        assertTrue(shown.toString(), shown.containsAll(List.of("City votes", "Best park", "Voting", "Best street")));

        ((View) find(list, "Best street").getParent()).performClick();
        Intent vote = nextStarted(list);
        // An ended vote still opens ModVoteStyle1DetailActivity with its own id.
        assertEquals(ModVoteStyle1DetailActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("72", vote.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void aVoteTakesAsManyOptionsAsItAllowsAndShowsTheNewCounts() throws Exception {
        Activity home = home();
        // The detail reply is queued before the slide is tapped, so the vote page loads a count of
        // 3.
        data("vote/vote_detail", String.format(VOTE, "3"));
        // The first slide's image view takes the click that opens the vote.
        SliderImageViewBase slider = MixListTest.all(home.getWindow().getDecorView(), SliderImageViewBase.class).get(0);
        MixListTest.all(slider, SliderImageViewItem.class).get(0).getImageView().performClick();
        Activity vote = open(nextStarted(home));
        List<String> shown = texts(vote);
        assertTrue(shown.toString(), shown.containsAll(List.of("Best park", "Pick one", "Lake park", "3", "Hill park", "5")));

        // With nothing checked, the vote is refused with a toast.
        tap(vote, "Vote");
        assertEquals("至少选择1项", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) find(vote, "Lake park")).setChecked(true);
        ((CompoundButton) find(vote, "Hill park")).setChecked(true);
        // Two checked options exceed max_option 1 and give a different toast.
        tap(vote, "Vote");
        assertEquals("最多选择1项", ShadowToast.getTextOfLatestToast());

        ((CompoundButton) find(vote, "Hill park")).setChecked(false);
        // The submit reply and a new detail with count 4 are queued before the valid tap, so the
        // page reloaded after a successful vote shows 4.
        data("vote/vote_submit", j("{'id':'71'}"));
        data("vote/vote_detail", String.format(VOTE, "4"));
        tap(vote, "Vote");
        // idle lets the submit and the reload finish before the toast and the count are read.
        idle();
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        find(vote, "4");
    }

    @Test
    public void anOptionWithoutACountShowsNoVotes() throws Exception {
        // An empty count for the first option is shown as 0.
        data("vote/vote_detail", String.format(VOTE, ""));
        // The vote page opens directly by its id, without passing through the home.
        Activity vote = open("vote", "ModVoteStyle1Detail", java.util.Map.of("id", "71"), null);
        List<String> shown = texts(vote);
        assertTrue(shown.toString(), shown.containsAll(List.of("Lake park", "0", "Hill park", "5")));
    }
}
