/*
 * Shares a Bundle to QQ Zone by passing it unchanged to the shared HGQQShare helper, which the
 * constructor initialises with the app id. The helper's success and failure callbacks are mapped
 * onto the ShareListener, and the error message is dropped.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.HGQQShare;

import java.util.Map;

public class QQZone extends IShare {

    private HGQQShare hgqqShare = HGQQShare.getInstance();

    public QQZone(Activity mContext) {
        super(mContext);
        hgqqShare.init(mContext, Variable.TENCENT_ZONE_APP_ID);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_QQZONE;
    }

    @Override
    public String getName() {
        return getString(R.string.q_zone_plat);
    }

    @Override
    public void send(Bundle bundle) {
        // The callbacks call shareListener without a null check, so setShareListener must be
        // called before the helper reports a result.
        hgqqShare.shareToQZone(mActivity, bundle, new HGQQShare.QQShareListener() {

            @Override
            public void shareSuccess() {
                shareListener.shareSuccess();
            }

            @Override
            public void shareFail(String errMsg) {
                shareListener.shareFail();
            }
        });
    }

    @Override
    public int getIcon(Map<String, Integer> mapShareIcon) {
        return mapShareIcon.get(SharePlatform.SHARE_QQZONE);
    }


    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }

}
