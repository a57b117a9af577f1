/*
 * Serializable request wrapping one nullable list of toUid strings, with no validation.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineUploadFollowUserRequest(
    val toUidList: List<String>?
) : Serializable
