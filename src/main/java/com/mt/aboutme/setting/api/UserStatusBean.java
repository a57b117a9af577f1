package com.mt.aboutme.setting.api;

import java.io.Serializable;

/**
 * 状态映射图
 */
public class UserStatusBean implements Serializable {


    /**
     * 是否是神仙 true 是 | false 否
     */
    public boolean isGod;
    /**
     * 是否是认证用户 true 是 | false 否
     */
    public boolean isAuth;
    /**
     * 是否是颜值用户 true 是 | false 否
     */
    public boolean isFace;

    /**
     * 是否是蓝v true 是 | false 否
     */
    public boolean blueVip;
    /**
     * 是否是黄v true 是 | false 否
     */
    public boolean yellowVip;


}
