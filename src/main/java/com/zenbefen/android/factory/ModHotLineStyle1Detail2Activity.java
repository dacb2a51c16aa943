package com.zenbefen.android.factory;

/**
 * A reply's own page (stem "ModHotLineStyle1Detail2", from a reply row of a post page or its menu's
 * reply item, extra "id" the reply's id). A hotline reply is a post whose post_fid is the post it
 * answers, so the post page shows it: the reply from ghl_post_detail, the replies to it from
 * ghl_post_index&post_fid, and its reply button answers it.
 */
public class ModHotLineStyle1Detail2Activity extends ModHotLineStyle1Detail1Activity {
}
