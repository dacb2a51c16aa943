/*
 * API-config key of the harvest module, and the accessor that resolves it to the join-member URL
 * through ConfigureUtils.getUrl.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * API keys of the harvest (chamber) module.
 */
public class ModHarvestApi {

    public static final String HAR_JOIN_MEMBER = "har_join_member";

    /**
     * URL the join-chamber form is posted to.
     */
    public static String getJoinSubscribeMember(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, HAR_JOIN_MEMBER);
    }
}
