/*
 * Serializable coupon record, marked deprecated. It holds ids, discount amount, minimum spend,
 * code, expiry, description, cash-back amount, name, type and limits on category, merchant, city
 * and online payment, all as strings.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

@Deprecated
public class Youhuiquan implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String coupon_id; //优惠券id
    public String money; //优惠金额
    public String limit_money; //优惠券使用下限金额
    public String coupon_code; //优惠码
    public String cat_icon; //优惠券所属商品类型
    public String end_time; //截止时间
    public String coupon_des; //优惠券描述
    public String status;
    public String give_money; //返现金额
    public String coupon_name; //优惠券名称
    public String coupon_type; //优惠券类型
    public String drink_name; //商品名字
    public String limit_cat_id; //可以使用该优惠券的商品分类
    public String limit_merchant;
    public String limit_city_name; //城市限制
    public String limit_is_online; //优惠券限制支付方式
    /**
     * canUse is the only field that is not a string, and it stays false until a caller sets it.
     */
    public boolean canUse = false;
}
