/*
 * Holds the serializable response that starts face authentication, with its H5 URL, order and
 * signing values, and two getters that pass the stored wbappid and keyLicence strings through
 * decodeBase64Secret.
 */
package com.elralix.verification.repo

import com.elralix.verification.decodeBase64Secret
import java.io.Serializable

data class FaceAuthenticationInitResponse(
        val type: Int?,                  // 分支类型
        val url: String?,                // 人脸校验的H5URL
        val faceId: String?,             // 人脸校验的 FaceId
        val orderNo: String?,            // 人脸校验的唯一订单号
        val nonce: String?,              // 本次请求的随机数
        val sign: String?,               // 本次请求的签名
        val userId: String?,             // 调用者的用户标识
        val aliTitle: String?,

        val wbappid: String?,
        val keyLicence: String,

        val model:Int?,        //算法模型
        val needVideo:Int?        //是否上传视频
) : Serializable {

    // 解码后的 appId
    fun getWBAppId(): String? {
        // The nullable wbappid is handed over as is, so decodeBase64Secret decides what a null
        // value returns.
        return decodeBase64Secret(wbappid)
    }

    // 解码后的 licence
    fun getWBKeyLicence(): String? {
        // Same decoding path as getWBAppId, applied to the non-null keyLicence field.
        return decodeBase64Secret(keyLicence)
    }
}
