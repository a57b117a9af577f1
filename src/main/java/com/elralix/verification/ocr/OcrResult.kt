package com.elralix.verification.ocr

import java.io.Serializable

/**
 * Ocr认证结果
 *
 * @property success SDK是否识别成功
 * @property result 信息结果
 * @property errorCode 错误码
 * @property errorDetail 错误信息
 */
data class OcrResult(
    val success: Boolean = false,
    var result: OcrInfo? = null,
    val errorCode: Int? = null,
    var errorDetail: String? = null
) : Serializable
