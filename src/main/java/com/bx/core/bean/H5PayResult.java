/*
 * Payment outcome from an H5 page, holding payment type, result and order id on top of BaseModel's
 * fields.
 */
package com.bx.core.bean;

import com.mt.repository.model.wywk.BaseModel;

import java.io.Serializable;

/**
 * H5支付结果
 */
public class H5PayResult extends BaseModel implements Serializable {

    public String paytype;//支付类型

    public String payresult;//支付结果

    public String orderid;//支付订单编号

}
