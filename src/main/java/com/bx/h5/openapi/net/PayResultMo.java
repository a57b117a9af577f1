/*
 * Response of payOrder: balance, state, order number and pay id, plus one prepay object or string
 * per external payment channel.
 */
package com.bx.h5.openapi.net;

import com.elralix.pay.entity.QQWalletPayItem;
import com.elralix.pay.entity.UnionPayItem;
import com.elralix.pay.entity.WxPackage;

import java.io.Serializable;

public class PayResultMo implements Serializable {
    public String userBalance; // 支付后的余额
    public String state; // 支付结果
    public WxPackage weixinPrepay; // 微信预支付对象
    public QQWalletPayItem qqPayPrepay;
    public UnionPayItem unionPayPrepay;
    public String alipayPrepay; // 支付宝支付字符串
    public String orderNo;
    public String payId;
}
