/*
 * Serializable request data in which every field is nullable, and extra is null when the caller
 * omits it.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class VerifyInitRequest(
    val traceId: String?,
    val scene: String?,
    val securityType: BaseSecurityType?,
    // 其他参数
    val extra: Map<String, String>? = null
) : Serializable
