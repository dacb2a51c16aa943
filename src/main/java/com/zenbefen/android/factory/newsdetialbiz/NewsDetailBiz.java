/*
 * Fetches and post-processes the data behind news, photo and video detail screens: article bodies,
 * related items, comment counts and lists, and praise or reward state. Most methods issue one
 * request and report through a listener supplied by the caller. Several detail loaders are
 * cache-then-network: a DBDetailBean stored in the FinalDb under the request URL is delivered
 * first, then the network result is validated, saved back under the same URL and delivered again
 * with a flag saying whether a cached copy went out before it. Comment lists get a yizan field
 * from support records in the same FinalDb, chosen by whether a user token is set. The Activity is
 * shared by every method: it is passed to validators, toasts and login, and several loaders finish
 * it when a response is rejected.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailBiz implements INewsDetailBiz {

    /**
     * Local database read and written for cached detail JSON, as DBDetailBean rows keyed by URL,
     * and queried for support records when comments are marked as praised.
     */
    private FinalDb fdb;
    /**
     * Host activity. It is the Context for requests, validators, toasts and login, and the detail
     * loaders finish it when a response fails validation, so it has to be an Activity rather than
     * any Context.
     */
    private Activity mContext;
    /**
     * Injected request helper used by most methods. The news getCommentCount, getHotCommentList,
     * getThirdpartyContentStatistics and getCommentList go through
     * DataRequestUtil.getInstance(mContext) instead.
     */
    private DataRequestUtil mDataRequestUtil;

    /**
     * Stores the collaborators only; no request is issued until a method is called.
     */
    public NewsDetailBiz(Activity pContext, FinalDb pFdb, DataRequestUtil pDataRequestUtil) {
        fdb = pFdb;
        mDataRequestUtil = pDataRequestUtil;
        mContext = pContext;
    }

    /**
     * Serves the cached copy first with false, then requests the same URL. A validated response
     * replaces the cache entry and is delivered with true only when a cached copy was found
     * earlier. So a cache hit gives loadSuccess(cached,false) followed by loadSuccess(fresh,true),
     * while a cache miss gives a single loadSuccess(fresh,false).
     */
    @Override
    public void getDetailData(final String url, final IDataRequestListener listener) {
        // Looked up before the request and captured as final, so the success callback can tell
        // whether the cached copy was already delivered.
        final DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && listener != null) {
            listener.loadSuccess(bean.getData(), false);
        }

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // A rejected response closes the screen instead of calling the listener, so
                // neither loadSuccess nor loadFailure follows on this path.
                if (!ValidateHelper.isValidData(mContext, result)) {
                    mContext.finish();
                    return;
                }
                // Saved under the request URL so that the next call for the same URL finds it in
                // the lookup at the top of this method.
                Util.save(fdb, DBDetailBean.class, result, url);
                if (listener != null) {
                    listener.loadSuccess(result, bean == null ? false : true);
                }

            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Once the activity is closing, no toast and no callback, so no message appears
                // over a screen that is going away.
                if (mContext.isFinishing())
                    return;
                // Picks the toast text by connectivity: no connection at all, or a request that
                // failed while connected.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 100);
                } else {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
                if (listener != null) {
                    listener.loadFailure();
                }

            }
        });
    }

    /**
     * Same request and error handling as getDetailData but with no cache read or write, so the
     * listener gets at most one loadSuccess and its flag is false.
     */
    @Override
    public void getDetailDataOutDB(String url, final IDataRequestListener listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    mContext.finish();
                    return;
                }
                if (listener != null) {
                    listener.loadSuccess(result, false);
                }
            }

        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (mContext.isFinishing())
                    return;
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 100);
                } else {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
                if (listener != null) {
                    listener.loadFailure();
                }
            }

        });
    }

    /**
     * Builds a count query from a=count plus the content identifiers in the news bean, and reports
     * the parsed total through onNext. A null bean does nothing. No error listener is passed, so a
     * failed request produces no callback.
     */
    @Override
    public void getCommentCount(String base_url, NewsDetailBean bean1, String cmid, final ICommentCountListener listener) {
        if (bean1 != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("cmid", cmid);
            pMap.put("app_uniqueid", bean1.getBundle_id());
            pMap.put("mod_uniqueid", bean1.getModule_id());
            pMap.put("content_id", bean1.getContent_fromid());
            pMap.put("column_id", bean1.getColumn_id());
            // For bundle youliao the third-party ids are added and both unique ids are set to
            // youliao. HashMap.put replaces the values set just above, so the bean's own bundle
            // and module ids are not sent in this case.
            if (TextUtils.equals(bean1.getBundle_id(), "youliao")) {// 游聊评论
                pMap.put("third_sec_id", bean1.getThird_sec_id());
                pMap.put("third_id", bean1.getThird_id());
                pMap.put("app_uniqueid", "youliao");
                pMap.put("mod_uniqueid", "youliao");
            }
            pMap.put("a", "count");
            String url = ConfigureUtils.getUrl(base_url, pMap);
            DataRequestUtil.getInstance(mContext).request(url, new SuccessResponseListener() {

                @Override
                public void successResponse(String result) {
                    // An empty body ends silently. A body that is not a JSON object only prints
                    // its JSONException, and the listener is not called.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString returns the value as text whether the JSON holds a number
                            // or a string, and an empty string when total is absent;
                            // ConvertUtils.toInt turns that text into the count passed to onNext.
                            int commentCount = ConvertUtils.toInt(jsonObject.optString("total"));
                            if (listener != null) {
                                listener.onNext(commentCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Photo variant of the count query. It tests the module id, not the bundle id, for youliao and
     * keeps the bean's own unique ids. The URL goes to CommentCountProcessor, which answers
     * through a Handler message rather than a response listener.
     */
    @Override
    public void getCommentCount(String base_url, PhotosBean bean, String cmid, final ICommentCountListener listener) {
        if (bean != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("cmid", cmid);

            pMap.put("app_uniqueid", bean.getBundle_id());
            pMap.put("mod_uniqueid", bean.getModule_id());
            pMap.put("content_id", bean.getContent_fromid());
            pMap.put("column_id", bean.getColumn_id());
            if (TextUtils.equals(bean.getModule_id(), "youliao")) {// 游聊评论
                pMap.put("third_sec_id", bean.getThird_sec_id());
                pMap.put("third_id", bean.getThird_id());
            }
            pMap.put("a", "count");
            String url = ConfigureUtils.getUrl(base_url, pMap);
            // The no-argument Handler binds to the calling thread's Looper, so this method must be
            // called from a thread that has one, such as the main thread; handleMessage then runs
            // on that thread.
            new CommentCountProcessor().getCommentCount(mContext, url, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // the comment count arrives in arg1 of message 2000
                    if (msg.what == 2000) {
                        if (listener != null) {
                            listener.onNext(msg.arg1);
                        }
                    }
                }
            });
        }
    }

    /**
     * The validator gets an extra false argument here. A rejected result is dropped with no
     * callback, and no error listener is passed, so the caller hears nothing on failure.
     */
    @Override
    public void getPhotoRelateData(String url, final ICommonRequestListenter listenter) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    return;
                }
                if (listenter != null)
                    listenter.next(result);
            }
        }, null);
    }

    /**
     * Forwards the raw result only when ValidateHelper.getHogeValidData returns the string
     * success. Any other outcome, or a network error, produces no callback.
     */
    @Override
    public void getAboutNews(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, result))) {
                    try {
                        if (listener != null) {
                            listener.next(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);

    }

    /**
     * Fetches a hot comment array and marks each entry with yizan 1 or 0, depending on whether a
     * local support record exists for that comment under column_id. The annotated array is passed
     * on as a string. Validation failure and network errors both deliver an empty string, but a
     * JSONException while annotating delivers nothing.
     */
    @Override
    public void getHotCommentList(final String base_url, String url,
                                  final String column_id, final ICommonRequestListenter callback) {
        DataRequestUtil.getInstance(mContext).request(url, new SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, result))) {
                            try {
                                JSONArray jsonArray = new JSONArray(result);
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String id = JsonUtil.parseJsonBykey(obj, "id");
                                    ArrayList<SupportBean> list = null;
                                    // An empty user token selects the anonymous records, keyed by
                                    // the anonymous user id. Otherwise records are looked up for
                                    // the logged-in user id, so praise state follows whoever is
                                    // signed in when the response arrives.
                                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {// 匿名
                                        list = SupportUtil.getUnLoginSupportDate(fdb, column_id, id, Variable.ANONYMITY_SETTING_USER_ID);
                                    } else {// 登录
                                        list = SupportUtil.getSupportDate(fdb, column_id, id, Variable.SETTING_USER_ID);
                                    }
                                    // A null or empty list means no stored praise. For example, a
                                    // comment whose id has one matching record gets yizan 1, and
                                    // one with none gets yizan 0.
                                    if (list != null && list.size() > 0) {
                                        obj.put("yizan", 1);
                                    } else {
                                        obj.put("yizan", 0);
                                    }
                                    jsonArray.put(i, obj);
                                }
                                if (callback != null) {
                                    callback.next(jsonArray.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (callback != null) {
                                callback.next("");
                            }
                        }
                    }
                }, new ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        if (callback != null) {
                            callback.next("");
                        }
                    }
                }
        );
    }

    /**
     * Passes the validated result through unchanged. A rejection or a network failure gives no
     * callback, since no error listener is passed.
     */
    @Override
    public void getMoreChildCommentList(String url, final ICommonRequestListenter callback) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }


                if (callback != null) {
                    callback.next(result);
                }
            }
        }, null);
    }

    /**
     * Forwards the body without any validation. The error listener is empty, so failures are
     * swallowed and the callback never fires for them.
     */
    @Override
    public void getThirdpartyContentStatistics(String url, final ICommonRequestListenter callback) {
        DataRequestUtil.getInstance(mContext).request(url, new SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        if (callback != null) {
                            callback.next(result);
                        }
                    }
                }, new ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                    }
                }
        );
    }

    /**
     * Sends a reward request, requiring login first unless the configuration value
     * attrs/draftPraiseNeedLogin is 0. A missing value defaults to 1, which keeps the login
     * requirement.
     */
    @Override
    public void rewardOfLogin(final String url, final ICommonRequestListenter listener) {
        String draftPraiseNeedLogin = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraiseNeedLogin", "1");
        if (TextUtils.equals(draftPraiseNeedLogin, "0")) {
            reward(url, listener);
            return;
        }
        // With no token, the login flow is started and the request is sent only from
        // onLoginSuccess. If login never succeeds, nothing is requested and the listener is not
        // called.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("news", mContext.getClass().getName(), new ILoginListener() {

                @Override
                public void onLoginSuccess(Context context) {
                    // The token is read after login completes and appended with an ampersand, so
                    // url is expected to carry a query string already; for example base?id=7
                    // becomes base?id=7&access_token=T. A user who was already logged in keeps the
                    // url exactly as passed.
                    String rewardUrl = url + "&access_token=" + Variable.SETTING_USER_TOKEN;
                    reward(rewardUrl, listener);
                }
            });
        } else {
            reward(url, listener);
        }
    }

    /**
     * Passes validated results to the listener. A JSON array is unwrapped to its first element as
     * text, so [{"total":3}] yields {"total":3}; other results pass through as they are.
     */
    @Override
    public void loadDiggInfo(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                if (listener != null) {
                    // An empty or malformed array throws JSONException inside the try, which is
                    // printed, and the listener is not called.
                    if (result.startsWith("[")) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            listener.next(jsonArray.getString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        listener.next(result);
                    }
                }
            }
        }, null);
    }

    /**
     * Produces one JSON object with a yizan field. It is 0 when validation fails. Otherwise it is
     * the response object, or the first element of an array response, with yizan set from
     * DetailJsonUtil.getIsReward. Malformed JSON is printed and no callback follows.
     */
    @Override
    public void loadPariseInfo(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (listener != null) {
                    try {
                        JSONObject obj;
                        if (!ValidateHelper.isValidData(mContext, result)) {
                            obj = new JSONObject();
                            obj.put("yizan", 0);
                        } else {
                            // An array response contributes only its first object; any further
                            // elements are discarded.
                            if (result.startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(result);
                                obj = jsonArray.getJSONObject(0);
                            } else {
                                obj = new JSONObject(result);
                            }

                            int isReward = DetailJsonUtil.getIsReward(obj);
                            obj.put("yizan", isReward);
                        }

                        listener.next(obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);

    }

    /**
     * Shared by both paths of rewardOfLogin: already logged in, and login just completed. A
     * response rejected by the validator is still reported as yizan 1 when its text contains
     * HAS_OPERATION, so that reply becomes a praised state rather than being dropped. Other
     * rejections give no callback.
     */
    private void reward(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    try {
                        if (!TextUtils.isEmpty(result) && result.contains("HAS_OPERATION")) {
                            JSONObject obj = new JSONObject();
                            obj.put("yizan", 1);
                            listener.next(obj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (listener != null) {
                    // Array responses are unwrapped to their first element, as in loadDiggInfo.
                    if (result.startsWith("[")) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            listener.next(jsonArray.getString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        listener.next(result);
                    }
                }
            }
        }, null);
    }

    /**
     * Reports {"ErrorCode":0} both for an empty body and for a body accepted by isHogeValidData.
     * The listener is left uncalled only for a non-empty body that fails that check, or for a
     * network error, since no error listener is passed.
     */
    @Override
    public void commentZanAction(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (Util.isEmpty(result)) {
                    if (listener != null) {
                        listener.next("{\"ErrorCode\":0}");
                    }
                    return;
                }
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                if (listener != null) {
                    listener.next("{\"ErrorCode\":0}");
                }
            }
        }, null);

    }

    /**
     * Cache-then-network like getDetailData, with the same finish-on-rejection and save-by-URL
     * steps. Its error path shows no toast and does not check whether the activity is finishing.
     */
    @Override
    public void getPhotoDetailData(final String url, final IDataRequestListener listener) {
        final DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && listener != null) {
            listener.loadSuccess(bean.getData(), false);
        }
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    mContext.finish();
                    return;
                }
                Util.save(fdb, DBDetailBean.class, result, url);
                if (listener != null) {
                    listener.loadSuccess(result, bean != null);
                }
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.loadFailure();
                }
            }
        });

    }

    /**
     * needDB controls whether a cached DBDetailBean is delivered first. The network result is
     * never saved here and is reported with true whether or not a cached copy went out. Validator
     * rejection and network errors both call loadFailure. The cache branch calls the listener
     * without a null check, so a listener is required when needDB is true.
     */
    @Override
    public void getNewsRelateData(boolean needDB, String url, final IDataRequestListener listener) {
        if (needDB) {
            DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
            if (bean != null) {
                listener.loadSuccess(bean.getData(), false);
            }
        }
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    if (listener != null) {
                        listener.loadFailure();
                    }
                    return;
                }
                if (listener != null)
                    listener.loadSuccess(result, true);
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.loadFailure();
                }
            }
        });

    }

    /**
     * Calls next("1") once the response passes validation; errors and rejections are silent. The
     * listener is used without a null check, so callers must pass one.
     */
    @Override
    public void praiseAction(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                listener.next("1");
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * Same shape as praiseAction: "1" on a validated response, silence otherwise, and a non-null
     * listener required.
     */
    @Override
    public void cancelPraiseAction(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                listener.next("1");
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * needDB decides whether the cached copy is delivered first and whether the fresh result is
     * flagged true. The cache is looked up, and the fresh result saved under the URL, regardless
     * of needDB. For example, needDB false with a cache hit gives a single
     * loadSuccess(fresh,false).
     */
    @Override
    public void getVideoDetailData(final String url, final IDataRequestListener listener, final boolean needDB) {
        final DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (needDB && bean != null && listener != null) {
            listener.loadSuccess(bean.getData(), false);
        }

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    mContext.finish();
                    return;
                }
                Util.save(fdb, DBDetailBean.class, result, url);
                if (listener != null) {
                    listener.loadSuccess(result, needDB && bean != null);
                }

            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (mContext.isFinishing())
                    return;
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 100);
                } else {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
                if (listener != null) {
                    listener.loadFailure();
                }

            }
        });
    }

    @Override
    public void diggOfLogin(String url, final ICommonRequestListenter listenter) {

    }

    /**
     * Delivers any cached copy with false, then the network response with true. The validator's
     * verdict does not change what is delivered, since both branches pass the raw result, so the
     * listener must cope with a rejected body. Nothing is saved back to the cache, and the cache
     * branch needs a non-null listener.
     */
    @Override
    public void getContents(String finalUrl, final IDataRequestListener listener) {
        DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, finalUrl);
        if (detailBean != null) {
            listener.loadSuccess(detailBean.getData(), false);
        }
        mDataRequestUtil.request(finalUrl, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    if (listener != null)
                        listener.loadSuccess(result, true);
                    return;
                }
                if (listener != null)
                    listener.loadSuccess(result, true);
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.loadFailure();
                }
            }
        });
    }

    /**
     * No caching. The result is passed on whatever the validator decides, and the second argument
     * is the caller's own isRefresh value, so it comes back together with the data.
     */
    @Override
    public void getColumn_contents(final boolean isRefresh, String url, final IDataRequestListener listener) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    if (listener != null)
                        listener.loadSuccess(result, isRefresh);
                    return;
                }
                if (listener != null)
                    listener.loadSuccess(result, isRefresh);
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.loadFailure();
                }
            }
        });
    }

    /**
     * Reads total and is_up from a validated JSON object and passes both as strings; absent keys
     * become empty strings through optString. Parse failures are caught and printed, and network
     * errors are ignored.
     */
    @Override
    public void getPariseNumData(String url, final IMultiParamsRequestListenter listenter) {
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String pariseNum = jsonObject.optString("total");
                    String type = jsonObject.optString("is_up");
                    listenter.next(pariseNum, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * Same yizan annotation as getHotCommentList, reported through IDataRequestListener. A
     * rejected response gives loadSuccess with an empty string and true, a network error gives
     * loadFailure, and the annotated array is delivered with true. A JSONException while
     * annotating leaves the callback uncalled.
     */
    @Override
    public void getCommentList(String base_url, String url, final String column_id, final IDataRequestListener callback) {
        DataRequestUtil.getInstance(mContext)
                .request(url, new SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        if (!ValidateHelper.isValidData(mContext, result)) {
                            if (callback != null) {
                                callback.loadSuccess("", true);
                            }
                            return;
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String id = JsonUtil.parseJsonBykey(obj, "id");
                                ArrayList<SupportBean> list = null;
                                // Anonymous or logged-in lookup, chosen by the token exactly as in
                                // getHotCommentList, so both lists agree on which records count as
                                // praised.
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {// 匿名
                                    list = SupportUtil.getUnLoginSupportDate(fdb, column_id, id, Variable.ANONYMITY_SETTING_USER_ID);
                                } else {// 登录
                                    list = SupportUtil.getSupportDate(fdb, column_id, id, Variable.SETTING_USER_ID);
                                }
                                if (list != null && list.size() > 0) {
                                    obj.put("yizan", 1);
                                } else {
                                    obj.put("yizan", 0);
                                }
                                jsonArray.put(i, obj);
                            }
                            if (callback != null) {
                                callback.loadSuccess(jsonArray.toString(), true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        if (callback != null) {
                            callback.loadFailure();
                        }
                    }
                }
        );
    }

}
