/*
 * Mutable serializable record of user profile and icon fields, all var properties.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

/**
 * Every property has a default, so DetailPraise() gives null strings and zero gender and age.
 */
data class DetailPraise(
    var uid: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var avatarFrame: String? = null,
    var content: String? = null,
    var userId: String? = null,
    var gender: Int = 0,
    var age: Int= 0,
    var signature: String? = null,
    var iconId: String? = null,
    var iconUrl: String? = null,
    var personalScheme: String? = null
) : Serializable
