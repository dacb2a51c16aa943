/*
 * Shares a Bundle to Weibo through the SDK's WbShareHandler and receives the result as its
 * WbShareCallback. send clears the SDK's cached app info by reflection, picks a link, and builds
 * text from the title, content and link. It loads an image from a byte array, a file path or a
 * drawable resource, then posts a WeiboMultiMessage. The handler is static, each new instance
 * replaces it, and getShareHandler exposes it. The callbacks here forward success and failure to
 * the ShareListener and show a toast on cancel.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.file.FileHelper;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.reflect.Field;
import java.util.Map;

public class SinaWeibo extends IShare implements WbShareCallback {

    private SharedPreferences pres;

    /**
     * Static, so every instance and getShareHandler share one handler, and each constructor
     * overwrites it.
     */
    private static WbShareHandler shareHandler;

    public SinaWeibo(Activity mContext) {
        super(mContext);

        try {
            pres = mActivity.getSharedPreferences("sina_weibo",
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareHandler = new WbShareHandler(mContext);
        shareHandler.registerApp();
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_SINA;
    }

    @Override
    public String getName() {
        return mActivity.getResources().getString(R.string.sina_plat);
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }


    @Override
    public void send(Bundle data) {
        // reset the SDK's cached app info before each share
        Field field = null;
        try {
            field = WeiboAppManager.class.getDeclaredField("wbAppInfo");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.set(WeiboAppManager.getInstance(mActivity), null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (shareHandler == null) {
            shareHandler = new WbShareHandler(mActivity);
            shareHandler.registerApp();
        }
        String url = "";
        // The Weibo-specific link is used only when it is present and
        // Variable.ShareTitleReplacementSuffix is empty. For example, with a suffix configured,
        // content_url is used even if content_url_weibo is set.
        if (!Util.isEmpty(data.getString("content_url_weibo")) && TextUtils.isEmpty(Variable.ShareTitleReplacementSuffix)) {
            url = data.getString("content_url_weibo");
        } else {
            url = data.getString("content_url");
        }
        String content = ShareUtils.getContent(mActivity,data.getString("title"),data.getString("content"),url);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        if (shareListener != null) {
            shareListener.startShare();
        }

        ImageObject imageObject = new ImageObject();
        String path = data.getString("pic_path");
        byte[] dataByte = data.getByteArray("bitmap");
        // The image comes from a non-empty "bitmap" byte array first, then the file at "pic_path",
        // then the "img_res" drawable. If none is present, imageObject becomes null and the
        // message goes out without an image.
        if (TextUtils.isEmpty(path) && (dataByte == null || dataByte.length <= 0)) {
            int icon = data.getInt("img_res", 0);
            if (icon != 0) {
                imageObject.setImageObject(ImageUtils.getBitMapFromResource(mActivity, icon));
            } else {
                imageObject = null;
            }
        } else {
            try {
                if (dataByte == null || dataByte.length <= 0) {
                    dataByte = FileHelper.File2byte(path);
                }
                imageObject.setImageObject(ImageUtils.bytes2Bitmap(dataByte));
            } catch (Exception e) {
                if (shareListener != null) {
                    shareListener.shareFail();
                }
                return;
            }
        }

        // When "only_image" is true, only the image is attached, so if no image was found the
        // message carries neither text nor image.
        if (data.getBoolean("only_image", false)) {
            if (imageObject != null) {
                weiboMessage.imageObject = imageObject;
            }
        } else {
            TextObject textObject = new TextObject();
            // When a suffix is configured, the title is wrapped in 【】 ahead of the content; for
            // example, title "A" gives "【A】" followed by the text from ShareUtils.getContent.
            textObject.text = (TextUtils.isEmpty(Variable.ShareTitleReplacementSuffix) ? data.getString("title") : "【" + data.getString("title") + "】") + content;
            textObject.title = data.getString("title");
            textObject.actionUrl = url;
            weiboMessage.textObject = textObject;
            if (imageObject != null) {
                weiboMessage.mediaObject = imageObject;
            }
        }

        shareHandler.shareMessage(weiboMessage, false);
    }


    @Override
    public void auth(final AuthListener listener, boolean onlyCache) {
    }

    @Override
    public int getIcon(Map<String, Integer> mapShareIcon) {
        return mapShareIcon.get(SharePlatform.SHARE_SINA);
    }

    @Override
    public void onWbShareSuccess() {
        if (shareListener != null) {
            shareListener.shareSuccess();
        }
    }


    /**
     * Cancel only shows a toast and does not notify the ShareListener.
     */
    @Override
    public void onWbShareCancel() {
        CustomToast.showToast(mActivity, "取消分享", Toast.LENGTH_SHORT);
    }

    @Override
    public void onWbShareFail() {
        if (shareListener != null) {
            shareListener.shareFail();
        }
    }




}
