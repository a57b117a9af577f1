/*
 * Serializable record of an alias, fan and follow counts, and relation flags; every field is
 * nullable, and the var fields can be changed later.
 */
package com.mt.aboutme.net.response

import java.io.Serializable

data class FollowRelationVO(

    var alias: String?,
    val fansCount: Long?,
    val followCount: Long?,
    val order: Boolean?,
    var isBlack: Boolean?,
    var follow: Int?,
    val isBlacked: Boolean?,
    var isStar: Boolean?
) : Serializable
