/*
 * Request body for the result endpoint; extra defaults to null when callers omit it.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class VerifyResultRequest(
    val traceId: String?,
    val scene: String?,
    val securityType: BaseSecurityResultType?,
    val extra: Map<String, String>? = null
) : Serializable
