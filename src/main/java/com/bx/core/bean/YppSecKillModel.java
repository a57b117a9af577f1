package com.bx.core.bean;

import java.io.Serializable;

/**
 * 官方号秒杀活动实体类
 */
public class YppSecKillModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These are the first ten fields of YppOfficialModel, but the two classes share no type, so a
     * change in one is not carried to the other.
     */
    public String token;//String	详情链接的token
    public String msg;//String	卡片正文
    public String create_time;//String	卡片时间
    public String name;//String	卡片主标题
    public String avatar;//String	卡片形象
    public String share_url;//String	原生分享地址
    public String is_can_share;//String	是否可以分享
    public String share_icon;//String	原生分享 Icon
    public String share_title;//String	原生分享标题
    public String is_admin_send;// String 是否是管理员发送官方说说
    public String link_url;
    public String link_title;
}
