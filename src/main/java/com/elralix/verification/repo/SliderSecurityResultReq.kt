/*
 * A Serializable data class that wraps one nullable rid string and has no logic.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class SliderSecurityResultReq(val rid: String?) : Serializable
