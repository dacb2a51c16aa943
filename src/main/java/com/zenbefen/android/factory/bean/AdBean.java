package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable description of one ad entry, with text fields that are null and int fields that are
 * 0 until set. No value is checked or converted here; a setter simply replaces the field.
 */
public class AdBean implements Serializable {
    /**
     * Fixed so serialized entries stay readable as long as field names and types stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String material;
    /**
     * An int, so an entry without a value reads as 0 rather than null.
     */
    private int time;
    private String link;
    private String type;
    private String title;
    private String brief;
    private int num;
    private int starttime;
    private int interval;
    private int position;
    /**
     * Kept as a String although named like a flag, so callers compare its text instead of reading
     * a boolean.
     */
    private String is_over;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }
}
