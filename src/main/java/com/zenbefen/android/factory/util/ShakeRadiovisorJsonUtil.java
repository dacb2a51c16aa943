/*
 * Turns JSON strings from the shake and prize-wheel features into beans: winning-message and
 * claim-record lists, a single shake result, activity lists and details, wheel prizes, an ad entry
 * and activity info. Scalar fields are read with JsonUtil.parseJsonBykey. Nested image objects go
 * through parseImages, or parseIndexpic for the lottery background. The "unaward_feedback" field,
 * in either of its two shapes, goes through analyzeJsonToArray. Parse errors are caught and
 * printed rather than thrown, so callers get an empty list, a partly filled bean, or a null from
 * getShakeADList, with every field read before the failure still set.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ShakeADBean;
import com.zenbefen.android.factory.bean.ShakeActivityBean;
import com.zenbefen.android.factory.bean.ShakePrizeBean;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.bean.ShakeTurnPrizeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorJsonUtil {
    //获奖记录滚动消息
    public static ArrayList<ShakeRadiovisorBean> getWinningList(String jsonString) {
        // The list exists before parsing, so a malformed or non-array string still returns an
        // empty list. If an element fails partway through, the loop stops and the beans already
        // added are kept.
        ArrayList<ShakeRadiovisorBean> listBean = new ArrayList<>();
        try {
            JSONArray jsonList = new JSONArray(jsonString);
            for (int i = 0, j = jsonList.length(); i < j; i++) {
                ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
                JSONObject jsonBean = jsonList.getJSONObject(i);
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonBean, "create_time"));
                bean.setId(JsonUtil.parseJsonBykey(jsonBean, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonBean, "title"));
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonBean, "user_name"));
                bean.setWin_value(JsonUtil.parseJsonBykey(jsonBean, "win_value"));
                listBean.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listBean;
    }


    //摇一摇中奖信息
    public static ShakeRadiovisorBean getShakeWin(String jsonString) {
        // The code, msg and co_request_probality fields are set first, so a caller can inspect
        // them even when the rest of the parse fails.
        ShakeRadiovisorBean win = new ShakeRadiovisorBean();
        try {
            JSONObject shakeobjdata = new JSONObject(jsonString);
            win.setCode(JsonUtil.parseJsonBykey(shakeobjdata, "code"));
            win.setMsg(JsonUtil.parseJsonBykey(shakeobjdata, "msg"));
            win.setCo_request_probality(JsonUtil.parseJsonBykey(shakeobjdata, "co_request_probality"));
            // Any code other than "0" means no prize payload is read, and the bean comes back with
            // only the three status fields set.
            if (!TextUtils.equals("0", JsonUtil.parseJsonBykey(shakeobjdata, "code"))) {
                return win;
            }

            // org.json's getJSONObject throws when "prize" is absent or not an object; the outer
            // catch then returns the bean with only its status fields.
            JSONObject reward = shakeobjdata.getJSONObject("prize");

            if (reward != null) {
                win.setTitle(JsonUtil.parseJsonBykey(reward, "title"));
                win.setId(JsonUtil.parseJsonBykey(reward, "id"));
                win.setBrief(JsonUtil.parseJsonBykey(reward, "award_brief"));
                win.setType(JsonUtil.parseJsonBykey(reward, "type"));
                win.setWin_value(JsonUtil.parseJsonBykey(reward, "win_value"));
                win.setWin_temp_id(JsonUtil.parseJsonBykey(reward, "win_temp_id"));

                // The image has its own try, so a missing or malformed "indexpic" leaves the prize
                // text fields already set in place.
                try {
                    JSONObject indexpic = reward.getJSONObject("indexpic");
                    if (indexpic != null) {
                        win.setIndexpic(parseImages(reward.getJSONObject("indexpic")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return win;
    }

    //领奖记录列表
    public static ArrayList<ShakeRadiovisorBean> getRecordList(String jsonString) {
        // Failure behaves as in getWinningList; the JSON key "use_status" is stored through
        // setUser_status.
        ArrayList<ShakeRadiovisorBean> listBean = new ArrayList<>();
        try {
            JSONArray jsonList = new JSONArray(jsonString);
            for (int i = 0, j = jsonList.length(); i < j; i++) {
                ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
                JSONObject jsonBean = jsonList.getJSONObject(i);
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonBean, "create_time"));
                bean.setId(JsonUtil.parseJsonBykey(jsonBean, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonBean, "title"));
                bean.setValidity_period(JsonUtil.parseJsonBykey(jsonBean, "validity_period"));
                bean.setType(JsonUtil.parseJsonBykey(jsonBean, "type"));
                bean.setUser_status(JsonUtil.parseJsonBykey(jsonBean, "use_status"));

                // A record without an "indexpic" object throws inside this inner try, so it is
                // still added to the list, only without an image.
                try {
                    JSONObject indexpic = jsonBean.getJSONObject("indexpic");
                    if (indexpic != null) {
                        bean.setIndexpic(parseImages(jsonBean.getJSONObject("indexpic")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listBean.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listBean;
    }

    /**
     * The entry's own "title" goes into brief, while title and live_id come from the nested
     * "sort_detail" object, so an entry without "sort_detail" has no title. The list behaves as in
     * getWinningList on malformed input.
     */
    public static ArrayList<ShakeRadiovisorBean> getActList(String jsonString) {
        ArrayList<ShakeRadiovisorBean> listBean = new ArrayList<>();
        try {
            JSONArray jsonList = new JSONArray(jsonString);
            for (int i = 0, j = jsonList.length(); i < j; i++) {
                ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
                JSONObject jsonBean = jsonList.getJSONObject(i);

                bean.setId(JsonUtil.parseJsonBykey(jsonBean, "id"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonBean, "create_time"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonBean, "title"));
                bean.setCo_request_probality(JsonUtil.parseJsonBykey(jsonBean, "co_request_probality"));
                bean.setAct_do_status(JsonUtil.parseJsonBykey(jsonBean, "act_do_status"));
                bean.setAct_do_msg(JsonUtil.parseJsonBykey(jsonBean, "act_do_msg"));
                bean.setAct_do_color(JsonUtil.parseJsonBykey(jsonBean, "act_do_color"));
                bean.setNeed_attend_password(JsonUtil.parseJsonBykey(jsonBean, "need_attend_password"));
                bean.setCo_time_starttime(JsonUtil.parseJsonBykey(jsonBean, "co_time_starttime"));
                bean.setCo_time_endtime(JsonUtil.parseJsonBykey(jsonBean, "co_time_endtime"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonBean, "outlink"));
                bean.setNotice_type(JsonUtil.parseJsonBykey(jsonBean, "notice_type"));

                ArrayList<String> feedbackList = new ArrayList<>();
                // analyzeJsonToArray returns null for an empty or unreadable feedback field, so
                // the list is only set when it has at least one entry.
                if (jsonBean.has("unaward_feedback")) {
                    feedbackList = analyzeJsonToArray(jsonBean);
                    if (feedbackList != null && feedbackList.size() > 0) {
                        bean.setUnaward_feedbacks(feedbackList);
                    }
                }

                if (jsonBean.has("sort_detail")) {
                    try {
                        JSONObject jsonObject = jsonBean.getJSONObject("sort_detail");
                        bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                        bean.setLive_id(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A missing image is tolerated for each entry; the bean is still added below.
                try {
                    JSONObject indexpic = jsonBean.getJSONObject("indexpic");
                    if (indexpic != null) {
                        bean.setIndexpic(parseImages(jsonBean.getJSONObject("indexpic")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listBean.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listBean;
    }

    /***
     * 解析json反馈
     */
    public static ArrayList<String> analyzeJsonToArray(JSONObject object) {
        // Accepts feedback in two shapes: first an array of objects, each with a "brief" key; if
        // that throws, an object whose values are such objects, read in the order keys() gives.
        // For example [{"brief":"a"},{"brief":"b"}] and {"x":{"brief":"a"},"y":{"brief":"b"}} both
        // yield the briefs a and b. An empty result, or a field that fits neither shape, returns
        // null rather than an empty list.
        try {
            ArrayList<String> feedbackList = new ArrayList<>();
            JSONArray jsonArray = object.getJSONArray("unaward_feedback");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                feedbackList.add(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            }

            if (feedbackList.size() > 0) {
                return feedbackList;
            } else
                return null;
        } catch (JSONException e) {
            // Reached when "unaward_feedback" is not an array, or when an array element is not an
            // object; in that second case the object lookup below also fails and null is returned.
            ArrayList<String> feedbackList = new ArrayList<>();
            try {
                JSONObject jsonObject = object.getJSONObject("unaward_feedback");
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    feedbackList.add(JsonUtil.parseJsonBykey(jsonObject.getJSONObject(keys.next()), "brief"));
                }
                if (feedbackList.size() > 0) {
                    return feedbackList;
                } else
                    return null;
            } catch (JSONException e1) {
                return null;
            }
        }
    }

    //领奖记录详情
    public static ShakeRadiovisorBean getRecordDetail(String json) {

        // Fills a claim-record detail from one JSON object. "qrcodeurl" is stored via
        // setQucodeurl, "use_status" via setUser_status and "award_brief" via setBrief.
        ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
        try {
            JSONObject jsonBean = new JSONObject(json);
            bean.setAddress(JsonUtil.parseJsonBykey(jsonBean, "address"));
            bean.setQucodeurl(JsonUtil.parseJsonBykey(jsonBean, "qrcodeurl"));
            bean.setReceive_type(JsonUtil.parseJsonBykey(jsonBean, "receive_type"));
            bean.setReceive_user_name(JsonUtil.parseJsonBykey(jsonBean, "receive_user_name"));
            bean.setPhone(JsonUtil.parseJsonBykey(jsonBean, "phone"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(jsonBean, "create_time"));
            bean.setId(JsonUtil.parseJsonBykey(jsonBean, "id"));
            bean.setWin_temp_id(JsonUtil.parseJsonBykey(jsonBean, "win_temp_id"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonBean, "title"));
            bean.setCoupon_code(JsonUtil.parseJsonBykey(jsonBean, "coupon_code"));
            bean.setValidity_period(JsonUtil.parseJsonBykey(jsonBean, "validity_period"));
            bean.setType(JsonUtil.parseJsonBykey(jsonBean, "type"));
            bean.setC_code(JsonUtil.parseJsonBykey(jsonBean, "c_code"));
            bean.setQrcode(JsonUtil.parseJsonBykey(jsonBean, "qrcode"));
            bean.setUser_status(JsonUtil.parseJsonBykey(jsonBean, "use_status"));
            bean.setBrief(JsonUtil.parseJsonBykey(jsonBean, "award_brief"));
            bean.setExchange_address(JsonUtil.parseJsonBykey(jsonBean, "exchange_address"));
            bean.setExchange_url(JsonUtil.parseJsonBykey(jsonBean, "exchange_url"));
            // A missing image only skips the picture; the text fields above are already set.
            try {
                JSONObject indexpic = jsonBean.getJSONObject("indexpic");
                if (indexpic != null) {
                    ImageData pic = parseImages(jsonBean.getJSONObject("indexpic"));
                    bean.setIndexpic(pic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 摇一摇 转盘活动数据
     */
    public static ShakeTurnPrizeBean getShakeTurnPrizeBean(String json) {
        // Builds the wheel activity in order: id, then rule fields and prizes, then feedback, then
        // the act_detail rule text.
        ShakeTurnPrizeBean bean = new ShakeTurnPrizeBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));

            // getJSONObject throws if "rule" is missing, and the outer catch then also skips the
            // feedback and act_detail steps, leaving only id set.
            JSONObject ruleObject = jsonObject.getJSONObject("rule");
            if (ruleObject != null) {
                bean.setBrief(JsonUtil.parseJsonBykey(ruleObject, "brief"));
                bean.setOutlink(JsonUtil.parseJsonBykey(ruleObject, "outlink"));
                bean.setSite_id(JsonUtil.parseJsonBykey(ruleObject, "site_id"));
                bean.setCo_attend_password(JsonUtil.parseJsonBykey(ruleObject, "co_attend_password"));
                // The prizes array is only read when its string form from parseJsonBykey is
                // non-empty per Util.isEmpty. Each element becomes a ShakePrizeBean through
                // getShakePrizeBean, in array order.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(ruleObject, "prizes"))) {
                    JSONArray prizesArray = ruleObject.getJSONArray("prizes");
                    ArrayList<ShakePrizeBean> prizeList = new ArrayList<>();
                    for (int i = 0; i < prizesArray.length(); i++) {
                        prizeList.add(getShakePrizeBean(prizesArray.getJSONObject(i)));
                    }
                    bean.setPrizes(prizeList);
                }
            }

            ArrayList<String> feedbackList = new ArrayList<>();
            if (jsonObject.has("unaward_feedback")) {
                feedbackList = analyzeJsonToArray(jsonObject);
                if (feedbackList != null && feedbackList.size() > 0) {
                    bean.setUnaward_feedbacks(feedbackList);
                }
            }
            // Same guard pattern: act_detail is only opened when its string form is non-empty. Its
            // "rule" text goes through setRule, apart from the brief taken from the top-level
            // "rule" object.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "act_detail"))) {
                JSONObject actDetailObject = jsonObject.getJSONObject("act_detail");
                bean.setRule(JsonUtil.parseJsonBykey(actDetailObject, "rule"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 转盘活动奖品物品信息
     */
    public static ShakePrizeBean getShakePrize(String json) {
        // Returns an empty ShakePrizeBean when "prize" is missing or empty, or when the string is
        // not valid JSON. Otherwise the bean built from the nested object replaces it.
        ShakePrizeBean bean = new ShakePrizeBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "prize"))) {
                bean = getShakePrizeBean(jsonObject.getJSONObject("prize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Shared by getShakeTurnPrizeBean and getShakePrize. It has no outer try, so other failures
     * reach the caller's catch, but a missing "indexpic" is absorbed here.
     */
    private static ShakePrizeBean getShakePrizeBean(JSONObject jsonObject) {
        ShakePrizeBean bean = new ShakePrizeBean();
        bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
        bean.setRc_id(JsonUtil.parseJsonBykey(jsonObject, "rc_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
        bean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
        bean.setWin_temp_id(JsonUtil.parseJsonBykey(jsonObject, "win_temp_id"));
        bean.setWin_value(JsonUtil.parseJsonBykey(jsonObject, "win_value"));
        try {
            JSONObject indexpic = jsonObject.getJSONObject("indexpic");
            if (indexpic != null) {
                ImageData pic = parseImages(indexpic);
                bean.setIndexpic(pic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static ImageData parseImages(JSONObject jsonObject) {
        ImageData result = new ImageData();
        String imgHost = JsonUtil.parseJsonBykey(jsonObject, "host");
        String imgDir = JsonUtil.parseJsonBykey(jsonObject, "dir");
        String imgFilepath = JsonUtil.parseJsonBykey(jsonObject, "filepath");
        String imgFilename = JsonUtil.parseJsonBykey(jsonObject, "filename");
        String imgUrl = imgHost + imgDir + imgFilepath + imgFilename;
        result.setUrl(imgUrl);
        try {
            // Height is only set when the key exists, and is set to 0 if reading or converting it
            // throws. Without the key the value is left as ImageData holds it; width below follows
            // the same rule.
            if (jsonObject.has("imgheight")) {
                int height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "imgheight"));
                result.setHeight(height);
            }
        } catch (Exception e) {
            result.setHeight(0);
        }

        try {
            if (jsonObject.has("imgwidth")) {
                int width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "imgwidth"));
                result.setWidth(width);
            }
        } catch (Exception e) {
            result.setWidth(0);
        }
        return result;
    }

    /**
     * Returns null unless "lottery" is present and non-empty, or when the string is not valid
     * JSON, so callers must null-check.
     */
    public static ShakeADBean getShakeADList(String json) {
        ShakeADBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "lottery"))) {
                JSONObject lottery = jsonObject.getJSONObject("lottery");
                bean = new ShakeADBean();
                bean.setId(JsonUtil.parseJsonBykey(lottery, "id"));
                bean.setAd_id(JsonUtil.parseJsonBykey(lottery, "ad_id"));
                bean.setPos_id(JsonUtil.parseJsonBykey(lottery, "pos_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(lottery, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(lottery, "brief"));
                bean.setLink(JsonUtil.parseJsonBykey(lottery, "link"));
                bean.setName(JsonUtil.parseJsonBykey(lottery, "name"));
                bean.setPubid(JsonUtil.parseJsonBykey(lottery, "pubid"));
                bean.setUrl(JsonUtil.parseJsonBykey(lottery, "url"));
                bean.setForce(JsonUtil.parseJsonBykey(lottery, "force"));
                String mtype = JsonUtil.parseJsonBykey(lottery, "mtype");
                bean.setMtype(mtype);
                // Only an "image" material is parsed, and only its URL is kept from parseImages;
                // the size is dropped. Other mtype values leave material unset.
                if (TextUtils.equals(mtype, "image")){
                    try {
                        JSONObject indexpic = lottery.getJSONObject("material");
                        if (indexpic != null) {
                            ImageData pic = parseImages(indexpic);
                            if (pic != null){
                                bean.setMaterial(pic.getUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Unlike the other parsers, this one uses optJSONObject for nested objects, so a missing
     * "indexpic" or "act_detail" just skips those fields instead of ending the parse.
     */
    public static ShakeActivityBean getActivityInfo(String jsonString){
        ShakeActivityBean bean = new ShakeActivityBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            bean.setDetailLink(JsonUtil.parseJsonBykey(jsonObject, "detail_link"));
            bean.setCoProbality(JsonUtil.parseJsonBykey(jsonObject, "co_request_probality"));
            bean.setCoAttendPsw(JsonUtil.parseJsonBykey(jsonObject, "co_attend_password"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            bean.setDetailLink(JsonUtil.parseJsonBykey(jsonObject, "detail_link"));

            // 解析indexpic
            JSONObject indexpicObject = jsonObject.optJSONObject("indexpic");
            if (indexpicObject!=null) {
                bean.setIndexPic(JsonUtil.getIndexPic(indexpicObject));
            }

            // 解析unaward_feedback
            if(jsonObject.has("unaward_feedback")){
                ArrayList<String> feedbacks = analyzeJsonToArray(jsonObject);
                if (feedbacks!= null && feedbacks.size()>0){
                    bean.setUnawardFeedbacks(feedbacks);
                }
            }

            //解析act_detail
            JSONObject actDetailObject = jsonObject.optJSONObject("act_detail");
            if (actDetailObject != null){
                // parseIndexpic accepts the null that optJSONObject returns for a missing
                // "lottery_bg" and yields "" for it.
                bean.setLotteryBg(parseIndexpic(actDetailObject.optJSONObject("lottery_bg")));
                bean.setActivityRule(JsonUtil.parseJsonBykey(actDetailObject, "rule"));
                bean.setActivityId(JsonUtil.parseJsonBykey(actDetailObject, "act_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Returns "" for a null object or one that JsonUtil cannot map to an IndexPicBean. Width and
     * height default to -1 when they cannot be converted, and the sized URL is only built when
     * both are positive. For example, imgwidth "640" with imgheight "0" returns the plain url.
     */
    public static String parseIndexpic(JSONObject jsonObject){
        if (jsonObject != null){
            IndexPicBean indexPicBean = JsonUtil.parseBeanFromJson(IndexPicBean.class, jsonObject);
            if (indexPicBean != null){
                int originWidth = ConvertUtils.toInt(indexPicBean.getImgwidth(), -1);
                int originHeight = ConvertUtils.toInt(indexPicBean.getImgheight(), -1);
                if (originWidth > 0 && originHeight > 0){
                    return ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(indexPicBean.getUrl(), 0, 0, 0, originWidth, originHeight), 0, 0);
                }else{
                    // 此处无法获取图片宽度、高度，则不缩放图片
                    return indexPicBean.getUrl();
                }
            }
        }
        return "";
    }
}
