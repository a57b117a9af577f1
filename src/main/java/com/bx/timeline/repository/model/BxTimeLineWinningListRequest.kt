/*
 * Serializable request with nullable drawId and anchor; pageSize defaults to 20 when omitted.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineWinningListRequest(
    val drawId: String?,
    val anchor: String?,
    val pageSize: Int = 20
) : Serializable
