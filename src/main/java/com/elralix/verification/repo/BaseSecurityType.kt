package com.elralix.verification.repo

import java.io.Serializable

// 通用安全校验因子初始化, 带有不同的安全方式.
data class BaseSecurityType(
        val securityType : Int?,                     //安全校验类型
        val smsSecurityInitReq : SmsSecurityInitReq? = null,             //短信安全因子初始化, 参数
        val faceDetectSecurityInitReq : FaceDetectSecurityInitReq? = null         //人脸质检初始化, 参数
) : Serializable
