/*
 * Serializable entry for one request to join a group: applicant token, member id, profile details,
 * status, role and the reason given. Every field, numbers and times included, is held as a string.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

public class GroupApplyModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user_token;
    public String group_member_id;
    public String avatar; //头像
    public String nickname;
    public String gender;//性别
    public String create_time;
    public String groupname;
    public String birthday; //生日
    public String status; //状态
    public String play_games; //擅长游戏
    public String renqi; //人气值
    public String role; //成员权限
    public String apply_content; //申请理由
}
