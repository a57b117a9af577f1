package com.elralix.verification.repo

import java.io.Serializable

// 人脸质检安全校验初始化参数
data class FaceDetectSecurityInitReq(
        val userName: String? = "",            // 姓名
        val idCard: String? = "",              // 身份证号
        val uid : String? = ""                 // 用户 uid
) : Serializable
