/*
 * A Serializable response holding traceId, a nullable Int type and three nullable init-result
 * objects; every property except the last is a var.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class VerifyInitResponse(
    var traceId: String?,
    //验证方式
    var type: Int?,
    var smsSecurityInitRes: SmsSecurityInitResponse?,
    var faceAuthenticationInitRes: FaceAuthenticationInitResponse?,
    val idCardTailAuthenticationInitRes: IdCardTailAuthenticationInitRes?
) : Serializable
