package com.bx.core.bean;

import java.io.Serializable;

/**
 * 首页活动公告实体
 */
public class IndexActiveModel implements Serializable {

    /**
     * Changing this value stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String status;   // 状态
    public String compain_name;   // 活动名称
    public String city_name;  // 城市名列表
    public String pic_url;    // 图片链接
    public String h5_link_url;    // H5页面链接
    public String share_link;    // 分享链接
    public String share_icon;  // 分享小图标
    public String share_title;    // 分享标题
    /**
     * Flags are kept as strings, so callers compare text values. A flag that was never set is
     * null.
     */
    public String is_can_share;   // 是否可以分享
    public String create_time;    // 创建时间
    public String is_can_order;  // 是否显示下单按钮

}
