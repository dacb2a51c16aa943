/*
 * Hands the share data and the listener to a helper class loaded by name at run time. startShare
 * is reported first. Any failure to find or run the helper becomes a toast and shareFail.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Facebook share. The Facebook SDK side lives in the optional FaceBookUtil, reached by reflection
 * (the share activity hands it onActivityResult the same way); without it the share fails.
 */
public class FaceBook extends IShare {

    /**
     * Must be the helper's full class name. If no class by this name can be loaded, every Facebook
     * share takes the failure path.
     */
    private static final String UTIL_CLASS = "com.zenbefen.android.factory.FaceBookUtil";

    public FaceBook(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_FACEBOOK;
    }

    @Override
    public String getName() {
        return getString(R.string.util_share_facebook);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_FACEBOOK);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        // startShare is reported before the helper is looked up, so it fires even when the share
        // then fails.
        if (shareListener != null) {
            shareListener.startShare();
        }
        try {
            Class<?> clazz = Class.forName(UTIL_CLASS);
            // getInstance is static, hence the null receiver, and it receives the activity.
            Object util = clazz.getMethod("getInstance", Activity.class).invoke(null, mActivity);
            Method share = clazz.getMethod("share", Bundle.class, IShare.ShareListener.class);
            share.invoke(util, data, shareListener);
        } catch (Exception e) {
            Log.w("FaceBook", "Facebook sharing is not available", e);
            showToast(R.string.util_share_unavailable, 0);
            if (shareListener != null) {
                shareListener.shareFail();
            }
        }
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
