/*
 * Holds one user's account data as a flat set of fields with plain get/set pairs: an int id, a
 * list of BindPlatBean entries, and Strings for everything else, including the yes/no style fields
 * and the numeric-looking credit1 and gold. No method derives one field from another or checks a
 * value, so each setter is the only way its field changes. Java serialization writes every field,
 * the list entries included.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {
    /**
     * The fixed serialVersionUID lets streams written before a field was added still read back,
     * with the new field left at null or 0; renaming a field drops its value the same way.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is the only primitive field, so it reads 0, not null, until set; a caller cannot tell an
     * unset id from a real 0.
     */
    private int id;
    private String mobile;
    private String nick_name;
    private String access_token;
    /**
     * is_bind_mobile, is_force_mobile_bind, is_exist_password, isVerify and is_bind_email are
     * Strings, so each can be null as well as any text, and callers must compare text to test
     * them.
     */
    private String is_bind_mobile;
    private String is_force_mobile_bind;
    private String member_id;
    private String auth_id;
    private String avatar;
    private String type;
    private String is_exist_password;
    private String isVerify;
    private String tuwenol_sort_id;
    private String subcribe_is_broadcast;
    /**
     * credit1 and gold are kept as text; adding to them needs a parse, which throws on null or
     * non-digit text.
     */
    private String credit1;
    private String gold;
    private String name;
    private String password;
    private String code;
    private String mark;
    private String member_name;
    /**
     * platform_id is a single String independent of bindPlats; nothing keeps it in step with the
     * list.
     */
    private String platform_id;
    private String copywriting_credit;
    /**
     * sina_name and sina_avatar_url are kept apart from nick_name and avatar; setting one pair
     * never changes the other.
     */
    private String sina_name;
    private String sina_avatar_url;
    private String email;
    /**
     * bindPlats is returned and stored by reference, with no copy in either direction. Serializing
     * this bean also serializes each BindPlatBean, so that class and the runtime list must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private List<BindPlatBean> bindPlats;
    private String is_bind_email;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getIs_force_mobile_bind() {
        return is_force_mobile_bind;
    }

    public void setIs_force_mobile_bind(String is_force_mobile_bind) {
        this.is_force_mobile_bind = is_force_mobile_bind;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public void setIs_exist_password(String is_exist_password) {
        this.is_exist_password = is_exist_password;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getTuwenol_sort_id() {
        return tuwenol_sort_id;
    }

    public void setTuwenol_sort_id(String tuwenol_sort_id) {
        this.tuwenol_sort_id = tuwenol_sort_id;
    }

    public String getSubcribe_is_broadcast() {
        return subcribe_is_broadcast;
    }

    public void setSubcribe_is_broadcast(String subcribe_is_broadcast) {
        this.subcribe_is_broadcast = subcribe_is_broadcast;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getSina_name() {
        return sina_name;
    }

    public void setSina_name(String sina_name) {
        this.sina_name = sina_name;
    }

    public String getSina_avatar_url() {
        return sina_avatar_url;
    }

    public void setSina_avatar_url(String sina_avatar_url) {
        this.sina_avatar_url = sina_avatar_url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    public void setBindPlats(List<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }

    public String getIs_bind_email() {
        return is_bind_email;
    }

    public void setIs_bind_email(String is_bind_email) {
        this.is_bind_email = is_bind_email;
    }
}
