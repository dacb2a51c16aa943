/*
 * Lists the user's subscribed chambers with the base list's caching and rows; a tap opens that
 * chamber's member list.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.json.JSONObject;

/**
 * @Description 我的订阅 Fragment
 * The chambers the user has subscribed ("har_mySubscribe"); tapping one opens its member list.
 */
public class ModHarvestStyle5MySubscribeFragment extends ModHarvestStyle5SubscribeListFragment {

    @Override
    protected String getListUrl() {
        return ConfigureUtils.getUrl(api_data, "har_mySubscribe");
    }

    @Override
    protected void openItem(JSONObject item) {
        Bundle bundle = new Bundle();
        // The member list reads "id" in getListUrl as its site id, and the base initActionBar
        // shows "title" as the screen title.
        bundle.putString("id", item.optString("site_id"));
        bundle.putString("title", SubscribeAdapter.getTitle(item));
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5MemberList", null), "", "", bundle);
    }
}
