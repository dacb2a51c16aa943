/*
 * Forwards a delete request to the page that opened the share panel through the event bus, then
 * closes the panel. The deletion itself is done by whatever listens for that event.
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
 * Share-panel function: asks the page that opened the panel (event "contribute6_delete" under its sign, with the share data) to delete the content, and closes the panel.
 */
public class Delete extends IShare {

    public Delete(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_DELETE;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_delete);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_DELETE);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        // The receiver is chosen by the "sign" key. Null data posts with a null sign and a null
        // payload, and the panel still closes.
        String sign = data == null ? null : data.getString("sign");
        EventUtil.getInstance().post(sign, "contribute6_delete", data);
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
