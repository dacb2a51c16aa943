/*
 * Holds the full state of one content detail record as a serializable value object: text fields,
 * ids, media references, paid-access fields, share data, a nested list of NewsBean items, and ad
 * and image sub-objects. Every field is read and written only through its own getter and setter,
 * which store and return the exact reference given, with no validation, copying or cross-field
 * updates. Reference fields stay null and the two int ratio fields stay 0 until a setter runs.
 * Java serialization walks every non-null field, so each nested object held must itself be
 * serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailBean implements Serializable {
    /**
     * Pinned to 1 so serialized detail records keep a stable identifier; changing it makes
     * previously written records fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String column_name;
    private String recId;
    private String type;
    /**
     * indexpicBean and the indexpic string are separate fields; setting one never updates the
     * other, so a caller wanting either must check both.
     */
    private IndexPicBean indexpicBean;
    /**
     * ratio_width and ratio_height start at 0 and their setters accept any int, so a caller
     * computing an aspect ratio must first check that ratio_height is positive; for example 16 and
     * 9 give 16 / 9.0 ≈ 1.78, while an unset height would divide by 0.
     */
    private int ratio_width;
    private int ratio_height;
    private String video_url;
    private String indexpic;
    /**
     * material, materialForTuji and outurl are arrays stored by reference; the getters hand back
     * the same array, so writing an element through a returned array changes this bean too, and
     * null stands for an unset array.
     */
    private String[] material;
    private String[] materialForTuji;
    private String[] outurl;
    /**
     * Each NewsBean in this list is serialized with the detail record, so a non-empty list
     * requires NewsBean to be serializable, or writeObject throws NotSerializableException.
     */
    private ArrayList<NewsBean> specialData;
    private String subscribe_avatar;
    /**
     * shareBean, customAd and indexpicBean are other bean types held by reference; any of them
     * that is non-null at serialization time must be serializable too.
     */
    private ShareBean shareBean;
    private CustomAdBean customAd;
    private String bundle_id;
    private String module_id;
    private String content_fromid;
    private String column_id;
    private String third_sec_id;
    private String third_id;
    /**
     * Holds the body as a single string stored exactly as given; the bean does no escaping,
     * trimming or splitting.
     */
    private String content;
    private String title;
    private String content_read;
    private String site_id;
    private String subscribe_name;
    private String brief;
    /**
     * click_num, comm_num and praiseCount hold counts as text; Integer.parseInt on them throws
     * NumberFormatException for null or non-digit values, since the setters accept any string.
     */
    private String click_num;
    private String id;
    private String subscribe_id;
    /**
     * is_subscribe, isComment, is_audio, is_svideo and is_fee hold flag values as strings; nothing
     * here maps them to booleans, so callers compare the text and must allow null.
     */
    private String is_subscribe;
    private String videoInfoType;
    private String infoId;
    private String infoType;
    private String rid;
    /**
     * Kept as text; the bean never parses or formats it.
     */
    private String publish_time;
    private String source;
    private String comm_num;
    private String content_url;
    private String praiseCount;
    private String trsThirdId;
    private String duration;
    /**
     * content_id, id, infoId, rid and origin_id are distinct strings; setting one leaves the
     * others untouched.
     */
    private String content_id;
    private String keywords;
    private String isComment;
    private String author;
    private String editor;
    private String authorInfo;
    private String origin_id;
    private String voice_read;
    private String video_id;
    private String is_audio;
    private String is_svideo;
    private String content_material_list;
    private String treasure_img;
    private String treasure_id;
    /**
     * fee, free_time, pay_member_free and is_fee are independent strings; the bean applies no
     * pricing or access rule linking them.
     */
    private String fee;
    private String free_time;
    private String pay_member_free;
    private String is_fee;
    private String harvest_id;
    private String content_urls_www;
    /**
     * Held by reference; the getter returns the live map, so puts through it change this bean, and
     * it serializes without trouble because its keys and values are Strings.
     */
    private HashMap<String, String> shareMap;
    /**
     * Stored apart from content_url and content_urls_www; nothing here chooses between them, so a
     * caller that opens one must pick it itself.
     */
    private String outlink;
    private String tag;

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Accepts any int, including 0 and negatives; see ratio_width for the division guard callers
     * need.
     */
    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatio_height() {
        return ratio_height;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that needs the bean unchanged
     * should copy it before editing.
     */
    public String[] getMaterial() {
        return material;
    }

    /**
     * Stores the caller's array reference; later changes the caller makes to that array show up in
     * this bean.
     */
    public void setMaterial(String[] material) {
        this.material = material;
    }

    public String[] getMaterialForTuji() {
        return materialForTuji;
    }

    public void setMaterialForTuji(String[] materialForTuji) {
        this.materialForTuji = materialForTuji;
    }

    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    /**
     * Returns the live list; adding or removing items through it changes this record's
     * specialData.
     */
    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    /**
     * Keeps the caller's list itself, so the caller and this bean share one ArrayList afterwards.
     */
    public void setSpecialData(ArrayList<NewsBean> specialData) {
        this.specialData = specialData;
    }

    public String getSubscribe_avatar() {
        return subscribe_avatar;
    }

    public void setSubscribe_avatar(String subscribe_avatar) {
        this.subscribe_avatar = subscribe_avatar;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public CustomAdBean getCustomAd() {
        return customAd;
    }

    public void setCustomAd(CustomAdBean customAd) {
        this.customAd = customAd;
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

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getVideoInfoType() {
        return videoInfoType;
    }

    public void setVideoInfoType(String videoInfoType) {
        this.videoInfoType = videoInfoType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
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

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getVoice_read() {
        return voice_read;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    public String getTreasure_id() {
        return treasure_id;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFree_time() {
        return free_time;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public String getPay_member_free() {
        return pay_member_free;
    }

    public void setPay_member_free(String pay_member_free) {
        this.pay_member_free = pay_member_free;
    }

    public String getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(String is_fee) {
        this.is_fee = is_fee;
    }

    public String getHarvest_id() {
        return harvest_id;
    }

    public void setHarvest_id(String harvest_id) {
        this.harvest_id = harvest_id;
    }

    public String getContent_urls_www() {
        return content_urls_www;
    }

    public void setContent_urls_www(String content_urls_www) {
        this.content_urls_www = content_urls_www;
    }

    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    /**
     * Stores the caller's map reference; the two then share one map, and passing null clears it.
     */
    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
