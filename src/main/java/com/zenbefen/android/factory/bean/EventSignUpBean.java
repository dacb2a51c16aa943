/*
 * Holds one sign-up form's data: three kinds of text-line lists, single and multiple option
 * questions, attachment and video prompts, and the signer's mobile number, avatar and name. It
 * also carries a status with its text, attachments and an id. All lists are held by reference and
 * start as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventSignUpBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * custom_single_lines, single_lines and muilt_lines all hold EventTextBean. Only the field
     * they sit in tells them apart, so a caller must pick the right list.
     */
    private ArrayList<EventTextBean> custom_single_lines;
    private ArrayList<EventTextBean> single_lines;
    private ArrayList<EventTextBean> muilt_lines;
    /**
     * options_single and options_muilt both hold EventOptionBean. Which list a question sits in is
     * the only thing separating the two kinds here.
     */
    private ArrayList<EventOptionBean> options_single;
    private ArrayList<EventOptionBean> options_muilt;
    private String attachment_title;
    private String video_text;
    private String mobile_num;
    /**
     * signerAvatar is an ImageData, so serializing this bean requires that type to be
     * Serializable.
     */
    private ImageData signerAvatar;
    private String user_name;
    /**
     * status and status_text are separate strings, and nothing here keeps them in step.
     */
    private String status_text;
    private String status;
    /**
     * Declared as List rather than ArrayList, so serializing needs the concrete list assigned
     * here, and each element, to be Serializable.
     */
    private List<ImageData> attachments;
    private String id;

    public ArrayList<EventTextBean> getCustom_single_lines() {
        return custom_single_lines;
    }

    public void setCustom_single_lines(ArrayList<EventTextBean> custom_single_lines) {
        this.custom_single_lines = custom_single_lines;
    }

    public ArrayList<EventTextBean> getSingle_lines() {
        return single_lines;
    }

    public void setSingle_lines(ArrayList<EventTextBean> single_lines) {
        this.single_lines = single_lines;
    }

    public ArrayList<EventTextBean> getMuilt_lines() {
        return muilt_lines;
    }

    public void setMuilt_lines(ArrayList<EventTextBean> muilt_lines) {
        this.muilt_lines = muilt_lines;
    }

    public ArrayList<EventOptionBean> getOptions_single() {
        return options_single;
    }

    public void setOptions_single(ArrayList<EventOptionBean> options_single) {
        this.options_single = options_single;
    }

    public ArrayList<EventOptionBean> getOptions_muilt() {
        return options_muilt;
    }

    public void setOptions_muilt(ArrayList<EventOptionBean> options_muilt) {
        this.options_muilt = options_muilt;
    }

    public String getAttachment_title() {
        return attachment_title;
    }

    public void setAttachment_title(String attachment_title) {
        this.attachment_title = attachment_title;
    }

    public String getVideo_text() {
        return video_text;
    }

    public void setVideo_text(String video_text) {
        this.video_text = video_text;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public ImageData getSignerAvatar() {
        return signerAvatar;
    }

    public void setSignerAvatar(ImageData signerAvatar) {
        this.signerAvatar = signerAvatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ImageData> getAttachments() {
        // Returns the stored list itself, with no copy made.
        return attachments;
    }

    public void setAttachments(List<ImageData> attachments) {
        this.attachments = attachments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
