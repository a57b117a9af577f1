/*
 * Serializable bag of a user's identity fields: ids, nickname, avatar, mobile number in several
 * forms, tokens and gender. It has no behaviour, and callers read and write the public fields
 * directly.
 */
package com.mt.repository.model;

import java.io.Serializable;

/**
 * 用户基础信息
 */
public class BaseUserInfo implements Serializable {

    public String uid;
    public String yppNo;
    public String nickname;
    public String avatar; // 头像地址
    public String avatarFrame; // 头像框
    @Deprecated
    public String mobile; //明文mobile，请注意不要使用该字段
    public String mobileEnc;
    public String mobileHide;
    public String nationCode;
    public String mobileSign;
    public String token;
    public String userId;//用户id
    public String accId;//accId
    public String accessToken;
    public String gender;//性别
}
