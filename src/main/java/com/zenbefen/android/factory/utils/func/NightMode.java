/*
 * Passes the day or night choice from the share panel to the reading page as an event keyed by the
 * page's sign, then closes the panel.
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
 * Share-panel function: switches the reading page between day and night mode. The panel puts the
 * wanted mode into "news_change_nightmode"; it is posted to the page under its sign (event
 * "news_change_nightmode") and the panel closes.
 */
public class NightMode extends IShare {

    public NightMode(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_NIGNTMODE;
    }

    @Override
    public String getName() {
        return getString(R.string.share_style_night);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_NIGNTMODE);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        // With null data nothing is posted and the panel stays open.
        if (data == null) {
            return;
        }
        // getBoolean gives false when "news_change_nightmode" is missing, so a panel that never
        // set the key still posts false. The value is boxed as the event payload.
        EventUtil.getInstance().post(data.getString("sign"), "news_change_nightmode",
                data.getBoolean("news_change_nightmode"));
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
