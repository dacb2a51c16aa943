/*
 * Opens the report page whose address the share data carries under "newReportLink", then closes
 * the share panel. Without that address it does nothing.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.Map;

/**
 * Share-panel function: opens the configured report page ("newReportLink").
 */
public class NewReport extends IShare {

    public NewReport(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_NEW_REPORT;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_report);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_NEW_REPORT);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        String link = data == null ? null : data.getString("newReportLink");
        // With null data or an empty link it returns without closing, so the panel stays open and
        // nothing is opened.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // No sign is given, so Go2Util.goTo receives only the link as the page to open, with an
        // empty title.
        Go2Util.goTo(mActivity, null, link, "", null);
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
