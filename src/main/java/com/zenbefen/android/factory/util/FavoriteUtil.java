/*
 * Keeps favourites in two separate stores: rows in a FinalDb table, and a server-side list reached
 * through HTTP requests. The local path matches a row by data_id, narrowed by module_id only when
 * one is given. isFavor, removeFavor and handlerFavor all build the same where clause and argument
 * array, so they agree on which row is meant. The cloud path sends app_uniqueid, mod_uniqueid and
 * content_id, each falling back to sign when the bean leaves it empty. It reports back
 * asynchronously through a FavorListener. Nothing here keeps the two stores in step.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.ApiConstants;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Favourites, kept either locally (FavorBean rows in the FinalDb, keyed by data_id and
 * module_id) or in the cloud (the cloudCollection APIs of the app config).
 */
public class FavoriteUtil {

    private static final String TAG = "FavoriteUtil";

    /**
     * isFavor(IsFavor) invokes this once, directly, with no arguments; whatever check it performs
     * is up to the implementer.
     */
    public interface IsFavor {
        void isFavorite();
    }

    /**
     * handlerFavor calls this after the database change, on the calling thread, to say which of
     * the two local operations it performed.
     */
    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    /**
     * Result of a cloud request. success receives the raw response for add and delete, or "1"/"0"
     * for queryNetFavor. error covers both transport failures and responses that
     * ValidateHelper.isValidData rejects.
     */
    public interface FavorListener {
        void success(String msg);

        void error();
    }

    // ---- local favourites ----

    /** Runs the check right away on the calling thread. */
    public static void isFavor(IsFavor isFavor) {
        if (isFavor != null) {
            isFavor.isFavorite();
        }
    }

    /**
     * True only when at least one row matches. A null db or an empty id returns false without
     * querying, and a database exception is logged and also returns false, so false does not prove
     * the row is absent.
     */
    public static boolean isFavor(FinalDb fdb, String id, String module_id) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // With module_id empty this matches the id in every module, e.g. id "42" and module ""
            // give "data_id=?" with {"42"}.
            List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, where(module_id), whereArgs(id, module_id));
            return list != null && !list.isEmpty();
        } catch (Exception e) {
            Log.w(TAG, "isFavor", e);
            return false;
        }
    }

    /**
     * Removes the favourite when isFavor, otherwise stores one from the map (keys id, module_id,
     * title, pic1, comment_count), then tells the listener which was done.
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor listener) {
        // Does nothing, and skips the listener, when either argument is missing.
        if (fdb == null || map == null) {
            return;
        }
        // Only id, module_id, title and pic1 are read from the map.
        String id = map.get("id");
        String module_id = map.get("module_id");
        // isFavor is the caller's current state, so true means toggle off; the flag is not
        // rechecked against the database.
        if (isFavor) {
            removeFavor(fdb, id, module_id);
            if (listener != null) {
                listener.removeFavorite();
            }
        } else {
            // one row per item: drop a stale copy first
            removeFavor(fdb, id, module_id);
            // data_id and content_id both get the id, and the three module keys all get module_id.
            // A bean saved here therefore carries what both the local where clause and the cloud
            // putKeys read.
            FavorBean bean = new FavorBean();
            bean.setData_id(id);
            bean.setContent_id(id);
            bean.setModule_id(module_id);
            bean.setMod_uniqueid(module_id);
            bean.setApp_uniqueid(module_id);
            bean.setTitle(map.get("title"));
            bean.setPic1(map.get("pic1"));
            // Epoch milliseconds as text; getFavorListByModule orders by this column descending.
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
            if (listener != null) {
                listener.addFavorite();
            }
        }
    }

    /** The module's favourites, newest first. */
    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module_id) {
        // Always a fresh, non-null list: it is empty for a null db, no matches or a database
        // exception, so callers can iterate without checks.
        List<FavorBean> list = new ArrayList<>();
        if (fdb == null) {
            return list;
        }
        try {
            // Unlike where(), this always filters by module_id; a null module_id becomes "" and so
            // matches only rows stored with an empty module.
            List<FavorBean> found = fdb.findAllByWhere(FavorBean.class, "module_id=?", new String[]{nonNull(module_id)},
                    "save_time", "DESC");
            if (found != null) {
                list.addAll(found);
            }
        } catch (Exception e) {
            Log.w(TAG, "getFavorListByModule", e);
        }
        return list;
    }

    /**
     * Deletes every row matching the clause isFavor uses, so with no module_id the id is removed
     * from every module. Database errors are logged, not thrown.
     */
    public static void removeFavor(FinalDb fdb, String id, String module_id) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return;
        }
        try {
            fdb.deleteByWhere(FavorBean.class, where(module_id), whereArgs(id, module_id));
        } catch (Exception e) {
            Log.w(TAG, "removeFavor", e);
        }
    }

    /**
     * Each id is deleted on its own: a failure is logged inside removeFavor and the rest still
     * run. Null or empty ids are skipped there.
     */
    public static void removeFavors(FinalDb fdb, List<String> ids, String module_id) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            removeFavor(fdb, id, module_id);
        }
    }

    // ---- cloud favourites ----

    /** Adds the favourite when not isFavor (addListener), removes it otherwise (removeListener). */
    public static void handlerNetFavor(boolean isFavor, Context context, String sign, FavorBean bean,
                                       FavorListener addListener, FavorListener removeListener) {
        // Only one of the two listeners is used per call, so the other may be null.
        if (isFavor) {
            removeNetFavor(context, sign, bean, removeListener);
        } else {
            addNetFavor(context, sign, bean, addListener);
        }
    }

    /**
     * A null bean means no request and no listener call. Missing strings are sent as "", but
     * update_time and indexpic are left out entirely when unset.
     */
    public static void addNetFavor(Context context, String sign, FavorBean bean, FavorListener listener) {
        if (bean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        putKeys(params, bean, sign);
        params.put("title", nonNull(bean.getTitle()));
        params.put("brief", nonNull(bean.getBrief()));
        params.put("content_url", nonNull(bean.getContent_url()));
        params.put("outlink", nonNull(bean.getOutlink()));
        // Falls back to sign like the other module keys, e.g. an empty module_id with sign "news"
        // sends "news".
        params.put("module_id", nonNull(TextUtils.isEmpty(bean.getModule_id()) ? sign : bean.getModule_id()));
        if (bean.getIndexpic() != null) {
            params.put("indexpic", nonNull(bean.getIndexpic().getUrl()));
        }
        if (!TextUtils.isEmpty(bean.getUpdate_time())) {
            params.put("update_time", bean.getUpdate_time());
        }
        // The endpoint comes from api_map under favoriteCreate; the params travel in the POST
        // body.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, ApiConstants.favoriteCreate);
        post(context, url, params, listener);
    }

    /** content_id may hold several ids joined by commas. */
    public static void removeNetFavor(Context context, String sign, FavorBean bean, FavorListener listener) {
        if (bean == null) {
            return;
        }
        // Only the three key fields are sent; a comma-joined content_id is passed through
        // unchanged.
        HashMap<String, Object> params = new HashMap<>();
        putKeys(params, bean, sign);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, ApiConstants.favoriteDelete);
        post(context, url, params, listener);
    }

    /** Tells the listener "1" when the item is a favourite, "0" when not. */
    public static void queryNetFavor(final Context context, String sign, FavorBean bean, final FavorListener listener) {
        if (bean == null) {
            return;
        }
        // Unlike add and remove, which POST, the query is a GET with the keys put into the URL by
        // getUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_uniqueid", nonNull(TextUtils.isEmpty(bean.getApp_uniqueid()) ? sign : bean.getApp_uniqueid()));
        params.put("mod_uniqueid", nonNull(TextUtils.isEmpty(bean.getMod_uniqueid()) ? sign : bean.getMod_uniqueid()));
        params.put("content_id", nonNull(bean.getContent_id()));
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, ApiConstants.favoriteHas, params);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (listener == null) {
                    return;
                }
                // A rejected response counts as an error, not as "not a favourite"; only a valid
                // answer is parsed.
                if (!ValidateHelper.isValidData(context, result, false)) {
                    listener.error();
                    return;
                }
                listener.success(parseIsFavorite(result));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    /**
     * "1" or "0" from a response that is the bare flag, or an object (or an array holding one)
     * with "is_favorite".
     */
    private static String parseIsFavorite(String result) {
        // Reduces an array to its first element, then reads that text (or the original) as an
        // object if it starts with "{". For example, [{"is_favorite":1}] gives "1", a bare true
        // gives "1", and [] gives "" and so "0".
        String value = result == null ? "" : result.trim();
        try {
            if (value.startsWith("[")) {
                JSONArray array = new JSONArray(value);
                value = array.length() > 0 ? array.optString(0) : "";
            }
            if (value.startsWith("{")) {
                value = new JSONObject(value).optString("is_favorite");
            }
        } catch (Exception e) {
            // On malformed JSON the unparsed text is compared; it still starts with a bracket, so
            // the result is "0".
            Log.w(TAG, "favorite_has answer " + result, e);
        }
        // Stripping quotes lets a JSON string answer such as "1" in quotes still match.
        value = value.replace("\"", "").trim();
        return TextUtils.equals("1", value) || TextUtils.equals("true", value) ? "1" : "0";
    }

    /**
     * Add and delete share this so both identify the item the same way; the two unique ids fall
     * back to sign independently.
     */
    private static void putKeys(Map<String, Object> params, FavorBean bean, String sign) {
        params.put("app_uniqueid", nonNull(TextUtils.isEmpty(bean.getApp_uniqueid()) ? sign : bean.getApp_uniqueid()));
        params.put("mod_uniqueid", nonNull(TextUtils.isEmpty(bean.getMod_uniqueid()) ? sign : bean.getMod_uniqueid()));
        params.put("content_id", nonNull(bean.getContent_id()));
    }

    /**
     * success receives the raw response only after ValidateHelper.isValidData accepts it; every
     * other outcome, network errors included, goes to error. A null listener makes the request
     * fire-and-forget.
     */
    private static void post(final Context context, String url, HashMap<String, Object> params,
                             final FavorListener listener) {
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (listener == null) {
                    return;
                }
                if (ValidateHelper.isValidData(context, result, false)) {
                    listener.success(result);
                } else {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        }, params);
    }

    /** The item's row, of the module when one is given; its values come from whereArgs. */
    private static String where(String module_id) {
        // Must stay paired with whereArgs: both branch on the same isEmpty(module_id) test, so the
        // placeholder count always equals the argument count.
        return TextUtils.isEmpty(module_id) ? "data_id=?" : "data_id=? and module_id=?";
    }

    /**
     * A null id is sent as "", matching only rows stored with an empty data_id. module_id needs no
     * guard because it is added only when non-empty.
     */
    private static String[] whereArgs(String id, String module_id) {
        return TextUtils.isEmpty(module_id) ? new String[]{nonNull(id)} : new String[]{nonNull(id), module_id};
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
