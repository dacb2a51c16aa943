package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * Share-panel function: (un)collects the content. The page that opened the panel keeps the
 * favourites; it gets the event "share_action_collect" under its sign with the share data and
 * the content id ("id"), and the panel closes.
 */
public class ShareCollection extends IShare {

    private final String id;

    public ShareCollection(Activity activity, String id) {
        super(activity);
        this.id = id;
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COLLECTION;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_collection);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_COLLECTION);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        Bundle params = data == null ? new Bundle() : new Bundle(data);
        params.putString("id", id);
        EventUtil.getInstance().post(params.getString("sign"), "share_action_collect", params);
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
