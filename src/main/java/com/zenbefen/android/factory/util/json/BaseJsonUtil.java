/*
 * Turns weather JSON text into the bean objects used for display. getWeatherList reads a JSON
 * array of day entries: the first entry gets full current conditions (indices, air quality,
 * realtime readings, icons, background) and every later entry gets only forecast fields.
 * getWeatherCloudBean reads an object whose "basic" section holds the city, current conditions and
 * a daily_forecast array, and passes each icon object to parseImages. parseImages joins the host,
 * dir, filepath and filename parts into one URL and reads an optional pixel size. Optional
 * sections are parsed in their own try blocks, so a bad section is logged and skipped without
 * losing the others.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.bean.WeatherIndexBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJsonUtil {

    /**
     * Builds one WeatherBean per array element, in array order. If the text is not a JSON array,
     * the outer catch logs the error and an empty list is returned. An exception that escapes an
     * element's own try blocks ends the loop. The beans added before it are kept, and that element
     * and all later ones are lost.
     */
    public static List<WeatherBean> getWeatherList(String json) throws Exception {
        List<WeatherBean> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                WeatherBean bean = new WeatherBean();
                JSONObject jsobj = jsonArray.getJSONObject(i);

                // Element 0 is treated as the current day and gets every section. Later elements
                // get only the forecast fields in the else branch.
                if (i == 0) {
                    bean.setCity_name(JsonUtil.parseJsonBykey(jsobj, "name"));
                    bean.setRay(JsonUtil.parseJsonBykey(jsobj, "zwx"));
                    bean.setTemp_range(JsonUtil.parseJsonBykey(jsobj, "temp"));
                    bean.setWeather_brief(JsonUtil.parseJsonBykey(jsobj, "report"));
                    bean.setWind_level(JsonUtil.parseJsonBykey(jsobj, "fl"));
                    bean.setUpdate_time(JsonUtil.parseJsonBykey(jsobj, "format_update_time"));
                    bean.setFormat_date(JsonUtil.parseJsonBykey(jsobj, "format_date"));

                    ArrayList<WeatherIndexBean> subList = new ArrayList<>();

                    try {

                        if (jsobj.has("zs")) {
                            // The "zs" value is fetched as text and then parsed again as an array.
                            JSONArray array = new JSONArray(jsobj.getString("zs"));
                            for (int j = 0, subCount = array.length(); j < subCount; j++) {
                                WeatherIndexBean indexBean = new WeatherIndexBean();
                                JSONObject o = array.getJSONObject(j);

                                indexBean.setName(JsonUtil.parseJsonBykey(o, "name"));
                                indexBean.setHint(JsonUtil.parseJsonBykey(o, "hint"));
                                indexBean.setDes(JsonUtil.parseJsonBykey(o, "des"));

                                // The "img" value is parsed as an object only when its text is
                                // non-empty. Otherwise the index bean's image URL is never set.
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(o, "img"))) {
                                    JSONObject object = new JSONObject(JsonUtil.parseJsonBykey(o, "img"));
                                    // The four parts are joined with no separator added. For
                                    // example, host "h/", dir "d/", filepath "p/" and filename
                                    // "a.png" give "h/d/p/a.png", so the parts must already carry
                                    // their own slashes.
                                    indexBean.setImgUrl(JsonUtil.parseJsonBykey(object, "host") +
                                            JsonUtil.parseJsonBykey(object, "dir") +
                                            JsonUtil.parseJsonBykey(object, "filepath") +
                                            JsonUtil.parseJsonBykey(object, "filename"));
                                }

                                subList.add(indexBean);
                            }
                        }

                    } catch (Exception e) {
                        // A failure partway through the index array keeps the items already added,
                        // because subList is still stored on the bean below.
                        e.printStackTrace();
                    }

                    // The list is stored even when "zs" is absent, so the bean holds an empty list
                    // rather than no list.
                    bean.setWeather_index_list(subList);

                    // air_index

                    try {

                        // Only the nested "avg" object inside pm25_data is read. If either level
                        // is missing, every air field stays unset.
                        if (jsobj.has("pm25_data")) {
                            JSONObject object = new JSONObject(jsobj.getString("pm25_data"));
                            if (object.has("avg")) {
                                JSONObject avg = new JSONObject(object.getString("avg"));
                                bean.setAir_index(JsonUtil.parseJsonBykey(avg, "aqi"));
                                bean.setAir_quality(JsonUtil.parseJsonBykey(avg, "quality"));
                                bean.setPm2_5(JsonUtil.parseJsonBykey(avg, "pm2_5"));
                                bean.setPm10(JsonUtil.parseJsonBykey(avg, "pm10"));
                                bean.setNo2(JsonUtil.parseJsonBykey(avg, "no2"));
                                bean.setSo2(JsonUtil.parseJsonBykey(avg, "so2"));
                                bean.setCo(JsonUtil.parseJsonBykey(avg, "co"));
                                bean.setO3(JsonUtil.parseJsonBykey(avg, "o3"));
                                bean.setAir_refresh_time(JsonUtil.parseJsonBykey(avg, "update_time"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // realtime

                    try {

                        // Humidity and current temperature come only from the realtime object.
                        // Without it both stay unset.
                        if (jsobj.has("realtime")) {
                            JSONObject object = new JSONObject(jsobj.getString("realtime"));
                            bean.setHumidity(JsonUtil.parseJsonBykey(object, "humidity"));
                            bean.setCur_temp(JsonUtil.parseJsonBykey(object, "temperature"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    ArrayList<String> imageList = new ArrayList<>();

                    try {
                        // "icon" is read with no has() check, so a missing key throws here. The
                        // catch leaves imageList empty instead of failing the whole element.
                        JSONArray ary = new JSONArray(jsobj.getString("icon"));
                        for (int j = 0, subCount = ary.length(); j < subCount; j++) {
                            JSONObject object = ary.getJSONObject(j);
                            imageList.add(JsonUtil.parseJsonBykey(object, "host") +
                                    JsonUtil.parseJsonBykey(object, "dir") +
                                    JsonUtil.parseJsonBykey(object, "filepath") +
                                    JsonUtil.parseJsonBykey(object, "filename"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // image_url_list

                    bean.setImage_url_list(imageList);

                    // bg_image

                    try {
                        // Only the first object of the bg_image array is used. A missing key, an
                        // empty array or bad text all set the background URL explicitly to null.
                        JSONObject bgJson = new JSONArray(jsobj.getString("bg_image")).getJSONObject(0);
                        bean.setBg_img_url(JsonUtil.parseJsonBykey(bgJson, "host") + JsonUtil.parseJsonBykey(bgJson,
                                "dir") + JsonUtil.parseJsonBykey(bgJson,
                                "filepath") + JsonUtil.parseJsonBykey(bgJson,
                                "filename"));
                    } catch (Exception e) {
                        bean.setBg_img_url(null);
                    }

                    // high_low
                    bean.setHigh_temp(JsonUtil.parseJsonBykey(jsobj, "high"));
                    bean.setLow_temp(JsonUtil.parseJsonBykey(jsobj, "low"));
                } else {
                    // Forecast entries skip the city, indices, air quality, realtime and
                    // background sections, so those fields stay unset on these beans.
                    ArrayList<String> imageList = new ArrayList<>();

                    bean.setTemp_range(JsonUtil.parseJsonBykey(jsobj, "temp"));
                    bean.setWeather_brief(JsonUtil.parseJsonBykey(jsobj, "report"));
                    bean.setWind_level(JsonUtil.parseJsonBykey(jsobj, "fl"));
                    bean.setFormat_date(JsonUtil.parseJsonBykey(jsobj, "format_date"));

                    try {
                        JSONArray ary = new JSONArray(jsobj.getString("icon"));
                        for (int j = 0, subCount = ary.length(); j < subCount; j++) {
                            JSONObject object = ary.getJSONObject(j);
                            imageList.add(JsonUtil.parseJsonBykey(object, "host") +
                                    JsonUtil.parseJsonBykey(object, "dir") +
                                    JsonUtil.parseJsonBykey(object, "filepath") +
                                    JsonUtil.parseJsonBykey(object, "filename"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setImage_url_list(imageList);
                    bean.setHigh_temp(JsonUtil.parseJsonBykey(jsobj, "high"));
                    bean.setLow_temp(JsonUtil.parseJsonBykey(jsobj, "low"));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The result depends on which step fails. If the content cannot be parsed, or reading the city
     * throws, a bean with nothing set is returned. If only the current-conditions section fails,
     * the bean still carries the forecast. If daily_forecast fails, null is returned and
     * everything parsed before it is discarded.
     */
    public static WeatherCloudBean getWeatherCloudBean(String content) throws Exception {

        WeatherCloudBean bean = new WeatherCloudBean();

        JSONObject object = null;
        JSONObject jsobj = null;

        try {
            object = new JSONObject(content);
            // "basic" is checked through its string form before being fetched as an object. When
            // it is empty, jsobj stays null, and every later jsobj access throws into its catch.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "basic"))) {
                jsobj = object.getJSONObject("basic");
            }

            bean.setCity_name(JsonUtil.parseJsonBykey(jsobj, "city_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return bean;
        }


        JSONObject now = null;
        JSONObject cond = null;

        try {
            // The current temperature below is in the same try as these lookups. A missing "now"
            // or "cond" therefore loses the description, the icon and the temperature together.
            now = jsobj.getJSONObject("now");
            cond = now.getJSONObject("cond");

            bean.setNowTxt(JsonUtil.parseJsonBykey(cond, "txt"));

            try {
                // The icon has its own try, so a bad icon loses only the icon and the typeface.
                // The current temperature after it is still read.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(cond, "icon"))) {
                    JSONObject dayObject = cond.getJSONObject("icon");
                    if (dayObject != null) {
                        bean.setNowICon(parseImages(dayObject));
                        bean.setTypeface(JsonUtil.parseJsonBykey(dayObject, "typeface"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bean.setNow_tmp(JsonUtil.parseJsonBykey(now, "tmp"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        try {
            // This is the only step whose failure makes the method return null rather than a bean.
            jsonArray = jsobj.getJSONArray("daily_forecast");
            List<WeatherCloudDayBean> list = new ArrayList<>();

            for (int i = 0, num = jsonArray.length(); i < num; i++) {
                jsonObject = jsonArray.getJSONObject(i);

                WeatherCloudDayBean dayBean = new WeatherCloudDayBean();
                dayBean.setDate(JsonUtil.parseJsonBykey(jsonObject, "date"));
                dayBean.setHum(JsonUtil.parseJsonBykey(jsonObject, "hum"));
                dayBean.setPop(JsonUtil.parseJsonBykey(jsonObject, "pop"));
                dayBean.setPres(JsonUtil.parseJsonBykey(jsonObject, "pres"));

                // The tmp, wind and cond parts each have their own guard. One malformed part
                // leaves only its own fields unset on the day bean.
                try {
                    if (jsonObject.has("tmp")) {
                        JSONObject dayObject = jsonObject.getJSONObject("tmp");
                        dayBean.setTmpMax(JsonUtil.parseJsonBykey(dayObject, "max"));
                        dayBean.setTmpMin(JsonUtil.parseJsonBykey(dayObject, "min"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (jsonObject.has("wind")) {
                        JSONObject dayObject = jsonObject.getJSONObject("wind");
                        dayBean.setDeg(JsonUtil.parseJsonBykey(dayObject, "deg"));
                        dayBean.setDir(JsonUtil.parseJsonBykey(dayObject, "dir"));
                        dayBean.setSc(JsonUtil.parseJsonBykey(dayObject, "sc"));
                        dayBean.setSpd(JsonUtil.parseJsonBykey(dayObject, "spd"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (jsonObject.has("cond")) {
                        JSONObject dayObject = jsonObject.getJSONObject("cond");
                        dayBean.setTxt_d(JsonUtil.parseJsonBykey(dayObject, "txt_d"));
                        dayBean.setTxt_n(JsonUtil.parseJsonBykey(dayObject, "txt_n"));
                        try {
                            // Day and night icons are guarded separately, so a bad day icon does
                            // not stop the night icon from being read.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(dayObject, "icon_d"))) {
                                JSONObject day_d_cond = dayObject.getJSONObject("icon_d");
                                if (day_d_cond != null) {
                                    dayBean.setIcon_d(parseImages(day_d_cond));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(dayObject, "icon_n"))) {
                                JSONObject day_n_cond = dayObject.getJSONObject("icon_n");
                                if (day_n_cond != null) {
                                    dayBean.setIcon_n(parseImages(day_n_cond));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Each day bean is added even when some of its parts failed, so the list length
                // always matches the daily_forecast array.
                list.add(dayBean);
            }
            // The list is attached only after every day has been processed. An exception inside
            // the loop skips this line and leads to the null return.
            bean.setDailyBean(list);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }

    /**
     * Builds an ImageData whose URL is the plain join of the four parts, the same way as in
     * getWeatherList.
     */
    public static ImageData parseImages(JSONObject obj) {
        ImageData imageBean = new ImageData();
        imageBean.setUrl(JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir") +
                JsonUtil.parseJsonBykey(obj, "filepath") + JsonUtil.parseJsonBykey(obj, "filename"));

        try {
            // Height is set only when the key exists. When it is absent the setter is never
            // called, leaving whatever default ImageData holds.
            if (obj.has("imgheight")) {
                int imgHeightInt = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight"));
                imageBean.setHeight(imgHeightInt);
            }
        } catch (Exception e1) {
            // A value that fails to convert sets the height to 0 rather than leaving it unset.
            imageBean.setHeight(0);
        }

        try {
            // Width follows the same rule as height: it is set only when "imgwidth" is present,
            // and set to 0 if converting it throws.
            if (obj.has("imgwidth")) {
                int imgWidthInt = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth"));
                imageBean.setWidth(imgWidthInt);
            }
        } catch (Exception e) {
            imageBean.setWidth(0);
        }

        return imageBean;
    }

}
