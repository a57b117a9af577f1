/*
 * Serializable outcome of one verification, with error code, remaining attempts and an optional
 * failure reason.
 */
package com.elralix.verification

import com.velvatra.lux.utils.ColorUtils
import java.io.Serializable

/**
 * 验证结果
 *
 * @param success 验证是否成功
 * @param errorCode 错误码
 * @param remainCount 剩余次数
 */
data class VerifyResult(
        val success: Boolean,
        val errorCode: Int? = null,
        val remainCount: Int? = -1,
        val authFailReason: String? = null
) : Serializable{

  var txFaceResultCode:String? = null

        /**
         * 剩余次数已用完
         */
        fun noTimes() = remainCount == 0
        /**
         * Falls back to the default fail reason string resource when authFailReason is null.
         */
        val reasonMessage get() = authFailReason ?: ColorUtils.getString(VerifyResources.StringIds.default_fail_reason)
}
