/*
 * Helpers for mixed lists: loadSubTag requests the child tags of a tag and hands them to a
 * callback as tab entries, and formatterBean copies a news item's fields into a new slider bean.
 * The two methods share no state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixListUtil {

    /**
     * Single callback used by loadSubTag; obj is the List of TabData built from the response.
     */
    public interface IMixListListener {
        void next(Object obj);
    }

    public static void loadSubTag(Context mContext, Map<String, String> configMap, TagBean tagBean, final IMixListListener listener) {
        // The request URL comes from the column_url entry of the map stored under "api", with the
        // tag's id and name appended as the fid and name query parameters.
        Map<String, String> apiMap = configMap != null ? ConfigureUtils.toMap(configMap.get("api")) : null;
        String url = ConfigureUtils.getUrl(apiMap, "column_url", null) +
                 "&fid=" + tagBean.getId() + "&name=" + tagBean.getName();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                // If parsing yields null the listener is never called, while an empty parsed list
                // still reaches it as an empty List.
                ArrayList<TagBean> fixedTagList = JsonUtil.getTagBeanList(jsonString);
                if (fixedTagList != null) {
                    List<Object> tabDataList = new ArrayList<>();
                    for (int i = 0; i < fixedTagList.size(); i++) {
                        // Each TabData pairs the tag's name with the TagBean itself, in response
                        // order.
                        tabDataList.add(new TabData(fixedTagList.get(i).getName(), fixedTagList.get(i)));
                    }
                    if (listener != null) {
                        listener.next(tabDataList);
                    }
                }
            }
        }, null);
    }

    /**
     * 将当前的数据转为适用Slider
     */
    public static SliderDataBean formatterBean(NewsBean dataBean) {
        SliderDataBean sliderDataBean = new SliderDataBean();
        sliderDataBean.setAd(dataBean.isAd());
        // The ad position is copied only for ads; for other items the slider bean keeps whatever
        // default its class gives.
        if (dataBean.isAd()) {
            sliderDataBean.setAdPosition(dataBean.getAdPos());
        }
        sliderDataBean.setAdv_duration(dataBean.getAdv_duration());
        sliderDataBean.setImptracker(dataBean.getImptracker());
        sliderDataBean.setClktracker(dataBean.getClktracker());
        sliderDataBean.setAd_id(dataBean.getAd_id());
        sliderDataBean.setId(dataBean.getId());
        sliderDataBean.setModule_id(dataBean.getModule_id());
        sliderDataBean.setTitle(dataBean.getTitle());
        sliderDataBean.setContent_id(dataBean.getContent_id());
        sliderDataBean.setContent_fromid(dataBean.getContent_fromid());
        sliderDataBean.setImgUrl(dataBean.getImgUrl());
        sliderDataBean.setOutlink(dataBean.getOutlink());
        sliderDataBean.setPublish_time(dataBean.getPublish_time());
        // The field names differ between the beans: comment_num becomes num_comment and tuji_num
        // becomes num_picture.
        sliderDataBean.setNum_comment(dataBean.getComment_num());
        sliderDataBean.setNum_picture(dataBean.getTuji_num());
        sliderDataBean.setSite_id(dataBean.getSite_id());
        sliderDataBean.setBundle_id(dataBean.getBundle_id());
        sliderDataBean.setColumn_id(dataBean.getColumn_id());
        sliderDataBean.setColumn_name(dataBean.getColumn_name());
        return sliderDataBean;
    }


}
