/*
 * Serializable notification card from an official account, held as public String fields plus a
 * content_list of strings.
 */
package com.bx.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 官方号通知实体类
 */
public class YppOfficialModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String token;
    public String msg;
    public String create_time;
    public String name;
    public String avatar;
    public String share_url;
    public String is_can_share;
    public String share_icon;
    public String share_title;
    public String is_admin_send;    // 是否是管理员发送官方说说
    public ArrayList<String> content_list;  // 内容信息列表
    public String jump_type; // 跳转类型
    public String business_code; // 跳转的业务数据
    public String link_url  ; // 链接url
    public String link_title      ; // 链接标题
    public String show_img      ; // 展示链接
    public String title    ; // 卡片标题
    /**
     * These ids are plain strings with no link to jump_type in this class; the code that reads
     * them decides which apply.
     */
    public String cat_id    ; // 跳转的业务数据
    public String cert_id    ; // 跳转的业务数据
    public String business_id    ; // 跳转的业务数据
}
