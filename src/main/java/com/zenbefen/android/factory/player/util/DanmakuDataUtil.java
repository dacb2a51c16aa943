/*
 * Polls a danmaku server for one-minute windows of playback and feeds the returned comments into
 * the player's danmaku layer. start resets the cache and the layer, then schedules getDanmuData on
 * a Timer. Each run requests the window around the current position unless that window's URL is
 * already cached, and a successful reply goes to parseJson. parseXml adds comments from an XML
 * source in the same way.
 */
package com.zenbefen.android.factory.player.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 弹幕数据获取类
 */
public class DanmakuDataUtil {
    private Context context;
    private String baseUrl;
    private Timer timer;
    private TimerTask task;
    /**
     * Maps each requested window URL to its reply, or to "[]" after an error, so an answered or
     * failed window is not requested again until the next start.
     */
    private Map<String, String> mData = new HashMap<>();
    private VideoPlayerBase mVideoViewLayout;

    public DanmakuDataUtil(Context context, VideoPlayerBase mVideoViewLayout, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.mVideoViewLayout = mVideoViewLayout;
    }

    public void start() {
        if (baseUrl == null) {
            return;
        }
        //取消之前的定时器任务
        cancel();
        mData.clear();
        mVideoViewLayout.getDanmakuUtil().clear();
        mVideoViewLayout.getDanmakuUtil().show();
        //创建定时器线程
        timer = new Timer();
        // A cancelled Timer cannot schedule tasks again, so start builds a new one. The task first
        // runs after 1 s and then every 2 s on the Timer's thread.
        task = new TimerTask() {
            @Override
            public void run() {
                getDanmuData();
            }
        };
        //开始执行
        timer.schedule(task, 1000, 2000);
    }

    //取消定时器任务
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void getDanmuData() {
        long playTime = mVideoViewLayout.getCurrentPosition();
        // A position of -1 is treated as the start of playback.
        if (playTime == -1) {
            playTime = 0;
        }
        // Integer division rounds down to the minute, so position 125000 ms gives a window from
        // 120000 to 180000.
        long startTime = (playTime / 60000) * 60000;
        final String url = baseUrl + "&play_start_time=" + startTime + "&play_end_time=" + (startTime + 60 * 1000);
        // The URL is cached only once the reply or error arrives, so a request still pending can
        // be sent again on the next tick.
        if (mData.containsKey(url)) {
            return;
        }
        LogUtil.e(url);
        DataRequestUtil.getInstance(context).request(url, 2 * 1000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mData.put(url, response);
                parseJson(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                mData.put(url, "[]");
            }
        });
    }

    //解析Json
    public void parseJson(String response) {
        // Expects {"result":{"data":[...]}}, and a missing result or data ends parsing quietly.
        // Each item needs numeric play_time text and an "extend" object whose color is hex digits
        // without '#'.
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null) {
                return;
            }
            JSONArray data = result.optJSONArray("data");
            if (data == null) {
                return;
            }
            for (int i = 0, len = data.length(); i < len; i++) {
                JSONObject danmaku = data.getJSONObject(i);
                String content = danmaku.optString("content");
                float playTime = Float.parseFloat(danmaku.optString("play_time"));
                //extend
                JSONObject extend = danmaku.optJSONObject("extend");
                String color = extend.optString("color");
                //文字大小（1:小号；2:中号）
                int font_size = extend.optInt("font_size");
                //弹幕类型
                int model = extend.optInt("model");
                int font = 14;
                // Font size 2 gives 16, and any other value, including 1, gives 14.
                if (font_size == 1) {

                } else if (font_size == 2) {
                    font = 16;
                }
                if (mVideoViewLayout.getDanmakuUtil() != null) {
                    // play_time is truncated to a whole number before being passed on.
                    mVideoViewLayout.getDanmakuUtil().addDanmaku(content, model, 12, false,
                            false, (long)playTime, font, Color.parseColor("#" + color));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //解析xml
    public void parseXml(String xml) {
        // Each <d> element's p attribute lists color, size, mode and time. For example,
        // p="FFFFFF,2,1,1500" adds white text at size 16, mode 1, time 1500.
        Elements elements = Jsoup.parse(xml).getElementsByTag("d");
        for (int i = 0; i < elements.size(); i++) {
            Element danmaku = elements.get(i);
            //----------p----------
            //[0]=颜色;[1]=字号[2]=模式[3]=时间
            String[] p = danmaku.attr("p").split(",");
            // An element with fewer than four fields ends the whole loop, so later elements are
            // not added.
            if (p.length < 4) {
                return;
            }
            long time = Long.parseLong(p[3]);
            if (time < 500) {
                continue;
            }
            int model = Integer.parseInt(p[2]);
            int font_size = Integer.parseInt(p[1]);
            String color = p[0];

            String text = danmaku.text();
            int font = 14;
            if (font_size == 1) {

            } else if (font_size == 2) {
                font = 16;
            }
            if (mVideoViewLayout.getDanmakuUtil() != null) {
                mVideoViewLayout.getDanmakuUtil().addDanmaku(text, model, 12, false,
                        false, time, font, Color.parseColor("#" + color));
            }
        }
    }
}
