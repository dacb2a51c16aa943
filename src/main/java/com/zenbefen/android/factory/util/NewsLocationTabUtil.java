/*
 * Builds the location-based column tab and works out the city name it shows. loadLocateTab reads a
 * "type|name|link" setting and seeds a TagBean with the placeholder id "-1" and the located
 * district name. It then asks the locate_column API for the real id and name, and hands the tag to
 * the listener whether or not that succeeds. getLocalColumnName picks a name from the configured
 * location level, trims suffixes according to switches, and can swap in a city the user changed
 * to. It stores the result in two shared Variable fields.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsLocationTabUtil {
    private static final String KEY_NEED_KEEP_DISTRICT_KEYWORK = "attrs/isShowLocationArea";// 城市名字是否保留"区"

    /**
     * Without the columnLocalCity setting the listener gets null and no request is made, so
     * callers must treat null as no local tab.
     */
    public static void loadLocateTab(final Context mContext, final Map<String, String> sign_data, final Map<String, String> api_data, final IDoNextListener mIDoNextListener) {
        final String columnLocalCity = ConfigureUtils.getMultiValue(sign_data, "attrs/CompColumnBar/columnLocalCity", "");//类型|栏目名字|链接参数
        if (TextUtils.isEmpty(columnLocalCity)) {
            if (mIDoNextListener != null) {
                mIDoNextListener.doNext(null);
            }
            return;
        }
        // For example, "1|本地|news?id=3" splits into "1", "本地" and "news?id=3".
        String[] cityText = columnLocalCity.split("\\|");
        String paramText = "";
        // The second segment becomes the fallback name; with only one segment the index error is
        // caught and the name stays empty.
        try {
            ConvertUtils.toInt(cityText[0], 1);
            if (!TextUtils.isEmpty(paramText)) {
            } else {
                paramText = cityText[1];
            }
        } catch (Exception e) {
        }

        // The configured name is used only when no district has been located yet, and it is
        // written into the shared variable, so later code reads it as the located district.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME))
            Variable.LOCATION_DISTRICT_NAME = paramText;
        final TagBean mTagBean = new TagBean();
        mTagBean.setId("-1");
        mTagBean.setName(Variable.LOCATION_DISTRICT_NAME);
        mTagBean.setHaveSecondColumn("1");
        mTagBean.setIs_dy("1");
        try {
            String link = "";
            mTagBean.setLinkUrl("mxuinner://" + (cityText.length > 1 ? cityText[2] : link));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "locate_column", null) + "&name=" + Variable.LOCATION_DISTRICT_NAME;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Only the first element of a valid JSON array reply overrides the id and name. An
                // invalid reply, a parse error or a transport error leaves the placeholder id "-1"
                // and the district name, and the listener is called in every outcome.
                if (!TextUtils.isEmpty(json) && ValidateHelper.isHogeValidData(mContext, json)) {
                    try {
                        JSONArray jArray = new JSONArray(json);
                        JSONObject jsonObject = jArray.getJSONObject(0);
                        mTagBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                        mTagBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mIDoNextListener != null) {
                    mIDoNextListener.doNext(mTagBean);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (mIDoNextListener != null) {
                    mIDoNextListener.doNext(mTagBean);
                }
            }
        });
    }

    /**
     * 从开关与原有的城市变量中获取对应的城市显示名称
     */
    public static String getLocalColumnName() {
        return getLocalColumnName(null);
    }
    /**
     * 从开关与原有的城市变量中获取对应的城市显示名称
     */
    public static String getLocalColumnName(Map<String, String> sign_data) {
        // The name is chosen in stages: the level-based name from getLocalActionName, else
        // CITY_NAME; a trailing 市 or 省 removed, so "杭州市" becomes "杭州"; the user's changed city
        // from preferences when the change view is on; then the district switch and range filter
        // below.
        String city = getLocalActionName();
        if (TextUtils.isEmpty(city)) {
            city = Variable.CITY_NAME;
        }
        //处理城市栏目名称，如果以市、省结尾则去掉尾缀
        if (!TextUtils.isEmpty(city)) {
            if (city.endsWith("市") || city.endsWith("省")) {
                city = city.substring(0, city.length() - 1);
            }
        }
        if (Variable.isShowLocationChangeView) {
            String changedCity = SharedPreferenceService.getInstance(BaseApplication.getInstance()).get("LOCATION_CHANGE_CITY", "");
            if (!Util.isEmpty(changedCity)) {
                city = changedCity;
            }
        }

        // A trailing 区 is removed unless attrs/isShowLocationArea is true, and this also applies
        // to a changed city taken from preferences above.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(sign_data, KEY_NEED_KEEP_DISTRICT_KEYWORK, "0"), false) && city.endsWith("区")) {
            city = city.substring(0, city.length() - 1);
        }

        String mCity = ConfigureUtils.getMultiValue(sign_data, "attrs/showAddressForRange", "");
        if (!TextUtils.isEmpty(mCity)) {
            city = getFilterActionName(city, mCity);
        }
        // Both shared name variables are overwritten on every call, including calls through the
        // no-argument overload.
        Variable.MIX8_CITY_NAME = city;
        Variable.LOCAL_COLUMN_NAME = city;
        return city;
    }

    /**
     * 获取地方栏目要展示的城市详细信息
     */
    public static String getLocalActionName() {
        // Level "1" uses the city, "2" the district, and "0" the province, while "-1" or any other
        // value falls back to CITY_NAME. Suffix removal uses replace, so every 市 or 省 in the name
        // is removed, not only a trailing one.
        String mOptionSelelet = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnLocationLevel", "1");
        String isShowSuffix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowColumnLocationSuffix", "1");
        String city = "";
        switch (mOptionSelelet) {
            case "1"://市
                city = Variable.LOCATION_CITY_NAME;
                if (!ConvertUtils.toBoolean(isShowSuffix, false)) {
                    city = city.replace("市", "");
                }
                break;
            case "2"://区
                // At district level, the city name without 市 replaces a district containing 区 only
                // when columnLocationIgnoreArea is "1"; in that case 市 is removed regardless of
                // isShowColumnLocationSuffix.
                String ignoreArea = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnLocationIgnoreArea", "0");
                if (Variable.LOCATION_DISTRICT_NAME.contains("区") && TextUtils.equals("1", ignoreArea)) {
                    city = Variable.LOCATION_CITY_NAME;
                    city = city.replace("市", "");
                } else {
                    city = Variable.LOCATION_DISTRICT_NAME;
                }
                break;
            case "0"://省
                city = Variable.LOCATION_PROVINCE_NAME;
                if (!ConvertUtils.toBoolean(isShowSuffix, false)) {
                    city = city.replace("省", "");
                }
                break;
            case "-1"://字段设为-1，栏目名称则显示城市
            default:
                city = Variable.CITY_NAME;
        }
        return city;
    }

    //rangeCity 保留的城市范围 city 当前地址  若city 包含在rangeCity就用city，否则以Variable.CITY_NAME为主
    private static String getFilterActionName(String city, String rangeCity) {
        // The check is a substring test, so a range such as "杭州,宁波" accepts "杭州" and any shorter
        // piece of it; a city outside the range falls back to CITY_NAME.
        if (rangeCity.contains(city)) {
            return city;
        } else {
            return Variable.CITY_NAME;
        }
    }

    /**
     * Receives the built tab, or null when no local column is configured.
     */
    public interface IDoNextListener{
        /**
         * 所做的事情
         *
         * @param mTagBean
         */
        void doNext(TagBean mTagBean);
    }
}
