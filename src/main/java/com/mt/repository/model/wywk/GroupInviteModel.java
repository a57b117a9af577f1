/*
 * Serializable group invitation: its time and id, the group's name, avatar and id, an owner flag
 * and the inviter's nickname, all as strings.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

public class GroupInviteModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String create_time; //邀请时间
    public String invite_id; //邀请id
    public String group_name; //群名
    public String group_avatar; //群头像
    public String group_id; //群id
    public String is_group_owner; //是否是群主
    public String nickname; //邀请人昵称
}
