/*
 * Starts the picture card screen with the share data and closes the share screen. It never calls
 * the share listener, so no success or failure is reported from here.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.picshare.CompPictureShare1Activity;

import java.util.Map;

/**
 * Picture share: opens the picture card screen with the share data (title, pic_url, content_url,
 * ...), which draws the card and shares it as an image.
 */
public class PicShare extends IShare {

    public PicShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_PICTURE;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_picture);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_PICTURE);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        Intent intent = new Intent(mActivity, CompPictureShare1Activity.class);
        // The data goes in as a new Bundle built from it, and null becomes an empty Bundle, so the
        // card screen always finds "extra".
        intent.putExtra("extra", data == null ? new Bundle() : new Bundle(data));
        mActivity.startActivity(intent);
        finishActivity();
    }

    /**
     * No login step, and the listener passed in is never called.
     */
    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
