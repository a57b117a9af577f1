/*
 * Holds one banner's fields as strings, each set through its own setter; only uid, h5_link, cat_id
 * and cat_name can be read back. isJumpUserDetail and isJumpCategory report whether uid or cat_id
 * holds text. Every field is a String, so the whole bean can travel as a Serializable extra.
 */
package com.bx.wallet.repository.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A banner of an activity position (see HomeActivityModel.toLiveBannerBean). A tap opens h5_link;
 * without one it opens the user (uid), else the skill category (cat_id).
 */
public class LiveBannerBean implements Serializable {
    private String id;
    private String uid;
    private String type;
    private String startTime;
    private String endTime;
    private String img_url;
    private String h5_link;
    private String share_link;
    private String isShare;
    private String share_icon;
    private String share_big_title;
    private String share_sub_title;
    private String cat_id;
    private String cat_name;
    private String user_token;
    private String rankType;

    /**
     * TextUtils.isEmpty treats null as empty, so a bean whose uid was never set answers false.
     */
    public boolean isJumpUserDetail() {
        return !TextUtils.isEmpty(uid);
    }

    /**
     * Same rule for cat_id: null and "" both give false.
     */
    public boolean isJumpCategory() {
        return !TextUtils.isEmpty(cat_id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getH5_link() {
        return h5_link;
    }

    public void setH5_link(String h5_link) {
        this.h5_link = h5_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public void setShare_big_title(String share_big_title) {
        this.share_big_title = share_big_title;
    }

    public void setShare_sub_title(String share_sub_title) {
        this.share_sub_title = share_sub_title;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
}
