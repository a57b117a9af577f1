package com.elralix.pay.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat prepay order as the pay server returns it: the fields of the OpenSDK's PayReq.
 */
public class WxPackage implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
