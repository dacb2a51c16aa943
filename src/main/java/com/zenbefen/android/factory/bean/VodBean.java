/*
 * Holds one video-on-demand list item as a flat set of fields with plain get/set pairs: text
 * metadata, two int ratio sizes, an IndexPicBean and an ImageData image, and a HashMap of share
 * values. No method converts, checks or links fields. Parallel forms of the same data (the time
 * strings and their _stamp versions, duration and durationFormat, indexpic, indexpicBean and pic)
 * only agree when callers set them together. Java serialization writes every field, nested objects
 * and the map included.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.HashMap;

public class VodBean implements Serializable {
    /**
     * A fixed serialVersionUID lets older serialized forms load after fields are added, with the
     * added fields left at null or 0.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * create_time_stamp and publish_time_stamp are Strings separate from create_time and
     * publish_time; neither pair is derived from the other here.
     */
    private String create_time_stamp;
    private String indexpic;
    private String id;
    private String name;
    private String linkurl;
    /**
     * video, linkurl, link, outlink, content_url and column_url are all independent Strings with
     * no format check.
     */
    private String video;
    /**
     * duration and durationFormat are set separately, and setDuration does not refresh
     * durationFormat. After changing duration, a caller must set the formatted text too or the two
     * disagree.
     */
    private String duration;
    private String publish_time_stamp;
    /**
     * ratioWidth and ratioHeight default to 0, so a ratio taken before both are set divides by
     * zero; int division of 4 by 3 gives 1, not 1.33.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * indexpicBean, pic and the indexpic String are three independent image fields. Serialization
     * needs IndexPicBean and ImageData to be Serializable, or writing this bean throws
     * NotSerializableException.
     */
    private IndexPicBean indexpicBean;
    private ImageData pic;
    /**
     * father_id and fatherName are separate; setting one leaves the other unchanged.
     */
    private String father_id;
    private String column_id;
    private String content_fromid;
    /**
     * is_audio is text rather than a boolean, so callers compare its value; it is null until set.
     */
    private String is_audio;
    private String author;
    private String module_id;
    private String publish_time;
    /**
     * update_time, updated_at and content_update_time are three unrelated text fields; nothing
     * picks between them.
     */
    private String update_time;
    private String create_time;
    private String updated_at;
    private String content_url;
    private String column_url;
    private String outlink;
    private String link;
    /**
     * share_num, click_num, comment_num and praise_count are counts kept as text. They need
     * parsing before any arithmetic, and the parse throws on null or non-digit values.
     */
    private String share_num;
    private String click_num;
    private String comment_num;
    private String bundle_id;
    private String source;
    private String brief;
    private String user_name;
    private String site_name;
    private String durationFormat;
    /**
     * logo and icon are separate text fields with no link to the image objects above.
     */
    private String logo;
    private String content_update_time;
    private String keywords;
    /**
     * site_id and site_name are set independently, so a changed id does not update the name.
     */
    private String site_id;
    /**
     * content_id, content_fromid, id and trsThirdId are distinct identifiers; none is filled in
     * from another.
     */
    private String content_id;
    /**
     * column_id, column_name and column_url are kept apart; changing the id does not refresh the
     * name or URL.
     */
    private String column_name;
    private String trsThirdId;
    /**
     * infoType is a String, so callers match it by text; an unset value is null.
     */
    private String infoType;
    private String icon;
    /**
     * shareMap is declared as HashMap, which is Serializable. The getter returns the stored map
     * itself, so entries added through it change this bean and are written when it is serialized.
     */
    private HashMap<String, String> shareMap;
    /**
     * is_subscrible and is_praise are text flags, not booleans, and read null until set.
     */
    private String is_subscrible;
    private String mmid;
    private String praise_count;
    private String is_praise;
    private String belong;
    private String fatherName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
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

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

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

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public ImageData getPic() {
        return pic;
    }

    /**
     * Stores the given ImageData reference as is; later changes to that object show through
     * getPic.
     */
    public void setPic(ImageData pic) {
        this.pic = pic;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_url() {
        return column_url;
    }

    public void setColumn_url(String column_url) {
        this.column_url = column_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    /**
     * Only this setter changes durationFormat; nothing formats duration into it.
     */
    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    /**
     * Stores the given map reference without copying; passing null leaves getShareMap returning
     * null.
     */
    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getIs_subscrible() {
        return is_subscrible;
    }

    public void setIs_subscrible(String is_subscrible) {
        this.is_subscrible = is_subscrible;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }
}
