/*
 * Serializable data holder for one user entry: two id strings, display strings such as nickname,
 * avatar, sign, badge and avatar frame, age, gender and VIP level as ints, an expiry flag and a
 * nested UserStatusBean.
 */
package com.mt.aboutme.setting.api;

import java.io.Serializable;

public class BlackListItem implements Serializable {
    /**
     * 用户uid
     */
    public String userId;
    /**
     * 用户id
     */
    public String uid;
    public String timeHint;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 头像
     */
    public String avatar;
    public String sign;
    /**
     * 头像框
     */
    public String avatarFrame;
    /**
     * 勋章
     */
    public String badge;
    /**
     * 年龄
     */
    public int age;
    /**
     * 性别
     */
    public int gender;
    /**
     * vip等级
     */
    public int vipLevel;
    public boolean isExpired;
    /**
     * 用户状态标记
     */
    public UserStatusBean bitMap;

}
