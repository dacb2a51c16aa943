/*
 * Reuses the chamber list for the members of one chamber. Only the request URL changes, and taps
 * do nothing; caching, loading and rows stay as the base list has them.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;

/**
 * @Description 会员列表 Fragment
 * Members of one chamber ("har_member_list", argument "id" = site id): picture, name and brief.
 */
public class ModHarvestStyle5MemberListFragment extends ModHarvestStyle5SubscribeListFragment {

    @Override
    protected String getListUrl() {
        String siteId = getArguments() != null ? getArguments().getString("id", "") : "";
        // The URL is also the cache key in onLoadMore, so each site id gets its own cached copy;
        // without arguments the request ends in an empty "&site_id=".
        return ConfigureUtils.getUrl(api_data, "har_member_list") + "&site_id=" + siteId;
    }

    @Override
    protected void openItem(JSONObject item) {
        // members have no detail screen
    }
}
