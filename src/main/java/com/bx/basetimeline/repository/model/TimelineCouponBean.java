package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * amount and dateLimit are Strings, so nothing is parsed here. remainCount and status default to 0
 * when unset.
 */
public class TimelineCouponBean implements Serializable {

    // 标题名
    public String title;

    //副标题
    public String subtitle;

    //优惠券id
    public String couponId;

    //优惠券背景图
    public String bgUrl;

    //优惠券数额
    public String amount;

    //优惠券限制日期
    public String dateLimit;

    //优惠券限制品类
    public String catLimit;

    //剩余数量
    public int remainCount;

    //优惠券状态
    public int status;

    // true: 是自己动态，false：他人动态
    public boolean myself;

    //使用跳转
    public String toUseScheme;

    //面板跳转
    public String panelScheme;
}
