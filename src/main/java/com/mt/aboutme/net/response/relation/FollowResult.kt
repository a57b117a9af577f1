/*
 * Pairs a non-null user id with a non-null follow flag.
 */
package com.mt.aboutme.net.response.relation

data class FollowResult(
    val uid: String,
    val isFollow: Boolean
)
