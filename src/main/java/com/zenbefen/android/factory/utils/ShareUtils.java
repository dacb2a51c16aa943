/*
 * Turns the configured platform signs into share targets, sends share data through a chosen
 * target, and prepares the texts and links those targets carry. getSharePlats maps each sign
 * through createShare. The share screen then calls startShare with one target, which fills in a
 * result listener and the "sign" key before calling the target's send. getShareContent,
 * getContent, getShareLink and shareText only build strings from their arguments or the share
 * Bundle's keys. displayImg and getShareUtilBmp share one static picture, so the getter returns it
 * only after a load has finished.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Share platforms and share texts.
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";
    /** Share text limit of a microblog post, link included. */
    private static final int WEIBO_TEXT_LIMIT = 140;
    /** Length of a share summary made from a brief or body. */
    private static final int CONTENT_LIMIT = 100;

    /**
     * Static, so one picture is shared by every caller in the process. displayImg clears it first
     * and sets it only when a Bitmap arrives, so when two loads overlap, the one whose callback
     * runs last wins.
     */
    private static Bitmap shareUtilBmp;

    /**
     * The platforms the app config lists ("share_plat", SharePlatform signs), in its order, that
     * this app can share to; signs without a platform here are left out.
     */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> list = new ArrayList<>();
        List<?> plats = ConfigureUtils.readSharePlat();
        // When nothing is configured, the result is an empty list rather than null, so callers can
        // iterate without a check.
        if (plats == null) {
            return list;
        }
        for (Object plat : plats) {
            // String.valueOf turns a null element into "null", which matches no case and is
            // dropped. Any other entry is matched by its text form. A sign listed twice gives two
            // targets, because nothing here removes duplicates.
            IShare share = createShare(activity, String.valueOf(plat));
            if (share != null) {
                list.add(share);
            }
        }
        return list;
    }

    /**
     * Maps one sign to a new target bound to the activity, and unknown signs give null. A
     * constructor that throws is logged and also gives null, so one platform that cannot be built
     * does not stop the rest of the list.
     */
    private static IShare createShare(Activity activity, String sign) {
        try {
            // A String switch compares with equals and needs the SharePlatform signs to be
            // compile-time constants. Case and spacing in the config must therefore match them
            // exactly.
            switch (sign) {
                case SharePlatform.SHARE_SINA:
                    return new SinaWeibo(activity);
                case SharePlatform.SHARE_QQ:
                    return new QQ(activity);
                case SharePlatform.SHARE_QQZONE:
                    return new QQZone(activity);
                case SharePlatform.SHARE_FACEBOOK:
                    return new FaceBook(activity);
                case SharePlatform.SHARE_PICTURE:
                    return new PicShare(activity);
                case SharePlatform.SHARE_MESSAGE:
                    return new MessageShare(activity);
                case SharePlatform.SHARE_EMAIL:
                    return new EmailShare(activity);
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.w(TAG, "platform " + sign + " not available", e);
            return null;
        }
    }

    /**
     * Sends the share data to the platform. Without a listener of the caller's or the platform's,
     * the outcome is shown: a success reports the share for credits (ShareCallBack) and closes
     * the share screen, a failure says so.
     */
    public static void startShare(Activity activity, String sign, IShare share, Bundle bundle,
                                  IShare.ShareListener listener) {
        if (share == null) {
            return;
        }
        // The caller's listener always replaces any listener the target has. Without one, a
        // listener the target already holds is kept. Only when neither exists is the
        // toast-and-close listener installed.
        if (listener != null) {
            share.setShareListener(listener);
        } else if (share.getShareListener() == null) {
            share.setShareListener(resultListener(activity, share));
        }
        // A null bundle becomes an empty one. A non-null bundle is the caller's own object, and
        // the "sign" key is written into it.
        Bundle data = bundle == null ? new Bundle() : bundle;
        // A sign already in the data wins over the argument. If both are empty, the key is set to
        // the argument, which may be null.
        if (TextUtils.isEmpty(data.getString("sign"))) {
            data.putString("sign", sign);
        }
        share.send(data);
    }

    /**
     * The default outcome handler. startShare is empty because nothing happens before the platform
     * reports.
     */
    private static IShare.ShareListener resultListener(final Activity activity, final IShare share) {
        return new IShare.ShareListener() {
            @Override
            public void startShare() {
            }

            @Override
            public void shareSuccess() {
                CustomToast.showToast(activity, R.string.share_success, 0);
                // Runs before finishActivity, so the activity passed in has not yet been finished
                // when it is handed over.
                ShareCallBack.shareCallBack(activity, null);
                share.finishActivity();
            }

            @Override
            public void shareFail() {
                // A failure only shows the message, and the share screen stays open, unlike on the
                // success path.
                CustomToast.showToast(activity, R.string.share_failed, 0);
            }
        };
    }

    /**
     * Loads the share picture in the background and keeps it for getShareUtilBmp; the listener,
     * when given, hears how the load went.
     */
    public static void displayImg(Activity activity, String imgUrl, final LoadingImageListener listener) {
        // Cleared before the empty check, so an empty URL makes getShareUtilBmp return null rather
        // than an earlier share's picture.
        shareUtilBmp = null;
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageLoaderUtil.loadingImg(activity, imgUrl, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // Resources that are not a Bitmap are still passed to the listener but are not
                // kept.
                if (resource instanceof Bitmap) {
                    shareUtilBmp = (Bitmap) resource;
                }
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed() {
                // A failed load leaves shareUtilBmp null, since it was cleared at the start.
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /** The picture displayImg loaded last, or null. */
    public static Bitmap getShareUtilBmp() {
        return shareUtilBmp;
    }

    /** A plain-text summary of a brief or (HTML) body: tags removed, at most 100 characters. */
    public static String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Html.fromHtml drops the tags and decodes entities. Collapsing each whitespace run to one
        // space and trimming removes the line breaks it adds between blocks, so "<p>Hello</p>\n<p>
        // world</p>" becomes "Hello world".
        String text = Html.fromHtml(content).toString().replaceAll("\\s+", " ").trim();
        // The cut counts UTF-16 chars. A 250-char text keeps chars 0 to 99, while a text of
        // exactly 100 chars is returned whole.
        return text.length() > CONTENT_LIMIT ? text.substring(0, CONTENT_LIMIT) : text;
    }

    /**
     * Microblog text: the content (or the title when there is none), cut so that it and the link
     * fit the post limit, then the link.
     */
    public static String getContent(Activity activity, String title, String content, String url) {
        // Content is preferred and passes through getShareContent, so it is at most 100 chars. The
        // title is used unchanged and only when content is empty, so it can be longer.
        String text = TextUtils.isEmpty(content) ? (title == null ? "" : title) : getShareContent(content);
        String link = url == null ? "" : url;
        // room is what is left for text after the link and its separating space. A 23-char link
        // leaves 140 - 24 = 116, and with no link all 140 chars are text.
        int room = WEIBO_TEXT_LIMIT - (TextUtils.isEmpty(link) ? 0 : link.length() + 1);
        // A link of more than 139 chars makes room negative. It is clamped to 0 so the substring
        // below stays in range.
        if (room < 0) {
            room = 0;
        }
        if (text.length() > room) {
            // One char of room goes to the ellipsis, so the cut text fills room exactly. A
            // 130-char title with room 116 keeps 115 chars plus "…", and the post is 116 + 1 + 23
            // = 140 chars. With room 0 the text becomes empty.
            text = text.substring(0, Math.max(0, room - 1)) + (room > 0 ? "…" : "");
        }
        // With an empty link no space is added, and the result is the text alone.
        return TextUtils.isEmpty(link) ? text : text + " " + link;
    }

    /**
     * Share page link of a content under the configured prefix ("attrs/share_url_prefix"):
     * prefix?module=..&id=..[&column_id=..][&site_id=..]; "" without a prefix.
     */
    public static String getShareLink(String module, String id, String columnId, String siteId) {
        // The prefix is read from the static ShareVariable on every call, so a value set after
        // startup is picked up.
        String prefix = ShareVariable.share_url_prefix;
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        StringBuilder link = new StringBuilder(prefix);
        // Adds "&" when the prefix already has a query and "?" otherwise, so the parameters join
        // correctly either way.
        link.append(prefix.contains("?") ? '&' : '?');
        // A null module or id becomes an empty value, so module= and id= are always present, as in
        // "?module=news&id=12". Uri.encode escapes reserved characters such as "&" and spaces.
        link.append("module=").append(Uri.encode(module == null ? "" : module));
        link.append("&id=").append(Uri.encode(id == null ? "" : id));
        // Optional parameters are added only when non-empty, so no empty column_id or site_id ever
        // appears.
        if (!TextUtils.isEmpty(columnId)) {
            link.append("&column_id=").append(Uri.encode(columnId));
        }
        if (!TextUtils.isEmpty(siteId)) {
            link.append("&site_id=").append(Uri.encode(siteId));
        }
        return link.toString();
    }

    /**
     * Builds the plain message for the intent targets: title, then summary, then link, each on its
     * own line. Empty parts are left out and there is no leading newline. With title "T", content
     * "T" and a link, the summary equals the title and is skipped, giving "T", a newline, then the
     * link.
     */
    private static String shareText(Bundle data) {
        String title = data.getString("title", "");
        // The content is reduced by getShareContent first, so an HTML body becomes at most 100
        // plain chars before it is compared with the title.
        String content = getShareContent(data.getString("content", ""));
        String url = data.getString("content_url", "");
        StringBuilder text = new StringBuilder(title);
        if (!TextUtils.isEmpty(content) && !TextUtils.equals(content, title)) {
            text.append(text.length() > 0 ? "\n" : "").append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(text.length() > 0 ? "\n" : "").append(url);
        }
        return text.toString();
    }

    /** Text message through the system messaging app. */
    private static class MessageShare extends IntentShare {

        MessageShare(Activity activity) {
            super(activity);
        }

        @Override
        public String getPlatSign() {
            return SharePlatform.SHARE_MESSAGE;
        }

        @Override
        public String getName() {
            return getString(R.string.util_share_message);
        }

        @Override
        public int getIcon(Map<String, Integer> map) {
            // The icon is looked up by this platform's sign. A null map or a missing entry gives
            // 0; the other targets follow the same rule.
            Integer icon = map == null ? null : map.get(SharePlatform.SHARE_MESSAGE);
            return icon == null ? 0 : icon;
        }

        @Override
        public void send(Bundle data) {
            // The "smsto:" URI carries no recipient, and the text goes in the "sms_body" extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareText(data));
            startIntent(intent);
        }

        /**
         * Nothing to authorize here, and the listener is never called.
         */
        @Override
        public void auth(AuthListener listener, boolean onlyCache) {
        }
    }

    /** E-mail through the system mail app. */
    private static class EmailShare extends IntentShare {

        EmailShare(Activity activity) {
            super(activity);
        }

        @Override
        public String getPlatSign() {
            return SharePlatform.SHARE_EMAIL;
        }

        @Override
        public String getName() {
            return getString(R.string.util_share_email);
        }

        @Override
        public int getIcon(Map<String, Integer> map) {
            Integer icon = map == null ? null : map.get(SharePlatform.SHARE_EMAIL);
            return icon == null ? 0 : icon;
        }

        @Override
        public void send(Bundle data) {
            // "mailto:" with ACTION_SENDTO targets mail apps and leaves the recipient empty. The
            // subject is the raw title, and the body is the shareText message.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, data.getString("title", ""));
            intent.putExtra(Intent.EXTRA_TEXT, shareText(data));
            startIntent(intent);
        }

        @Override
        public void auth(AuthListener listener, boolean onlyCache) {
        }
    }

    /** A platform reached through a system app by an intent. */
    private abstract static class IntentShare extends IShare {

        /**
         * Base for targets that only hand a message to another app. Subclasses build the Intent in
         * send and pass it to startIntent.
         */
        IntentShare(Activity activity) {
            super(activity);
        }

        void startIntent(Intent intent) {
            // startShare is reported before the launch, whether or not the launch then works.
            if (shareListener != null) {
                shareListener.startShare();
            }
            try {
                // the system app takes over; whether it sends is not reported back
                mActivity.startActivity(intent);
                // Reached only when startActivity did not throw, so the share screen closes only
                // after another app has taken the Intent.
                finishActivity();
            } catch (Exception e) {
                // An exception, such as no app handling the Intent, shows a toast and reports
                // shareFail. The screen stays open.
                showToast(R.string.util_share_unavailable, 0);
                if (shareListener != null) {
                    shareListener.shareFail();
                }
            }
        }
    }
}
