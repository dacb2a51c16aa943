/*
 * Opens a list item's detail screen, picking the target screen from the item type.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * Navigation of the community lists.
 */
public class CommunityUtil {

    /**
     * Opens a post's detail: an activity post ("1" == isActivity) in the event detail, any other
     * in the community post detail. The bundle carries id, source and from_list.
     */
    public static void go2Detail1(Context context, String id, String sign, Map<String, String> module_data,
                                  String isActivity, String source, String fromList) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("source", source);
        bundle.putString("from_list", fromList);
        // Only the exact text "1" picks the event detail; null, "0" or "true" open the post
        // detail.
        String stem = TextUtils.equals("1", isActivity) ? "ModEventStyle1Detail1" : "ModCommunityStyle1Detail1";
        // The target screen is built from the caller's module sign and the chosen stem.
        Go2Util.goTo(context, Go2Util.join(sign, stem, null), "", "", bundle);
    }
}
