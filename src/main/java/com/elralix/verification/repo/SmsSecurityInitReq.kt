/*
 * Carries a single isVoice flag, which is false when the caller leaves it out.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class SmsSecurityInitReq(val isVoice: Boolean = false) : Serializable
