/*
 * Reuses the hotline post page for a reply, and in reply mode opens the reply editor through the
 * footer comment button after a load.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modhotlinestyle1.R;

/**
 * A reply's own page (stem "ModHotLineStyle1Detail2", from a reply row of a post page or its menu's
 * reply item, extra "id" the reply's id). A hotline reply is a post whose post_fid is the post it
 * answers, so the post page shows it: the reply from ghl_post_detail, the replies to it from
 * ghl_post_index&post_fid, and its reply button answers it. Opened in reply mode (the menu's
 * content_menu_reply, or content_reply_other with the reply_id of a reply line's name), it opens
 * the reply editor as that button does once the page has loaded; that editor answers reply_id when given,
 * and the button's later taps answer the reply itself.
 */
public class ModHotLineStyle1Detail2Activity extends ModHotLineStyle1Detail1Activity {

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        super.onLoadMore(xListLayout, isRefresh);
        // Both flags are removed before the click, so later refreshes or loads do not open the
        // editor again.
        if (bundle.getBoolean("content_menu_reply") || bundle.getBoolean("content_reply_other")) {
            bundle.remove("content_menu_reply");
            bundle.remove("content_reply_other");
            findViewById(R.id.hotlinenote_detail_footer_comment).performClick();
            // reply_id is removed only after the click has used it, so only this first editor
            // targets that reply, and later taps answer the page's own reply.
            bundle.remove("reply_id");
        }
    }
}
