/*
 * Serializable data holder describing one playable item: its stream addresses, titles, channel
 * details, timing strings, display flags and a list of alternative streams. It has no logic; every
 * getter returns the stored field as is and every setter overwrites it. Strings stay null and
 * booleans stay false until set, and no value is parsed or checked.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;
import java.io.Serializable;
import java.util.ArrayList;

public class PlayBean implements Serializable {
    /**
     * Fixed stream version; changing it makes Java serialization reject PlayBean instances written
     * with the old value, with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String m3u8;
    private String title;
    private String angle;
    /**
     * Plain flag with no link to the time fields; nothing here derives it from start_time or
     * end_time.
     */
    private boolean live;
    private String theme;
    private String dates;
    private String start_time;
    private String display;
    private String zhi_play;
    /**
     * Declared as ArrayList, which implements Serializable, rather than as the List interface; it
     * may be null when never set.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String stime;
    private String id;
    private String channel_name;
    private boolean vertical;
    private String img;
    private boolean canplay;
    private String publishtime;
    private String url;
    private String columnName;
    private String end_time;
    private String duration;
    private String channel_id;
    /**
     * Kept as text like every other time field; callers must parse it themselves and handle null
     * or malformed values.
     */
    private String startTimeStamp;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean.
     */
    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    /**
     * Stores the caller's list reference without copying, so later changes by the caller show up
     * here too.
     */
    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}
