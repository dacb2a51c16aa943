/*
 * Lists the posts the member replied to by reusing the appeals screen. It only swaps the API key
 * for ghl_my_comment and the title for the replies string.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.modhotlinestyle1.R;

/**
 * The signed-in member's replies (stem "HotLineMyComment", the Mine tab's "My replies" row): the
 * module's ghl_my_comment list, one row per post the member replied to, each opening that post's
 * page, as "My appeals" lists the member's own posts.
 */
public class HotLineMyCommentActivity extends HotLineMyAppealActivity {

    @Override
    protected String getApiKey() {
        // Read by the inherited onLoadMore when it builds each page URL.
        return "ghl_my_comment";
    }

    @Override
    protected int getTitleRes() {
        return R.string.hotline_my_replies;
    }
}
