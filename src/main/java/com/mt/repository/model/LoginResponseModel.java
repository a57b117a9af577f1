/*
 * Serializable result of a login, carrying BaseUserInfo's identity fields plus account state: VIP
 * level and status, teen-mode data, flags for a missing password or missing profile, whether a
 * mobile is bound, one entry per linked account, and the biggie and tag fields. It holds data only
 * and has no logic.
 */
package com.mt.repository.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录响应model
 */
public class LoginResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String nickname;
    public String avatar; // 头像地址
    public String avatarFrame;//头像框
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
    public String vipLevel;//vip等级
    public TeenyAgeState userAgeStatusResponse;//青少年模式信息
    public boolean isTeenMode; //是否是青少年模式
    public boolean passwordAbsence;/*密码失效标识*/
    public boolean userInfoAbsence;/*账号信息缺失标识*/
    public String vipStatus;//vip状态
    public String clientPattern;
    public List<AssociateInfoModel> associateInfoList;//联合登录返回各端用户信息
    public boolean bindMobile;//是否绑定过手机号码

    public int biggieStatus; //用户陪玩师状态
    public String showNo; //靓号
    public String recommendNickName;//邀请人昵称
    public int isBiggie; //是否是bigger
    public TagInfo tagInfo;

    /**
     * TagInfo must be Serializable too, or serializing a response with a non-null tagInfo would
     * fail.
     */
    public static class TagInfo implements Serializable{
        public String videoAutoPlay;
    }
}
