package com.velvatra.share.share.model;

import java.io.Serializable;

/**
 * What is shared and how each channel shares it. The type codes pick the content kind per channel:
 * WeChat 101 web page, 102 image, 103 mini program; WeChat moments 104 web page, 105 image;
 * QQ 106 web page, 107 image; QQ zone 108 web page, 109 image; Weibo 110 web page, 111 image.
 */
public class ShareModel implements Serializable {
    public String title;
    public String desc;
    public String url;
    public String icon;
    public String imgUrl;
    public String imgFilePath;
    /** Channel key chosen in the panel: wechatFriends, wechatMoment, qqFriends, qqZone, sinaWeibo. */
    public String channel;
    public String pageFrom;

    public int wechatType = 101;
    public int wechatTimelineType = 104;
    public int qqType = 106;
    public int qqZoneType = 108;
    public int weiboType = 110;

    public String miniAppUserName;
    public String miniAppTitle;
    public String miniProgramPath;
}
