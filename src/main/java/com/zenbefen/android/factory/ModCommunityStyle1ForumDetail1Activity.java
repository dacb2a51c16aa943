/*
 * Opens a board page by passing its "id" extra to the notice list, which reads "forum_id".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

/**
 * A board's page, opened from the board grid, the board list and a post's board name with the
 * board's "id": the board's header, notices, managers and follow button, as
 * CommunityNoticeListActivity shows them for the board it reads as "forum_id".
 */
public class ModCommunityStyle1ForumDetail1Activity extends CommunityNoticeListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The copy happens before super.onCreate, so the parent sees forum_id during its own
        // creation. A forum_id that is already present is kept, and with no extras bundle nothing
        // is copied.
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null && extra.getString("forum_id") == null) {
            extra.putString("forum_id", extra.getString("id"));
            getIntent().putExtra("extra", extra);
        }
        super.onCreate(savedInstanceState);
    }
}
