/*
 * Holds one record built around an ordered list of ImageData images, plus a related image, ids,
 * text fields, author and audit credit fields, subscribe-related fields, counts kept as text and
 * share data, as a serializable value object. Every field is private and passes through its own
 * getter and setter, which store and return the reference given with no validation, copying or
 * cross-field updates. Reference fields are null until set, so readers must allow any of them to
 * be missing. Java serialization walks each non-null field, so the ImageData, IndexPicBean and
 * ShareBean objects held here must be serializable for an instance to serialize.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotosBean implements Serializable {
    /**
     * Pinned to 1; changing it makes previously serialized records fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The list keeps the order its setter was given; the bean neither sorts nor deduplicates it,
     * and an empty list is stored as is, distinct from null.
     */
    private ArrayList<ImageData> imgs;
    private String column_name;
    private String recId;
    private String trsThirdId;
    /**
     * author_info and editor are separate from author and the prefix fields; nothing here joins a
     * prefix to a name.
     */
    private String author_info;
    private String editor;
    /**
     * indexpicBean and the indexPic string are independent; setting one leaves the other as it
     * was.
     */
    private IndexPicBean indexpicBean;
    /**
     * Stored apart from the host, dir, filepath and filename fields; nothing in this class builds
     * the url from those parts or splits it back, so they can disagree.
     */
    private String subscribe_indexpic_url;
    private ShareBean shareBean;
    /**
     * from and channelTag are plain strings stored as given; the bean attaches no meaning or check
     * to them.
     */
    private String from;
    private String channelTag;
    private String third_id;
    private String third_sec_id;
    /**
     * A single ImageData separate from imgs; it is never added to or taken from that list.
     */
    private ImageData relateImg;
    private String subscribe_id;
    /**
     * subscribe_is_subscribe and isComment hold flag values as text; callers compare the strings
     * and must allow null.
     */
    private String subscribe_is_subscribe;
    private String subscribe_name;
    private String subscribe_publish_time;
    private String bundle_id;
    private String module_id;
    private String content_fromid;
    private String column_id;
    private String title;
    /**
     * id, content_id, infoId, rid, origin_id, third_id and third_sec_id are separate strings;
     * setting one never changes another.
     */
    private String id;
    private String infoType;
    private String infoId;
    private String brief;
    private String source;
    /**
     * audit_prefix, author_prefix and editor_prefix are stored apart from audit_user_name, author
     * and editor; a caller showing a credit line must join each pair itself.
     */
    private String audit_prefix;
    private String author_prefix;
    private String author;
    private String editor_prefix;
    private String publish_user_name;
    private String audit_user_name;
    /**
     * Stored verbatim, with no trimming or formatting.
     */
    private String original_statement;
    private String rid;
    private String site_id;
    /**
     * publish_time and subscribe_publish_time are independent strings; neither is parsed here.
     */
    private String publish_time;
    /**
     * child_num, comment_num and praiseCount hold counts as text; child_num is not kept in step
     * with imgs.size(), and Integer.parseInt on null or non-digit text throws
     * NumberFormatException.
     */
    private String child_num;
    private String comment_num;
    private String praiseCount;
    private String content_id;
    private String isComment;
    private String keywords;
    private String origin_id;
    private String indexPic;
    private String content_url;
    private String subscribe_brief;
    private String subscribe_indexpic_host;
    private String subscribe_indexpic_dir;
    private String subscribe_indexpic_filepath;
    private String subscribe_indexpic_filename;
    /**
     * content_urls_www, content_url and outlink are three independent strings; nothing here
     * chooses among them.
     */
    private String content_urls_www;
    /**
     * The getter returns this live HashMap, so puts through it change the bean; its String keys
     * and values serialize without extra requirements.
     */
    private HashMap<String, String> shareMap;
    private String outlink;

    /**
     * Returns the list itself, not a copy; adding, removing or reordering images through it
     * changes this record.
     */
    public ArrayList<ImageData> getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show up
     * here.
     */
    public void setImgs(ArrayList<ImageData> imgs) {
        this.imgs = imgs;
    }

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

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getAuthor_info() {
        return author_info;
    }

    public void setAuthor_info(String author_info) {
        this.author_info = author_info;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getSubscribe_indexpic_url() {
        return subscribe_indexpic_url;
    }

    public void setSubscribe_indexpic_url(String subscribe_indexpic_url) {
        this.subscribe_indexpic_url = subscribe_indexpic_url;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    /**
     * Returns null until setRelateImg runs; check it before reading image data from it.
     */
    public ImageData getRelateImg() {
        return relateImg;
    }

    public void setRelateImg(ImageData relateImg) {
        this.relateImg = relateImg;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getSubscribe_is_subscribe() {
        return subscribe_is_subscribe;
    }

    public void setSubscribe_is_subscribe(String subscribe_is_subscribe) {
        this.subscribe_is_subscribe = subscribe_is_subscribe;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_publish_time() {
        return subscribe_publish_time;
    }

    public void setSubscribe_publish_time(String subscribe_publish_time) {
        this.subscribe_publish_time = subscribe_publish_time;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAudit_prefix() {
        return audit_prefix;
    }

    public void setAudit_prefix(String audit_prefix) {
        this.audit_prefix = audit_prefix;
    }

    public String getAuthor_prefix() {
        return author_prefix;
    }

    public void setAuthor_prefix(String author_prefix) {
        this.author_prefix = author_prefix;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEditor_prefix() {
        return editor_prefix;
    }

    public void setEditor_prefix(String editor_prefix) {
        this.editor_prefix = editor_prefix;
    }

    public String getPublish_user_name() {
        return publish_user_name;
    }

    public void setPublish_user_name(String publish_user_name) {
        this.publish_user_name = publish_user_name;
    }

    public String getAudit_user_name() {
        return audit_user_name;
    }

    public void setAudit_user_name(String audit_user_name) {
        this.audit_user_name = audit_user_name;
    }

    public String getOriginal_statement() {
        return original_statement;
    }

    public void setOriginal_statement(String original_statement) {
        this.original_statement = original_statement;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Returns the stored text, which may differ from the number of images in imgs.
     */
    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getSubscribe_brief() {
        return subscribe_brief;
    }

    public void setSubscribe_brief(String subscribe_brief) {
        this.subscribe_brief = subscribe_brief;
    }

    public String getSubscribe_indexpic_host() {
        return subscribe_indexpic_host;
    }

    public void setSubscribe_indexpic_host(String subscribe_indexpic_host) {
        this.subscribe_indexpic_host = subscribe_indexpic_host;
    }

    public String getSubscribe_indexpic_dir() {
        return subscribe_indexpic_dir;
    }

    public void setSubscribe_indexpic_dir(String subscribe_indexpic_dir) {
        this.subscribe_indexpic_dir = subscribe_indexpic_dir;
    }

    public String getSubscribe_indexpic_filepath() {
        return subscribe_indexpic_filepath;
    }

    public void setSubscribe_indexpic_filepath(String subscribe_indexpic_filepath) {
        this.subscribe_indexpic_filepath = subscribe_indexpic_filepath;
    }

    public String getSubscribe_indexpic_filename() {
        return subscribe_indexpic_filename;
    }

    public void setSubscribe_indexpic_filename(String subscribe_indexpic_filename) {
        this.subscribe_indexpic_filename = subscribe_indexpic_filename;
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
     * Stores the caller's map reference; passing null clears the share data held here.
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
}
