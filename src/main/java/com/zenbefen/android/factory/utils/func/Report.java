/*
 * Forwards a report request, carrying all of the share data, to the page that opened the share
 * panel, then closes the panel. The form is opened by whatever listens for the event. This class
 * only posts and closes.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * Share-panel function: asks the page that opened the panel (event "contribute6_report" under its sign, with the share data: report_id, report_content_title, ...) to open the report form, and closes the panel.
 */
public class Report extends IShare {

    public Report(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_REPORT;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_report);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_REPORT);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        // With null data both the sign and the payload are null, yet the event is still posted and
        // the panel closes.
        String sign = data == null ? null : data.getString("sign");
        EventUtil.getInstance().post(sign, "contribute6_report", data);
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
