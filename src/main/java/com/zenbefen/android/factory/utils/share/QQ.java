/*
 * Shares a Bundle to QQ through the Tencent SDK. send first turns an optional drawable resource
 * ("img_res") into a saved file path. goShare then maps the caller's keys to the SDK's keys,
 * chooses an image-only or a text/link request, and starts the share with a listener that forwards
 * the outcome to the ShareListener. That listener is also kept in qqListener so
 * onActivityResultAction can pass a returned Intent to the SDK with it.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.HGQQShare;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public class QQ extends IShare {

    private Tencent mTencent;
    private HGQQShare hgqqShare = HGQQShare.getInstance();

    public QQ(Activity mContext) {
        super(mContext);
        // The shared HGQQShare helper and a Tencent instance are both set up with the same app id;
        // shares from this class go through mTencent.
        hgqqShare.init(mContext, Variable.TENCENT_ZONE_APP_ID);
        mTencent = Tencent.createInstance(Variable.TENCENT_ZONE_APP_ID, mActivity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_QQ;
    }

    public HGQQShare getHGQQInstance() {

        if (null == hgqqShare) {
            hgqqShare = new HGQQShare();
        }
        return hgqqShare;
    }

    @Override
    public String getName() {
        return getString(R.string.qq_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> mapShareIcon) {
        return mapShareIcon.get(SharePlatform.SHARE_QQ);
    }

    @Override
    public void send(final Bundle bundle) {
        // A non-zero resource id is saved to a file first. The share runs whether that save
        // succeeds or fails, and "pic_path" is added only on success.
        int icon = bundle.getInt("img_res", 0);
        if (icon != 0) {
            ShareCommonUtil.saveResToPath(mActivity, icon, new BitmapCompressUtil.ISaveImageListener() {
                @Override
                public void success(String path) {
                    bundle.putString("pic_path", path);
                    toShare(bundle);
                }

                @Override
                public void failed() {
                    toShare(bundle);
                }
            });
        } else {
            toShare(bundle);
        }
    }

    private void toShare(Bundle bundle) {
        goShare(mActivity, bundle);
    }

    public void goShare(final Activity context, Bundle bundle) {
        Bundle bd = new Bundle();
        // Image-only mode needs a local path and Variable.shareImageIsIcon set to false. For
        // example, with pic_path set but shareImageIsIcon true, the text/link branch runs, and
        // there the path is used only if pic_url is empty.
        if (!TextUtils.isEmpty(bundle.getString("pic_path")) && !Variable.shareImageIsIcon) {
            // image-only share
            bd.putInt("req_type", 5);
            bd.putString("imageLocalUrl", bundle.getString("pic_path"));
        } else {
            // default text/link share
            bd.putInt("req_type", 1);
            bd.putString("title", bundle.getString("title"));
            bd.putString("summary", bundle.getString("content"));
            bd.putString("targetUrl", bundle.getString("content_url"));
            if (!TextUtils.isEmpty(bundle.getString("pic_url"))) {
                bd.putString("imageUrl", bundle.getString("pic_url"));
            } else {
                bd.putString("imageLocalUrl", bundle.getString("pic_path"));
            }
        }
        // Error and cancel both report shareFail, so callers cannot tell them apart. A new
        // listener replaces the old one on each share, so onActivityResultAction always uses the
        // latest.
        qqListener = new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                if (shareListener != null) {
                    shareListener.shareFail();
                }
            }

            @Override
            public void onComplete(Object obj) {
                if (shareListener != null) {
                    shareListener.shareSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    shareListener.shareFail();
                }
            }
        };
        mTencent.shareToQQ(context, bd, qqListener);
    }

    /**
     * Null until the first goShare, and onActivityResultAction does nothing while it is null.
     */
    private IUiListener qqListener;

    public void onActivityResultAction(int requestCode, int resultCode,
                                       Intent data) {
        // 10103: QQ share request code
        if (requestCode == 10103 && mTencent != null && qqListener != null) {
            Tencent.handleResultData(data, qqListener);
        }
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
