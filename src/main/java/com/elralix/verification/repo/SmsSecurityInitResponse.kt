/*
 * Wraps a nullable mobile string; the property is a var, so callers can reassign it.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class SmsSecurityInitResponse(var mobile: String?) : Serializable
