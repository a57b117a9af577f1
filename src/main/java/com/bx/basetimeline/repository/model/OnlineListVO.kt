/*
 * Serializable data holder pairing an optional more-results flag with a list of OnlineFollowVO
 * that can be replaced or edited in place.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class OnlineListVO constructor(
        val isMore: Boolean?, // 是否有更多
        var onlineFollowVOS: MutableList<OnlineFollowVO>?
) : Serializable
