/*
 * Serializable holder for the version strings of cached config lists, plus a message blacklist
 * string, all kept as public fields.
 */
package com.bx.core.bean;

import java.io.Serializable;

/**
 * 所有配置信息版本号集合
 */
public class AllVersionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields with an initializer start as empty strings, so a fresh instance reads an empty string
     * rather than null for them.
     */
    public String roomGiftListVersion = "";   // 语音房间礼物列表版本号
    public String godCityVersion = "";    // 大神城市列表版本号
    public String shopCityVersion = "";    //   店主模式城市版本号
    public String orderShareVersion = "";    // 系统分享到好友列表版本号
    public String uploadPhotoVersion = "";    // 上传图片配置信息版本号
    public String uploadVideoVersion = "";    // 上传视频配置信息版本号
    public String uploadAudioVersion = "";    // 上传音频配置信息版本号
    public String gifEmojiListVersion = "";   // 动态表情列表版本号
    public String appsettingVersion = "";    // 系统配置信息版本号
    public String chatGiftVersion = "";    // 私聊界面礼物列表版本号
    public String liveGiftVersion = "";    // 直播界面礼物列表版本号
    public String msgGiftVersion = "";    // 消息推送礼物列表版本号
    public String chatFreeGiftVersion = "";    // 私聊界面免费礼物列表版本号
    public String uploadYpplogVersion = "";    // 上传日志文件信息版本号
    public String liveFreeGiftVersion = "";    // 直播界面免费礼物列表版本号
    public String imEmojiVersion = ""; //聊天表情版本号
    public String officialAccountVersion = ""; //官方说说版本号
    public String _empty_;
    /**
     * These three fields, and _empty_ above, have no initializer and stay null until assigned.
     */
    public String imGiftUpdateVersion;//亲密礼物更新礼物列表版本号
    public String search_hotwords;// 主动搜索功能的热词列表版本号
    public String hobby_keywords;  //  兴趣和性格关键词列表编辑版本号

    /**
     * Also defaults to an empty string; per its comment it holds a blacklist, not a version.
     */
    public String messageBlackList = ""; //屏蔽的私聊黑名单
}
