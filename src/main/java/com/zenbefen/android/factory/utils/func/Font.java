/*
 * Opens the font size screen for the module named by the share data's "sign", then closes the
 * share panel.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.Map;

/**
 * Share-panel function: opens the font size page (CompShareStyle5ChooseFont) of the page's
 * module, which posts the chosen size back ("news_font_size"). Panels with their own font view
 * handle this item themselves.
 */
public class Font extends IShare {

    public Font(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_FONT;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_font);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_FONT);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        String sign = data == null ? null : data.getString("sign");
        // Go2Util.join builds the target from the sign and the page name. With null data the sign
        // is null and join receives it unchanged. The link and title are passed empty.
        Go2Util.goTo(mActivity, Go2Util.join(sign, "CompShareStyle5ChooseFont", null), "", "", null);
        // The panel closes whether or not a page was opened.
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
