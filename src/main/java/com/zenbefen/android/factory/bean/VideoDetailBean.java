/*
 * Holds the details of one video item: text metadata, a list of VideoRateBean streams, an
 * IndexPicBean image, integer ratio sizes, and two playback-state fields, currentPlay and
 * lastProgramePosition. Every member is a plain get/set pair with no checks or derived values.
 * Several overlapping fields (indexpic and indexpicBean; id, content_id and video_id; clarity here
 * and per stream) only agree if callers set them together. Java serialization writes all fields,
 * the nested beans and list included.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetailBean implements Serializable {
    /**
     * Keeping serialVersionUID fixed at 1 means adding a field still lets older serialized objects
     * load, with the new field at null, 0 or false.
     */
    private static final long serialVersionUID = 1L;

    private String css_type_title;
    private String indexpic;
    /**
     * currentPlay is false and lastProgramePosition is 0 until set; nothing in this class updates
     * them, so they hold only what a caller last stored.
     */
    private boolean currentPlay;
    private int lastProgramePosition;
    private String id;
    /**
     * indexpicBean is a separate object from the indexpic String; setting either leaves the other
     * as it was, and serialization needs IndexPicBean to be Serializable.
     */
    private IndexPicBean indexpicBean;
    /**
     * ratio_width and ratio_height are ints that default to 0, so a width/height ratio read before
     * both are set divides by zero. For example, 16 and 9 give about 1.78 in floating point but 1
     * in int division.
     */
    private int ratio_width;
    private int ratio_height;
    /**
     * channel_stream is declared as ArrayList, which is Serializable, and the getter returns the
     * stored list itself, so edits through it change this bean; each VideoRateBean in it is
     * serialized too.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String title;
    private String brief;
    private String column_name;
    private String content_fromid;
    /**
     * content_id, content_fromid and id are separate Strings; nothing here keeps them equal.
     */
    private String content_id;
    private String bundle_id;
    private String module_id;
    private String outlink;
    /**
     * praise_count, comm_num and click_num are counts held as text; arithmetic on them needs a
     * parse, which throws on null or non-numeric text.
     */
    private String praise_count;
    private String comm_num;
    private String publish_time;
    private String column_id;
    /**
     * duration is stored as text with no unit conversion or format check.
     */
    private String duration;
    /**
     * The underscore-led fields keep their leading underscore in both the field and accessor
     * names, giving get_extend_vtype and similar rather than bean-style names.
     */
    private String _extend_vtype;
    private String _extend_tag_lt;
    private String _extend_tag_rb;
    private String site_id;
    private String content;
    private String content_read;
    private String source;
    private String content_url;
    private String keywords;
    /**
     * isComment is a String flag, so callers compare its text; null means it was never set.
     */
    private String isComment;
    private String author;
    private String click_num;
    /**
     * clarity here is one String, independent of the clarity held by each VideoRateBean in
     * channel_stream.
     */
    private String clarity;
    private String video_id;
    private String video_url;
    /**
     * is_audio is text, not a boolean, and is null until set.
     */
    private String is_audio;
    private String _ext_total;
    /**
     * content_urls_www and content_url are independent fields; neither is derived from the other.
     */
    private String content_urls_www;

    public String getCss_type_title() {
        return css_type_title;
    }

    public void setCss_type_title(String css_type_title) {
        this.css_type_title = css_type_title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public boolean isCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(boolean currentPlay) {
        this.currentPlay = currentPlay;
    }

    public int getLastProgramePosition() {
        return lastProgramePosition;
    }

    public void setLastProgramePosition(int lastProgramePosition) {
        this.lastProgramePosition = lastProgramePosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public int getRatio_width() {
        return ratio_width;
    }

    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatio_height() {
        return ratio_height;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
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

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String get_extend_vtype() {
        return _extend_vtype;
    }

    public void set_extend_vtype(String _extend_vtype) {
        this._extend_vtype = _extend_vtype;
    }

    public String get_extend_tag_lt() {
        return _extend_tag_lt;
    }

    public void set_extend_tag_lt(String _extend_tag_lt) {
        this._extend_tag_lt = _extend_tag_lt;
    }

    public String get_extend_tag_rb() {
        return _extend_tag_rb;
    }

    public void set_extend_tag_rb(String _extend_tag_rb) {
        this._extend_tag_rb = _extend_tag_rb;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String get_ext_total() {
        return _ext_total;
    }

    public void set_ext_total(String _ext_total) {
        this._ext_total = _ext_total;
    }

    public String getContent_urls_www() {
        return content_urls_www;
    }

    public void setContent_urls_www(String content_urls_www) {
        this.content_urls_www = content_urls_www;
    }
}
