/*
 * Serializable description of one channel: two int ratio values, a list of VideoRateBean streams,
 * two AdBean objects, fifteen Strings and a String-to-String map. The accessors store and return
 * references directly, so the list and the map are shared with callers rather than copied. All
 * object fields start as null and the ints as 0, so a reader must expect any part to be missing.
 * Because the fields are declared as ArrayList and HashMap, which are both Serializable, the whole
 * object can be serialized as long as the element and nested bean types are Serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MixMediaChannelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Two separate ints that default to 0; a caller that divides width by height must check for 0
     * first.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Null rather than empty until set, so code must handle both a missing list and an empty one
     * before picking a stream.
     */
    private ArrayList<VideoRateBean> channel_stream;
    /**
     * The start_ad and pause_ad fields are independent AdBean references. Either may be null, and
     * each one that is set is serialized with this object.
     */
    private AdBean start_ad;
    private AdBean pause_ad;
    private String id;
    private String name;
    /**
     * A String flag with no defined true value here; compare it explicitly.
     */
    private String audio_only;
    private String save_time;
    private String m3u8;
    private String content_url;
    private String brief;
    private String click_num;
    private String logo;
    private String logo_square;
    /**
     * The current and next program names and times are four separate Strings; nothing here keeps
     * them paired or in order.
     */
    private String cur_program_time;
    private String cur_program_name;
    private String next_program_time;
    private String next_program_name;
    private String copywriting_credit;
    /**
     * Declared as HashMap so that it serializes. Its keys and values are Strings, its iteration
     * order is not defined, and the same map instance is returned to every caller.
     */
    private HashMap<String, String> shareMap;

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public AdBean getStart_ad() {
        return start_ad;
    }

    public void setStart_ad(AdBean start_ad) {
        this.start_ad = start_ad;
    }

    public AdBean getPause_ad() {
        return pause_ad;
    }

    public void setPause_ad(AdBean pause_ad) {
        this.pause_ad = pause_ad;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getCur_program_time() {
        return cur_program_time;
    }

    public void setCur_program_time(String cur_program_time) {
        this.cur_program_time = cur_program_time;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getNext_program_time() {
        return next_program_time;
    }

    public void setNext_program_time(String next_program_time) {
        this.next_program_time = next_program_time;
    }

    public String getNext_program_name() {
        return next_program_name;
    }

    public void setNext_program_name(String next_program_name) {
        this.next_program_name = next_program_name;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
