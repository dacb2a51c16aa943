/*
 * Resolves navigator data for a component from its module config and delivers it through
 * NavigatorListener. When source_type is "1", a NavBean from the local database or bundled config
 * is delivered at once and then refreshed from the navigator API if Variable.NAV_IDS lists the id.
 * Otherwise a URL is built; the cached response for that URL is delivered first and the network
 * response second, unless it is unchanged. Every delivery goes through handleNavData, so one call
 * can reach the listener twice, for example cache then network, or success then error.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigatorUtil {
    /**
     * Loaded lazily from config_map and reused by every later getNavBeans call once it is
     * non-empty.
     */
    private static String uuid;

    /**
     * Same as the full overload with no customSignStr.
     */
    public static void getNavigatorData(Context context, Map<String, String> module_data, String apiConfigName, String compId, NavigatorListener mNavigatorListener) {
        getNavigatorData(context, module_data, apiConfigName, compId, null, mNavigatorListener);
    }

    /**
     * Settings are read under "attrs" + compId + "/compDataSource/". For compId "5" the source
     * type key is "attrs5/compDataSource/source_type".
     */
    public static void getNavigatorData(final Context mContext, Map<String, String> module_data, String apiConfigName, String compId, String customSignStr, final NavigatorListener mNavigatorListener) {
        final String source_type = ConfigureUtils.getMultiValue(module_data, "attrs" + compId + "/compDataSource/source_type", "");
        final String nav_id = ConfigureUtils.getMultiValue(module_data, "attrs" + compId + "/compDataSource/nav_id", "");
        // nav_id defaults to "", which is not "0", so an empty nav_id with source_type "1" still
        // takes this branch.
        if (!TextUtils.equals("0", nav_id) && TextUtils.equals("1", source_type)) {
            NavBean bean = getLastNavData(nav_id);
            // A null local bean reports error() here even when the network refresh below later
            // delivers success.
            handleNavData(mContext, bean, null, mNavigatorListener);
            if (Variable.NAV_IDS != null && Variable.NAV_IDS.contains(nav_id)) {
                getNavBeans(mContext, nav_id, new HandleDiyNavigatorListener() {
                    @Override
                    public void handleDiyNavBeans(ArrayList<NavBean> list) {
                        if(list==null || list.size()==0){
                            if (mNavigatorListener != null) {
                                mNavigatorListener.error();
                            }
                        }else{
                            // Only one id was requested, so only the first bean is used.
                            // getNavBeans has already saved it; saving again replaces that row
                            // with the same data.
                            NavBean bean = list.get(0);
                            handleNavData(mContext, bean, null, mNavigatorListener);
                            savaNavDataToDb(bean);
                        }
                    }
                });

            }

        } else {
            String url;
            // customSignStr is appended only to URLs from the api map, never to a manually
            // configured api_url.
            if (TextUtils.equals("2", source_type)) {
                // 手动配置的 api_url
                url = ConfigureUtils.getMultiValue(module_data, "attrs" + compId + "/compDataSource/api_url", "");
            } else {
                url = ConfigureUtils.getUrl(module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null, apiConfigName);
                if (!TextUtils.isEmpty(customSignStr)) {
                    url = url + customSignStr;
                }
            }
            // With no URL, neither the cache nor the network is consulted.
            if (TextUtils.isEmpty(url)) {
                if (mNavigatorListener != null) {
                    mNavigatorListener.error();
                }
                return;
            }
            final String request_url = url;
            // The cache row is keyed by the full request URL, so different customSignStr values
            // are cached apart.
            final DBListBean bean = Util.find(Util.getFinalDb(), DBListBean.class, request_url);
            if (bean != null) {
                // For source_type "2" the cached response is an object. The entry under nav_id is
                // extracted and passed both as a parsed NavBean and as raw text.
                if (TextUtils.equals("2", source_type)) {
                    try {
                        String data = JsonUtil.parseJsonBykey(new JSONObject(bean.getData()), nav_id);
                        handleNavData(mContext, JsonUtil.getJsonBean(data, NavBean.class), data, mNavigatorListener);
                    } catch (Exception e) {
                        if (mNavigatorListener != null) {
                            mNavigatorListener.error();
                        }
                    }
                } else {
                    handleNavData(mContext, null, bean.getData(), mNavigatorListener);
                }
            }
            DataRequestUtil.getInstance(mContext).requestForNavi(request_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An invalid response reports error() even if cached data was already
                    // delivered.
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (mNavigatorListener != null) {
                            mNavigatorListener.error();
                        }
                        return;
                    }
                    // An unchanged response returns without another callback, so the listener
                    // keeps only the cached delivery.
                    if (bean != null && isSameNavigator(response, bean.getData())) {//数据未改变，无需继续
                        return;
                    }
                    // The raw response is saved before parsing, so the next call's cache holds it
                    // even if parsing below fails.
                    Util.save(Util.getFinalDb(), DBListBean.class, response, request_url);
                    if (TextUtils.equals("2", source_type)) {
                        // 手动配置的 api_url，返回数据按 nav_id 取值，有可能为空
                        try {
                            String data = JsonUtil.parseJsonBykey(new JSONObject(response), nav_id);
                            NavBean bean = JsonUtil.getJsonBean(data, NavBean.class);
                            handleNavData(mContext, bean, data, mNavigatorListener);
                        } catch (Exception e) {
                            if (mNavigatorListener != null) {
                                mNavigatorListener.error();
                            }
                        }
                    } else {
                        handleNavData(mContext, null, response, mNavigatorListener);
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String response) {
                    if (mNavigatorListener != null) {
                        mNavigatorListener.error();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when both strings are non-empty, of equal length, and parse as non-empty
     * JSON arrays of equal size. Each index must also be non-object in both or match on id, fid,
     * name and linkurl through TagBean.equals. Any other field is ignored. Object responses fail
     * the array parse and give false, so source_type "2" data is always treated as changed.
     */
    private static boolean isSameNavigator(String jsonData, String jsonData1) {
        boolean result = false;
        if (!TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(jsonData1)) {
            if (jsonData.length() == jsonData1.length()) {
                try {
                    JSONArray jsonArray0 = new JSONArray(jsonData);
                    JSONArray jsonArray1 = new JSONArray(jsonData1);
                    // Two empty arrays "[]" count as different, so an empty list is always
                    // re-saved and re-delivered.
                    if (jsonArray0.length() > 0 && jsonArray1.length() > 0) {
                        if (jsonArray0.length() == jsonArray1.length()) {
                            for (int i = 0; i < jsonArray0.length(); i++) {
                                JSONObject otherObj = jsonArray0.optJSONObject(i);
                                JSONObject otherObj1 = jsonArray1.optJSONObject(i);
                                if (otherObj == null) {
                                    if (otherObj1 == null) {
                                        continue;
                                    } else {
                                        return false;
                                    }
                                }
                                TagBean bean0 = new TagBean();
                                bean0.setId(JsonUtil.parseJsonBykey(otherObj, "id"));
                                bean0.setFid(JsonUtil.parseJsonBykey(otherObj, "fid"));
                                bean0.setName(JsonUtil.parseJsonBykey(otherObj, "name"));
                                bean0.setLinkUrl(JsonUtil.parseJsonBykey(otherObj, "linkurl"));
                                TagBean bean1 = new TagBean();
                                bean1.setId(JsonUtil.parseJsonBykey(otherObj1, "id"));
                                bean1.setFid(JsonUtil.parseJsonBykey(otherObj1, "fid"));
                                bean1.setName(JsonUtil.parseJsonBykey(otherObj1, "name"));
                                bean1.setLinkUrl(JsonUtil.parseJsonBykey(otherObj1, "linkurl"));
                                if (bean0.equals(bean1)) {
                                } else {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * id "0" yields null. A database hit has its nav_urls rebuilt from the stored JSON. A miss
     * parses the bundled nav config and takes the entry under id without saving it. Any exception
     * yields null.
     */
    public static NavBean getLastNavData(String id) {
        if (TextUtils.equals("0", id)) {
            return null;
        }
        NavBean bean = Util.getFinalDb().findById(id, NavBean.class);
        if (bean != null) {
            // 数据库中的 nav_urls 以 json 字符串保存，需转回列表
            bean.setNav_urls(JsonUtil.getJsonList(bean.getDb_nav_urls(), NavChildBean.class));
            return bean;
        } else {
            try {
                String navData = ConfigureUtils.getNavData(id);
                JSONObject jsonObject = new JSONObject(navData);
                String dataJson = JsonUtil.parseJsonBykey(jsonObject, id);
                bean = JsonUtil.getJsonBean(dataJson, NavBean.class);
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Deletes any row with the same id before saving, so this path keeps at most one row per id.
     * Nothing happens for a null bean.
     */
    private static void savaNavDataToDb(NavBean bean) {
        if (bean != null) {
            NavBean _bean = Util.getFinalDb().findById(bean.getId(), NavBean.class);
            if (_bean != null) {
                Util.getFinalDb().delete(_bean);
            }
            bean.setDb_nav_urls(JsonUtil.getJsonFromObject(bean.getNav_urls()));
            Util.getFinalDb().save(bean);
        }
    }

    /**
     * Reports error only when there is neither a bean nor data; otherwise success receives both,
     * either of which may be null.
     */
    private static void handleNavData(final Context mContext, final NavBean bean, String data, NavigatorListener mNavigatorListener) {

        if (bean == null && TextUtils.isEmpty(data)) {
            if (mNavigatorListener != null) {
                mNavigatorListener.error();
            }
        } else {
            if (mNavigatorListener != null) {
                mNavigatorListener.success(bean, data);
            }
        }
    }


    /**
     * Receives null when the response is invalid or the request fails; otherwise it receives a
     * list that may be empty.
     */
    public interface HandleDiyNavigatorListener {
        void handleDiyNavBeans(ArrayList<NavBean> list);
    }

    /**
     * nav_ids is one id or a comma-separated list. For "1,2" the URL ends "&uuid=" + uuid +
     * "&nav_ids=1,2", and the response object holds one entry per id.
     */
    public static void getNavBeans(final Context mContext, final String nav_ids, final HandleDiyNavigatorListener mHandleDiyNavigatorListener) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        }
        String api_url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "navigator_api");
        String url = api_url + "&uuid=" + uuid + "&nav_ids=" + nav_ids;
        DataRequestUtil.getInstance(mContext).requestForNavi(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    NavBean bean;
                    ArrayList<NavBean> list = new ArrayList<>();
                    // Parts are not trimmed, so "1, 2" looks up the key " 2". Ids with no parsable
                    // entry are skipped, and the list keeps request order.
                    if (nav_ids.contains(",")) {
                        String[] ids = nav_ids.split(",");
                        for (String id : ids) {
                            bean = JsonUtil.getJsonBean(JsonUtil.parseJsonBykey(jsonObject, id), NavBean.class);
                            if (bean != null) {
                                savaNavDataToDb(bean);
                                list.add(bean);
                            }
                        }
                    } else {
                        bean = JsonUtil.getJsonBean(JsonUtil.parseJsonBykey(jsonObject, nav_ids), NavBean.class);
                        if (bean != null) {
                            savaNavDataToDb(bean);
                            list.add(bean);
                        }
                    }
                    // If parsing throws, the catch below is empty and the listener is never
                    // called.
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(list);
                    }
                } catch (Exception e) {

                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                if (mHandleDiyNavigatorListener != null) {
                    mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                }
            }
        });
    }


}
