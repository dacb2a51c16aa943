/*
 * Toggles the shared content in the user's collection. send merges the share screen's launch
 * "extra" with the share data, picks the content id and module, and builds one record (id,
 * module_id, title, pic1). A config flag decides the path. On one path the record goes to the
 * server through FavoriteUtil.handlerNetFavor, with toasts built by toasts(). On the other it is
 * toggled in the local FinalDb through handlerFavor. Either way the panel closes right after the
 * call, and results appear only as toasts.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Share-panel function: collects the content, or removes it from the collection when it is
 * already there: with attrs/cloudCollection "1" through the server (the sheet's
 * share_collect_state tells whether it is there), else in the app's database, as the lists do. The content
 * is the share data's; what a caller leaves out (the style 6 collect button passes only the sign)
 * comes from the share screen's launch data. Id: the one given, else "content_id"; module: "module_id", else "module", else the sign.
 */
public class ShareCollection extends IShare {

    /**
     * Fixed at construction. When non-empty it overrides any "content_id" in the data.
     */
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
        Bundle params = new Bundle();
        // Launch extras go in first and the call's data second, so a key present in both takes the
        // data's value.
        Bundle extra = mActivity.getIntent() == null ? null : mActivity.getIntent().getBundleExtra("extra");
        if (extra != null) {
            params.putAll(extra);
        }
        if (data != null) {
            params.putAll(data);
        }
        String module = params.getString("module_id");
        if (TextUtils.isEmpty(module)) {
            module = params.getString("module");
        }
        if (TextUtils.isEmpty(module)) {
            module = params.getString("sign");
        }
        String contentId = TextUtils.isEmpty(id) ? params.getString("content_id") : id;
        // Without an id nothing is stored, no toast shows and the panel stays open.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        String pic = params.getString("pic1");
        Map<String, String> map = new HashMap<>();
        map.put("id", contentId);
        map.put("module_id", module);
        map.put("title", params.getString("title"));
        // Uses "pic1" and falls back to "pic_url", so either key for the cover picture works.
        map.put("pic1", TextUtils.isEmpty(pic) ? params.getString("pic_url") : pic);
        // The setting is read as text with default "0" and converted with false as the fallback.
        // An absent or unreadable value therefore selects the local database.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false)) {
            FavorBean bean = new FavorBean();
            // The module goes into all three module fields, and the brief below is filled with the
            // title.
            bean.setApp_uniqueid(module);
            bean.setMod_uniqueid(module);
            bean.setModule_id(module);
            bean.setContent_id(contentId);
            bean.setTitle(map.get("title"));
            bean.setBrief(map.get("title"));
            bean.setContent_url(params.getString("content_url"));
            IndexPicBean indexPic = new IndexPicBean();
            indexPic.setUrl(map.get("pic1"));
            bean.setIndexpic(indexPic);
            // Only "1" in share_collect_state is passed as true. Any other value, or a missing
            // key, is passed as false.
            FavoriteUtil.handlerNetFavor("1".equals(params.getString("share_collect_state")), mActivity, module, bean,
                    toasts(R.string.add_favor_success, R.string.add_favor_fail),
                    toasts(R.string.remove_favor_success, R.string.remove_favor_fail));
            finishActivity();
            return;
        }
        FinalDb fdb = Util.getFinalDb();
        // The current state is read from the database first, using the same id and module as the
        // record. handlerFavor therefore receives whether the content is already stored.
        FavoriteUtil.handlerFavor(FavoriteUtil.isFavor(fdb, contentId, module), fdb, map, new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                showToast(R.string.remove_favor_success, 0);
            }

            @Override
            public void addFavorite() {
                showToast(R.string.add_favor_success, 0);
            }
        });
        finishActivity();
    }

    /**
     * Builds a listener that shows one fixed message on success and another on error. The message
     * text passed to success is ignored.
     */
    private FavoriteUtil.FavorListener toasts(final int success, final int error) {
        return new FavoriteUtil.FavorListener() {
            @Override
            public void success(String msg) {
                showToast(success, 0);
            }

            @Override
            public void error() {
                showToast(error, 0);
            }
        };
    }

    @Override
    public void auth(AuthListener listener, boolean onlyCache) {
    }
}
