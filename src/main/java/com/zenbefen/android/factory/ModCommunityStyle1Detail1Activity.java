/*
 * Shows a community post by its id, reusing the notice detail page with a different detail URL.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * A community post's page (CommunityUtil.go2Detail1 with the post's "id"): its title, author and
 * text from "bbs_post_detail".
 */
public class ModCommunityStyle1Detail1Activity extends CommunityNoticeDetailActivity {

    @Override
    protected String getDetailUrl() {
        // The id extra is appended raw. A missing id yields id=null.
        return ConfigureUtils.getUrl(api_data, CommunityApi.BBS_POST_DETAIL) + "&id=" + bundle.getString("id");
    }
}
