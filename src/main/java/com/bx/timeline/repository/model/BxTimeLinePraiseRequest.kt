/*
 * Serializable request of three nullable strings: timelineId, anchor and iconId.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLinePraiseRequest(
    val timelineId: String?,
    val anchor: String?,
    val iconId: String?
) : Serializable
