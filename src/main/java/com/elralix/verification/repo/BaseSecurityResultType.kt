package com.elralix.verification.repo

import java.io.Serializable

// 通用安全校验结果提交, 带不同的对应的不同的安全方式, 
// 由安全方式ID, 和不同的安全方式提交参数去提交.
data class BaseSecurityResultType(
        val securityType : Int?,                      //必填, 安全校验类型
        val smsSecurityResultReq : SmsSecurityResultReq? = null,      //短信验证码安全校验, 请求参数
        val sliderSecurityResultReq : SliderSecurityResultReq? = null,                       //滑动验证码安全校验, 请求参数
        val faceSecurityResultReq : FaceSecurityResultReq? = null,         //人脸质检安全校验, 参数
        val idCardTailSecurityResultReq : IdCardSecurityResultReq? = null     //身份尾号安全校验, 参数
) : Serializable
