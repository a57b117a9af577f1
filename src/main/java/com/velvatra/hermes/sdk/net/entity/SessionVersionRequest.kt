/*
 * Names one session by its required id and type; both fields can be reassigned.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class SessionVersionRequest(
    var sessionId: String,
    var imSessionType: Int
) : Serializable
