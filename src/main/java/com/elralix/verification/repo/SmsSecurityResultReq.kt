/*
 * A Serializable data class that wraps a single nullable code string.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class SmsSecurityResultReq(val code: String?) : Serializable
