/*
 * Holds one vote as a flat set of fields with plain get/set pairs: text describing the vote and
 * its related item (the p_ fields), media links, option limits and a total as ints, and two lists
 * of VoteOptionsBean, one for the options and one for results. No method checks limits, counts
 * options or links the lists, so every relation between fields holds only if callers set it. Java
 * serialization writes every field, the ShareBean and both lists included.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class VoteBean implements Serializable {
    /**
     * With serialVersionUID fixed at 1, fields added later read as null or 0 from older serialized
     * votes.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String describes;
    private String p_imgInfo;
    /**
     * indexPic, picUrl, p_imgInfo and picArr are four independent image fields; setting one never
     * fills the others.
     */
    private String indexPic;
    private String content_url;
    /**
     * shareBean is held by reference; serialization needs ShareBean to be Serializable, or writing
     * this vote throws NotSerializableException.
     */
    private ShareBean shareBean;
    private String id;
    private String create_time;
    private String copywriting_credit;
    private String picUrl;
    /**
     * max_option and min_option are ints that default to 0 and are never compared here, so
     * min_option can exceed max_option; for example, min 2 and max 1 are stored as given.
     */
    private int max_option;
    private int min_option;
    /**
     * picArr is a List stored and returned by reference, so the runtime list class must be
     * Serializable for the vote to serialize.
     */
    private List<String> picArr;
    /**
     * optionsBean and resultOptions are separate lists; setting one leaves the other untouched,
     * and the getters return the stored lists themselves.
     */
    private List<VoteOptionsBean> optionsBean;
    /**
     * total is an int that defaults to 0 and is not computed from resultOptions. A per-option
     * share, such as 3 votes of a total of 12 giving 25 percent, needs a zero check on total
     * first.
     */
    private int total;
    private List<VoteOptionsBean> resultOptions;
    /**
     * status_flag and status_text are set separately, so the text does not follow a change to the
     * flag.
     */
    private String status_flag;
    private String status_text;
    private String url;
    /**
     * isLogin, isUserLogin, isVerifyCode and is_next_page are text flags; callers compare their
     * values, and each is null until set.
     */
    private String isLogin;
    private String isUserLogin;
    private String isVerifyCode;
    private String optionType;
    /**
     * preson_count is a count held as text and is independent of total.
     */
    private String preson_count;
    private String is_next_page;
    private String verify_type;
    /**
     * videoImg, videoUrl, audioUrl and duration are independent text fields with no format check.
     */
    private String videoImg;
    private String videoUrl;
    private String audioUrl;
    private String duration;
    /**
     * The p_ fields are kept apart from title, id and describes; none is filled from the other.
     */
    private String p_brief;
    private String p_title;
    private String p_content_fromid;
    private String p_id;
    private String p_module;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public void setP_imgInfo(String p_imgInfo) {
        this.p_imgInfo = p_imgInfo;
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

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getMax_option() {
        return max_option;
    }

    public void setMax_option(int max_option) {
        this.max_option = max_option;
    }

    public int getMin_option() {
        return min_option;
    }

    public void setMin_option(int min_option) {
        this.min_option = min_option;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public List<VoteOptionsBean> getOptionsBean() {
        return optionsBean;
    }

    public void setOptionsBean(List<VoteOptionsBean> optionsBean) {
        this.optionsBean = optionsBean;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<VoteOptionsBean> getResultOptions() {
        return resultOptions;
    }

    public void setResultOptions(List<VoteOptionsBean> resultOptions) {
        this.resultOptions = resultOptions;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getIsUserLogin() {
        return isUserLogin;
    }

    public void setIsUserLogin(String isUserLogin) {
        this.isUserLogin = isUserLogin;
    }

    public String getIsVerifyCode() {
        return isVerifyCode;
    }

    public void setIsVerifyCode(String isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getPreson_count() {
        return preson_count;
    }

    public void setPreson_count(String preson_count) {
        this.preson_count = preson_count;
    }

    public String getIs_next_page() {
        return is_next_page;
    }

    public void setIs_next_page(String is_next_page) {
        this.is_next_page = is_next_page;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getP_brief() {
        return p_brief;
    }

    public void setP_brief(String p_brief) {
        this.p_brief = p_brief;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }

    public void setP_content_fromid(String p_content_fromid) {
        this.p_content_fromid = p_content_fromid;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_module() {
        return p_module;
    }

    public void setP_module(String p_module) {
        this.p_module = p_module;
    }
}
