/*
 * A Serializable data class that wraps a single nullable idCardTail string.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class IdCardSecurityResultReq(val idCardTail: String?) : Serializable
