package com.bx.core.bean;

import java.io.Serializable;

/**
 * 钱包展示信息实体类
 */
public class ShowWalletModel implements Serializable{
    /**
     * Changing this value stops instances serialized under 2L from being read back.
     */
    private static final long serialVersionUID = 2L;

    public String id;
    public String status;   // 状态
    public String compain_name;   // 活动名称
    public String city_name;  // 城市名列表
    public String pic_url;    // 图片链接
    public String h5_link_url;    // H5页面链接
    public String share_link;    // 分享链接
    public String share_icon;  // 分享小图标
    public String share_title;    // 分享标题
    public String is_can_share;   // 是否可以分享
    public String create_time;    // 创建时间
    /**
     * black_citys and city_name are single strings, and any list format inside them is left to
     * callers.
     */
    public String black_citys; // 被活动屏蔽的城市列表
    public String native_type; // 原生模式类型
    public String is_online; // 是否在线
    public String market_channel; // 市场渠道
}
