/*
 * Pairs a boolean result and a ResponseResult with the phone, business and union values of a
 * code-sending step. isResult and responseResult are fixed at construction, while the other fields
 * stay public and mutable.
 */
package com.mt.login.repository.model;

import com.elralix.net.bean.ResponseResult;

import java.io.Serializable;

public class SendCodeResult implements Serializable {
    public final boolean isResult;
    public final ResponseResult responseResult;
    public String bizType;
    public String sendMode;
    public Boolean exist;
    public String nationCode;
    public String mobileEnc;
    public String mobileHide;
    public String mobile;
    public String mobileSign;
    public String unionId;
    public String unionType;

    /**
     * The string parameters come in a different order from the fields (nationCode, mobile,
     * mobileHide, mobileEnc, mobileSign), and the compiler cannot catch two swapped strings, so
     * callers must match this order exactly.
     */
    public SendCodeResult(boolean isResult, ResponseResult responseResult, String bizType, String sendMode, Boolean exist, String nationCode, String mobile, String mobileHide, String mobileEnc, String mobileSign, String unionId, String unionType) {
        this.isResult = isResult;
        this.responseResult = responseResult;
        this.bizType = bizType;
        this.sendMode = sendMode;
        this.exist = exist;
        this.nationCode = nationCode;
        this.mobileEnc = mobileEnc;
        this.mobileHide = mobileHide;
        this.mobile = mobile;
        this.mobileSign = mobileSign;
        this.unionId = unionId;
        this.unionType = unionType;
    }
}
