/*
 * Payment details from queryPayMessage: the amount, product text, pay id and the list of offered
 * channels.
 */
package com.bx.h5.openapi.net;

import java.io.Serializable;
import java.util.List;

public class PayMessageMo implements Serializable {
    public double payAmount; // 支付价格
    public String productDetail; // 商品详情
    public String payId;
    public List<PayTypeMo> payTypes;
}
