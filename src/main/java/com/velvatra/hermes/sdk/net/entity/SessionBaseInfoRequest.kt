/*
 * Serializable wrapper around a mutable, reassignable list of SessionRquest entries.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class SessionBaseInfoRequest(
    var sessions: MutableList<SessionRquest>
): Serializable
