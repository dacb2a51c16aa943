/*
 * Copies the share data's "content_url" to the system clipboard as plain text and closes the share
 * screen. It needs no login and never calls a share listener.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.Map;

/**
 * Share-panel function: copies the shared page's link ("content_url") to the clipboard.
 */
public class CopyLink extends IShare {

    public CopyLink(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COPYLINK;
    }

    @Override
    public String getName() {
        return getString(R.string.web_copy_link);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        Integer icon = map == null ? null : map.get(SharePlatform.SHARE_COPYLINK);
        return icon == null ? 0 : icon;
    }

    @Override
    public void send(Bundle data) {
        // With null data or an empty link it returns at once: nothing is copied, no toast shows
        // and the screen stays open.
        String link = data == null ? null : data.getString("content_url");
        if (TextUtils.isEmpty(link)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, no toast is shown, but the screen still
        // closes below.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
            showToast(R.string.web_copylink_success, 0);
        }
        finishActivity();
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
