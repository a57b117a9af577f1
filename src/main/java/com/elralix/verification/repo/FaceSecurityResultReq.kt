/*
 * Holds a single nullable orderNO string in a Serializable data class.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class FaceSecurityResultReq(val orderNO: String?) : Serializable {
}
